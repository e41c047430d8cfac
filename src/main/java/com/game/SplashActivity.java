/*
 * Serves as the launch screen. It waits for the account SDK to finish starting, asks for privacy
 * consent if not yet given, requests runtime permissions and then starts MainActivity. A Handler
 * polls GameApplication.isInitOK every 200 ms and stops once the flag is set. Control then runs
 * through onFirstEnter, onCheckPermission and the PermissionInterface callbacks, which reach
 * MainActivity whether permissions are granted or refused.
 */
package com.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.base.R;
import com.ok.unitycore.core.Permission.PermissionHelper;
import com.ok.unitycore.core.Permission.PermissionInterface;
import com.ok.unitycore.privacy.PrivacyData;
import com.ok.unitycore.privacy.PrivacyDialog;

public class SplashActivity extends Activity implements PermissionInterface {

    PermissionHelper mPermissionHelper;
    private SplashHandler mHandler;
    private static final int MSG_CHECK_MISPLASH = 1000;
    private static final int CHECK_INTERVAL_MS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //防止重复打开设计-建立任务栈
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // Creates the handler once and schedules the first check 200 ms later; a Handler made
        // without a looper binds to this thread's looper, so checks run on the UI thread.
        if (mHandler == null) {
            mHandler = new SplashHandler();
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_MISPLASH, CHECK_INTERVAL_MS);
        }
    }

    @Override
    protected void onDestroy() {
        // Stop polling, so a left splash is not kept alive nor later opens its dialog.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_MISPLASH);
        }
        super.onDestroy();
    }

    private class SplashHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Keeps rescheduling until the init callback sets isInitOK; once it is set no message
            // is re-sent, so onFirstEnter runs once per poll chain.
            if(msg.what == MSG_CHECK_MISPLASH){
                if (GameApplication.isInitOK) {
                    onFirstEnter();
                } else {
                    sendEmptyMessageDelayed(MSG_CHECK_MISPLASH, CHECK_INTERVAL_MS);
                }
            }
        }
    }

    /**
     * 第一次启动时检查用户是否同意隐私政策，拒绝退出app，同意进入app
     */
    private void onFirstEnter() {
        // Consent is stored by PrivacyData, so the dialog shows only until the user accepts once;
        // later launches go straight to the permission request.
        if (!PrivacyData.isAgreePrivacy(SplashActivity.this)) {
            final PrivacyDialog privacyDialog = new PrivacyDialog(SplashActivity.this,
                    getResources().getString(R.string.users_note),
                    getResources().getString(R.string.privacy_tips));
            // Each span turns a key phrase of the tips text into a blue link that opens the user
            // agreement or the privacy page.
            privacyDialog.setSpannableEffect(getResources().getString(R.string.privacy_tips_key1),
                    ContextCompat.getColor(SplashActivity.this, R.color.colorBlue),
                    2, new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            privacyDialog.jumpOLUserAgreemenUrl();
                        }
                    });
            privacyDialog.setSpannableEffect(getResources().getString(R.string.privacy_tips_key2),
                    ContextCompat.getColor(SplashActivity.this, R.color.colorBlue),
                    2, new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            privacyDialog.jumpOLPrivacyUrl();
                        }
                    });

            privacyDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyData.setAgreePrivacy(SplashActivity.this);
                    onCheckPermission();
                }
            });

            privacyDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the splash without requesting permissions or starting the
                    // game.
                    finish();
                }
            });

            //显示隐私对话框
            privacyDialog.showPrivacy();
        } else {
            onCheckPermission();
        }
    }

    private void onCheckPermission() {
        // The helper is made only here, and onRequestPermissionsResult needs it to forward
        // results.
        mPermissionHelper = new PermissionHelper(this, SplashActivity.this, 48, 0,0);
        mPermissionHelper.requestPermissions();
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before onCheckPermission has made the helper are ignored.
        if (mPermissionHelper != null){
            mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void requestPermissionsSuccess() {
        jumpMainActivity();
    }

    @Override
    public void requestPermissionsFail() {
        // A refused permission still leads into the game, the same as success.
        jumpMainActivity();
    }

    /**
     * 跳转主Activity
     */
    private void jumpMainActivity() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }
}
