/*
 * Shows the splash layout without a title bar, then after 2000 ms opens AdActivity and finishes
 * itself. onStop cancels the pending jump and onRestart posts it again, so leaving the screen
 * stops the jump and returning restarts the full wait.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.com.fenlatro.sjjx2.bis.tea.R;

/**
 * 功能描述：闪屏页画面
 */
public class SplashActivity extends Activity {

    private Handler splashDelayHandler;
    /**
     * Uses a single Runnable instance so that removeCallbacks can find and cancel the one that was
     * posted.
     */
    private final Runnable splashRunnable = new splashHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_splash);
        splashDelayHandler = new Handler();
        splashDelayHandler.postDelayed(splashRunnable, 2000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        splashDelayHandler.postDelayed(splashRunnable, 2000);
    }

    @Override
    protected void onStop() {
        splashDelayHandler.removeCallbacks(splashRunnable);
        super.onStop();
    }

    class splashHandler implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(getApplication(), AdActivity.class);
            SplashActivity.this.startActivity(intent);
            // Finishing removes the splash screen, so Back from the next screen does not return
            // here.
            SplashActivity.this.finish();
        }
    }

}
