// Stand-in for android-youtube-player: records the loaded video and whether it plays, and shows the video id on its player view's screen.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import android.widget.TextView;

public class YouTubePlayer {

    private final TextView screen;
    private String videoId;
    private boolean playing;

    public YouTubePlayer(TextView screen) {
        this.screen = screen;
    }

    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        playing = true;
        screen.setText("video " + videoId);
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }
}
