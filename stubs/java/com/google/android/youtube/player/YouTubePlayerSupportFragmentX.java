// Plain stand-in for the unserved YouTube Android Player API (androidx port of
// YouTubePlayerSupportFragment): a fragment with no view whose initialize() at once hands the
// listener a player; that player's cueVideo records the video id and renders nothing.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {

    private static final class Player implements YouTubePlayer {
        String cuedVideoId;

        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
        }
    }

    private final Player player = new Player();

    public static YouTubePlayerSupportFragmentX newInstance() {
        return new YouTubePlayerSupportFragmentX();
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }
}
