// Plain stand-in for the unserved YouTube Android Player API: the player interface and the
// initialisation callbacks this app uses. The stand-in's player renders nothing.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    /** Something that can initialise a player. */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
