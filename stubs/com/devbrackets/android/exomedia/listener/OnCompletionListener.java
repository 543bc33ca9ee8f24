// Stand-in for ExoMedia's completion listener: the ExoMedia release with EMVideoView is not on
// Maven Central. Called by the EMVideoView stand-in when its video has played to the end.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {

    void onCompletion();
}
