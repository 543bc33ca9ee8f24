// Stand-in for ExoMedia's VideoControls: the ExoMedia release with EMVideoView is not on Maven
// Central. The EMVideoView stand-in's controls are an android.widget.MediaController, whose
// rewind and fast-forward buttons are always there and are enabled whenever the video can seek,
// so the four button setters have nothing to change.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.MediaController;

public class VideoControls extends MediaController {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public VideoControls(Context context) {
        super(context);
    }

    public void setRewindButtonRemoved(boolean removed) {
    }

    public void setRewindButtonEnabled(boolean enabled) {
    }

    public void setFastForwardButtonRemoved(boolean removed) {
    }

    public void setFastForwardButtonEnabled(boolean enabled) {
    }

    /** Hides the controls after delay milliseconds. */
    public void hideDelayed(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, delay);
    }
}
