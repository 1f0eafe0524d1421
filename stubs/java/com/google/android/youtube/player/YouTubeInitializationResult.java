// Plain stand-in for the unserved YouTube Android Player API: the reason a player failed to
// initialise. The stand-in's player always initialises, so no reason is ever reported.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
