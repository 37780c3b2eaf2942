/*
 * Wraps overridePendingTransition so screens share the same enter and exit animation pairs. Each
 * call only affects the transition that the activity has just started or finished.
 */
package co.raldevex.qiblacompass.tool;

import android.app.Activity;

import co.raldevex.qiblacompass.R;

// Page transition animations.
public class ActivityAnimator {

    public void PullRightPushLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    public void PullLeftPushRight(Activity activity) {
        activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * A 0 resource id means no animation for that side, so here only the incoming screen slides.
     */
    public void slideFromBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    public void slideToBottom(Activity activity) {
        activity.overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
