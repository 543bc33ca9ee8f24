// Stand-in for ExoMedia's EMVideoView: the ExoMedia release with EMVideoView is not on Maven
// Central. A FrameLayout around android.widget.VideoView that hands each call to it, so the
// video really plays where the device can play it; its controls are a VideoControls.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMVideoView extends FrameLayout {

    private final VideoView mVideoView;
    private final VideoControls mVideoControls;
    private Uri mUri;

    public EMVideoView(Context context) {
        this(context, null);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoControls = new VideoControls(context);
        mVideoView.setMediaController(mVideoControls);
    }

    public VideoControls getVideoControls() {
        return mVideoControls;
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mVideoView.setVideoURI(uri);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    public void start() {
        mVideoView.start();
    }

    public void pause() {
        mVideoView.pause();
    }

    /** Plays the video again from its start; false when no video was set. */
    public boolean restart() {
        if (mUri == null) {
            return false;
        }
        mVideoView.seekTo(0);
        mVideoView.start();
        return true;
    }
}
