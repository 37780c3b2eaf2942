// Stand-in for android-youtube-player: the player's controls; the stand-in player draws none, so they only return the controller.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public class PlayerUiController {

    public PlayerUiController showVideoTitle(boolean show) {
        return this;
    }

    public PlayerUiController enableLiveVideoUi(boolean enable) {
        return this;
    }

    public PlayerUiController showPlayPauseButton(boolean show) {
        return this;
    }
}
