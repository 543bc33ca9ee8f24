/*
 * Launch screen that opens AC0010 and closes itself. onIcCreate sets the layout, then starts
 * AC0010 and finishes straight away. initData, when it runs, builds mIntent for AC0010 and
 * forwards at once if the "XQ_TOKEN" preference is non-empty. onResume forwards through mIntent
 * after a two-second timer only when mIsLogin is false.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.AC0010;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends SchBaseActivity {

    private Intent mIntent;
    /**
     * Gates the delayed forward in onResume; the timer runs only when this is false.
     */
    private boolean mIsLogin = true;

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing token comes back as null, and null and empty both leave the screen in place.
        String token = this.getSharedPreferences(this).getString("XQ_TOKEN", null);
        mIntent = new Intent(this, AC0010.class);

        if (!StringUtil.isEmpty(token)) {
            mIsLogin = true;
            this.startActivity(mIntent);
            this.finish();
        }
    }

    @Override
    public void setOnClickListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ad);
        // Forwards unconditionally, without checking the token or waiting for the timer.
        this.startActivity(new Intent(this, AC0010.class));
        this.finish();
    }


    @Override
    protected void onResume() {
        if (!mIsLogin){
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread and uses mIntent, so mIntent must
                    // already be set by initData.
                    AdActivity.this.startActivity(mIntent);
                    AdActivity.this.finish();
                }
            };
            Timer timer = new Timer();
            // The delay is 2 * 1000 milliseconds, which is two seconds.
            timer.schedule(timerTask, 2 * 1000);
        }

        super.onResume();
    }

}
