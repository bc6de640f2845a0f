/*
 * Shows a full-screen splash screen, chosen by AdUtils.isOutChannel, with the app's own icon, and
 * records the launch time under "app_launch" through SPUtils. The current instance is kept in a
 * static field that getSlashActivity returns. The static flag SPLASH_ACTIVITY_IS_GAMEOVER is
 * cleared on every resume and set only when the user confirms exit in the back-key dialog.
 */
package com.gallavik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gallavik.R;
import com.gallavik.ad.AdUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity=this;
        // Window features must be requested before any content view is set, or Android throws, so
        // this comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if(AdUtils.isOutChannel())
        {
            // Both layouts must contain iv_icon, or findViewById returns null and setImageResource
            // throws.
            setContentView(R.layout.activity_splash_huawei);
        }
        else
        {
            setContentView(R.layout.activity_splash_xlab);
        }
        // Resource id of the icon declared for the application, so the splash shows the same
        // launcher icon.
        int icon = mActivity.getApplicationContext().getApplicationInfo().icon;
        ImageView iv_icon = findViewById(R.id.iv_icon);
        iv_icon.setImageResource(icon);
        SPUtils.put("app_launch",System.currentTimeMillis());
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG+" onResume");
        // The flag is therefore true only between an exit confirmation and the next resume.
        SPLASH_ACTIVITY_IS_GAMEOVER = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still names this instance, so a newer one keeps its reference.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    private static final String TAG = "SplashActivity";
    public static boolean SPLASH_ACTIVITY_IS_GAMEOVER;
    private static Activity mActivity;
    public static Activity getSlashActivity()
    {
        return mActivity;
    }

    @Override
    public void onBackPressed() {
        String title="";
        String message="";
        String continueText ="";
        String exitText ="";
        // The dialog text language follows the same channel check that picks the layout.
        if(AdUtils.isOutChannel())
        {
            title="Tips";
            message="Press the return key again to exit the game.";
            continueText = "Continue the game.";
            exitText = "Exit the game.";
        }
        else
        {
            title="温馨提示";
            message="再按一次返回键将退出游戏。";
            continueText = "手滑了，继续游戏。";
            exitText = "退出游戏。";
        }
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(continueText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                }).setNegativeButton(exitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before finish() so the flag is already true once teardown of the
                        // activity begins.
                        SPLASH_ACTIVITY_IS_GAMEOVER = true;
                        mActivity.finish();
                    }
                }).show();
    }

}
