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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_splash);
        Handler splashDelayHandler = new Handler();
        // Shows the splash for 2000 ms before moving on to AdActivity.
        splashDelayHandler.postDelayed(new splashHandler(), 2000);
    }

    class splashHandler implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(getApplication(), AdActivity.class);
            SplashActivity.this.startActivity(intent);
            // Finishing here keeps Back from returning to the splash screen.
            SplashActivity.this.finish();
        }
    }

}
