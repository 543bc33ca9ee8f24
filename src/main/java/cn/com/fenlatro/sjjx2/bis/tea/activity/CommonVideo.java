/*
 * Plays one video full screen in landscape. initData reads the URL from INTENT_KEY_VIDEO_URL and
 * sets up the rewind and fast-forward controls. It then loads the video only if the URL is not
 * blank, starts it when it is prepared, and closes the screen when it completes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;

import java.net.HttpURLConnection;

/**
 * 视频播放
 */
public class CommonVideo extends BaseActivity {

    public final static String INTENT_KEY_VIDEO_URL = "videoUrl";

    private EMVideoView mEMVideoView;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_video);
        // Hides the status bar; together with the landscape lock below this gives the video the
        // whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //视频连接地址
        String videoUrl = getIntent().getStringExtra(INTENT_KEY_VIDEO_URL);

        VideoControls videoControls = mEMVideoView.getVideoControls();
        videoControls.setRewindButtonRemoved(false);
        videoControls.setRewindButtonEnabled(true);
        videoControls.setFastForwardButtonRemoved(false);
        videoControls.setFastForwardButtonEnabled(true);
        // The controls hide themselves 3000 ms after setup.
        videoControls.hideDelayed(3000);

        // With a blank URL no video and no listeners are set, so the screen stays open without
        // playing.
        if (!StringUtil.isBlank(videoUrl)) {
            Uri uri = Uri.parse(videoUrl);
            mEMVideoView.setVideoURI(uri);

            // Playback starts only after preparation, because start() on an unprepared player
            // would have nothing to play.
            mEMVideoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    //监听到准备就绪,开始播放
                    mEMVideoView.start();
                }
            });

            mEMVideoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {   //监听到播放完成，退出activity
                    // The activity is finished first. If restart() reports that the video went
                    // back to the start, it is paused so it does not play again while the screen
                    // closes.
                    finish();
                    Log.i("test", "播放完成");
                    if (mEMVideoView.restart()) {
                        mEMVideoView.pause();
                    }
                }
            });
        }
    }

    /**
     * @param savedInstanceState
     * @Description 组件实例化
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mEMVideoView = (EMVideoView) findViewById(R.id.emVideoView);
    }

    @Override
    public void setOnClickListener() {
    }

    /**
     * Description 实现onclick方法,处理由setOnClickListener 方法注册点击事件
     *
     * @param view 需要操作的组件view
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Empty: this player makes no web service calls and keeps no user data.
     */
    @Override
    public void setRequestHeader(HttpURLConnection conn) {

    }

    @Override
    public void clearUserData() {

    }

    @Override
    public void redirectLogin() {

    }
}
