// Stand-in for android-youtube-player: records the loaded video and whether it plays, so the host can see what plays.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public class YouTubePlayer {

    private String videoId;
    private boolean playing;

    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        playing = true;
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
