/*
 * Finishes an Activity once five minutes pass with no call to onActivity. The countdown starts at
 * construction and runs on the main looper.
 */
package cn.com.fenlatro.sjjx2.bis.tea.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 一段时间无操作后关闭扫描画面
 */
public final class InactivityTimer {

    // 无操作时长（5分钟）
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /**
     * The main looper means finish() runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishTask;

    public InactivityTimer(final Activity activity) {
        mFinishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /**
     * 有操作时重新计时
     */
    public void onActivity() {
        // The old task is removed before posting again, so at most one finish is pending.
        mHandler.removeCallbacks(mFinishTask);
        mHandler.postDelayed(mFinishTask, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        // Cancels the pending finish. Without this call the activity is still finished once the
        // delay runs out.
        mHandler.removeCallbacks(mFinishTask);
    }
}
