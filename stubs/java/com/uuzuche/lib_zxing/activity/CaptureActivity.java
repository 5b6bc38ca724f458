// Stand-in for the camera scanner screen of android-zxingLibrary (com.uuzuche.lib_zxing), which
// the registry does not serve and which needs a camera: it scans nothing. It answers with the
// text a run hands it (the static sScanResult, or the Intent extra CodeUtils.RESULT_STRING) as a
// successful scan, and with RESULT_CANCELED when it was handed none.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static String sScanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(CodeUtils.RESULT_STRING);
        if (text == null) text = sScanResult;
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            data.putExtra(CodeUtils.RESULT_STRING, text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
