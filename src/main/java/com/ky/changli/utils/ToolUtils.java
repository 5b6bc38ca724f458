/*
 * Fingerprint support: whether the device can use it, an AES key in the Android KeyStore that
 * needs user authentication, and a Cipher set up with that key. initKey must have run before
 * initCipher, which looks the key up by KEY_NAME.
 */
package com.ky.changli.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 指纹：设备是否支持，以及指纹验证用的密钥（Android KeyStore）和 Cipher
 */
public class ToolUtils {
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_NAME = "changli_fingerprint_key";

    /**
     * 有指纹硬件、设置了锁屏密码并且录入过指纹时才支持
     */
    public static boolean supportFingerprint(Activity activity) {
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // && short-circuits, so the null checks guard the calls and enrollment is checked last.
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && keyguardManager != null && keyguardManager.isKeyguardSecure()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * 生成需要指纹验证才能使用的密钥
     */
    public static void initKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
        // Block mode and padding here must match the transformation in initCipher, or init rejects
        // the key.
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        // Generating under an existing name replaces the old key.
        keyGenerator.generateKey();
    }

    public static Cipher initCipher() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        // The AndroidKeyStore must be loaded, with null, before keys can be read.
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        // Because the key requires authentication, this cipher can encrypt only after the user has
        // passed the fingerprint check.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }
}
