// Stand-in for ExoMedia's prepared listener: the ExoMedia release with EMVideoView is not on
// Maven Central. Called by the EMVideoView stand-in when its video is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {

    void onPrepared();
}
