/*
 * Runs a fingerprint check while the dialog is in the foreground: onResume starts authentication
 * with a fresh cancellation signal, onPause cancels it, and a success or a real error goes to the
 * callback before the dialog closes. The caller sets the cipher and the callback before showing
 * it. A single rejected touch only changes the label and keeps listening.
 */
package com.ky.changli.fragment;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ky.changli.R;

import javax.crypto.Cipher;

/**
 * 开启指纹登录时的指纹验证对话框，结果交给 OnFingerprintSetting
 */
public class FingerprintDialogFragment extends DialogFragment {
    /**
     * Optional: with no cipher, authentication runs without a crypto object.
     */
    private Cipher mCipher;
    private OnFingerprintSetting mOnFingerprintSetting;
    /**
     * Set in onResume and cleared in onPause, so onPause cancels a given signal at most once.
     */
    private CancellationSignal mCancellationSignal;
    //由本对话框自己取消验证时，不算失败
    private boolean mSelfCancelled;
    private TextView mLabelTv;

    public interface OnFingerprintSetting {
        void onFingerprint(boolean isSuccess);
    }

    public void setCipher(Cipher cipher) {
        mCipher = cipher;
    }

    public void setOnFingerprintSetting(OnFingerprintSetting onFingerprintSetting) {
        mOnFingerprintSetting = onFingerprintSetting;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fingerprint, container, false);
        mLabelTv = view.findViewById(R.id.label_tv);
        mLabelTv.setText("请验证指纹");
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager fingerprintManager = (FingerprintManager) requireContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // Reset on every resume so the cancellation from the previous pause does not hide errors
        // of the new attempt.
        mSelfCancelled = false;
        // A new signal each time, because a cancelled signal stays cancelled.
        mCancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(mCipher == null ? null : new FingerprintManager.CryptoObject(mCipher),
                mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // Cancelling from onPause also raises an error callback; the flag keeps
                        // that from being reported as a failed check.
                        if (!mSelfCancelled) {
                            result(false);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A rejected finger is not final: the sensor keeps listening and only the
                        // label changes.
                        mLabelTv.setText("指纹验证失败，请重试");
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        result(true);
                    }
                }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCancellationSignal != null) {
            // Set before cancel, so the error callback that follows is ignored.
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * Tells the listener, if one is set, then closes the dialog; with no listener the dialog still
     * closes.
     */
    private void result(boolean isSuccess) {
        if (mOnFingerprintSetting != null) {
            mOnFingerprintSetting.onFingerprint(isSuccess);
        }
        // Allows state loss because the callback can come after the activity has saved its state;
        // dismissing also runs onPause, which cancels the sensor.
        dismissAllowingStateLoss();
    }
}
