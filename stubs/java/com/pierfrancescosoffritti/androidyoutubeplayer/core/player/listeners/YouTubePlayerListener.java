// Stand-in for android-youtube-player: told when the player is ready.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface YouTubePlayerListener {

    void onReady(YouTubePlayer youTubePlayer);
}
