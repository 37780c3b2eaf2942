/*
 * Turns a finger-down/finger-up pair into one of four ISwipeListener callbacks. The down position
 * is kept in fields until the matching up event arrives.
 */
package co.raldevex.qiblacompass.tool;

import android.view.MotionEvent;
import android.view.View;

// Reports a swipe on a layout: the direction of the larger move between finger down and up, if it passes MIN_DISTANCE.
public class LayoutTouchListener implements View.OnTouchListener {

    public interface ISwipeListener {
        void onLeftToRightSwipe();

        void onRightToLeftSwipe();

        void onTopToBottomSwipe();

        void onBottomToTopSwipe();
    }

    private static final int MIN_DISTANCE = 100;

    private final ISwipeListener listener;
    private float downX, downY;

    public LayoutTouchListener(ISwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the view receiving the later ACTION_UP. Moves and
        // all other actions fall through to false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Ties count as horizontal. Example: down at (0,0), up at (150,-80): |150| ≥ |80|
                // and 150 ≥ 100, so onLeftToRightSwipe fires. Up at (60,-40) is too short and
                // returns false.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    if (Math.abs(deltaX) < MIN_DISTANCE) return false;
                    if (deltaX > 0) listener.onLeftToRightSwipe();
                    else listener.onRightToLeftSwipe();
                } else {
                    if (Math.abs(deltaY) < MIN_DISTANCE) return false;
                    if (deltaY > 0) listener.onTopToBottomSwipe();
                    else listener.onBottomToTopSwipe();
                }
                return true;
        }
        return false;
    }
}
