/*
 * Splash screen that, on API 23 and up, asks for fine and coarse location unless the "permission"
 * flag in the AdamtoolUserInfo preferences is set, then opens MainActivity after a 3-second delay.
 * With the flag set, or below API 23, the delay starts at once; otherwise it starts in
 * onRequestPermissionsResult whatever the user answers. Back is swallowed while the splash shows.
 */
package com.selravo.jallssapureveg.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.selravo.jallssapureveg.utils.StringUtils;
import com.selravo.jallssapureveg.R;
import com.selravo.jallssapureveg.utils.SharedPrefsUtils;

/**
 * Splash Activity
 *
 */
public class SplashActivity extends Activity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Request codes matched in onRequestPermissionsResult; only WRITE_REQUEST_CODE (0) is passed
     * to requestPermissions here.
     */
    private final static int READ_REQUEST_CODE = 1;
    private final static int WRITE_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        String permission = SharedPrefsUtils.getSharedPrefString(this,
                "AdamtoolUserInfo", "permission", "");
        // LOLLIPOP is API 21, so this covers API 22 and up; only API 23 (M) and later request at
        // runtime, so API 22 goes straight to the delay.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            if (StringUtils.isNullOrEmpty(permission)) {
                Log.d("Alert", "inside check");
                final String[] allPermission = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(allPermission, WRITE_REQUEST_CODE);

                } else {
                    Log.d("Alert", "outside check");
                    openMainAfterDelay();
                }
            } else {
                Log.d("Alert", "outside check");
                openMainAfterDelay();
            }
        } else {
            openMainAfterDelay();
        }

    }

    /**
     * finish() after starting MainActivity removes the splash from the back stack, so Back from
     * MainActivity does not come back here.
     */
    private void openMainAfterDelay() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_REQUEST_CODE:
                // Indexing with WRITE_REQUEST_CODE reads element 0, the fine-location result. If
                // it is denied, an empty flag is stored (so it is asked again next launch) and the
                // splash moves on all the same.
                if (grantResults.length > 0 && grantResults[WRITE_REQUEST_CODE] == PackageManager.PERMISSION_GRANTED) {
                    SharedPrefsUtils.setSharedPrefString(this,
                            "AdamtoolUserInfo", "permission", "1");

                    openMainAfterDelay();

                } else {
                    SharedPrefsUtils.setSharedPrefString(this,
                            "AdamtoolUserInfo", "permission", "");

                    openMainAfterDelay();
                }
                break;
            case READ_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the splash cannot be closed before the delayed start of
        // MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
