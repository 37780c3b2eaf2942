// Stand-in for android-youtube-player: a view that shows, as text, the video its recording player loads, and hands that player to listeners on the main looper.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

public class YouTubePlayerView extends FrameLayout {

    private final TextView screen = new TextView(getContext());
    private final YouTubePlayer youTubePlayer = new YouTubePlayer(screen);
    {
        addView(screen);
    }
    private final PlayerUiController playerUiController = new PlayerUiController();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addYouTubePlayerListener(YouTubePlayerListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onReady(youTubePlayer));
    }

    public PlayerUiController getPlayerUiController() {
        return playerUiController;
    }

    /**
     * Here release only pauses the player, which keeps working afterwards, whereas the library's
     * release tears down its web player for good.
     */
    public void release() {
        youTubePlayer.pause();
    }
}
