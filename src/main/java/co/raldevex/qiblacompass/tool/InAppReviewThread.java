/*
 * Runs a background loop that, after a delay, asks the Play review manager for a review flow and
 * shows it on the activity that is current at that moment. setEnable(true) starts the thread once,
 * and setEnable(false) interrupts it and ends the loop; a finished launch or running out of
 * retries also disables it. The loop reads currentActivity and isAppRunning on each cycle, so the
 * caller must keep them current through setCurrentActivity and setIsAppRunning.
 */
package co.raldevex.qiblacompass.tool;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

public class InAppReviewThread extends Thread implements Runnable {

    /**
     * The wait before each attempt, in ms, is 30 s at first and drops to 10 s once the app was
     * found not running or an attempt failed; it never goes back up.
     */
    private long waitingDuration = 30000;
    private Activity currentActivity;
    private Activity initializedActivity;
    private boolean isEnable;
    private boolean isStartedBefore;
    private boolean isAppRunning;
    private int trialCount;
    private static InAppReviewThread instance;
    private ReviewManager reviewManager;

    /**
     * The activity only seeds currentActivity; the thread is not started here.
     */
    public InAppReviewThread(Activity activity) {
        setCurrentActivity(activity);
    }

    /**
     * Later calls return the first instance and do not replace its activity; setCurrentActivity
     * does that.
     */
    public static InAppReviewThread getInstance(Activity activity) {
        if (instance == null) {
            instance = new InAppReviewThread(activity);
        }
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void setIsAppRunning(boolean isAppRunning) {
        this.isAppRunning = isAppRunning;
    }

    /**
     * A Thread can be started only once, so isStartedBefore prevents a second start; once the loop
     * has ended, enabling again does not restart it.
     */
    public void setEnable(boolean enable) {
        if (enable != isEnable) {
            isEnable = enable;
            if (isEnable) {
                if (!isStartedBefore) {
                    msg("Watcher is starting..");
                    start();
                    isStartedBefore = true;
                }
            } else {
                interrupt();
                msg("Watcher is dead..");
            }
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public void run() {
        // While enabled and while the app is running, a new request is made every waitingDuration,
        // until a completed launch or the retry limit disables the watcher.
        while (isEnable) {
            // An interrupt from setEnable(false) cuts the sleep short; the exception is swallowed,
            // and the loop condition then ends the loop.
            try {
                Thread.sleep(waitingDuration);
                if (isAppRunning) {
                    createInAppReview();
                } else {
                    waitingDuration = 10000;
                }

            } catch (InterruptedException ignored) {
            }
        }
    }

    private void createInAppReview() {
        // The activity used here is remembered so the callback can tell whether the user moved to
        // another screen in the meantime.
        reviewManager = ReviewManagerFactory.create(currentActivity);
        initializedActivity = currentActivity;
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    msg("Initialized.");
                    // The flow is launched only on the activity the request was made with; a
                    // change of activity counts as a failed try.
                    if (initializedActivity == currentActivity) {
                        Task<Void> flow = reviewManager.launchReviewFlow(currentActivity, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                msg("Launch Complete");
                                // Complete fires whether or not the flow was shown, and it turns
                                // the watcher off.
                                setEnable(false);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                msg("Launch Fail:" + e.getMessage());
                                tryAgain();
                            }
                        });
                    } else {
                        tryAgain();
                    }
                }
            }
        });
        request.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                msg("Initializiation Failed!");
                tryAgain();
            }
        });
    }

    /**
     * Allows three retries: failures one to three raise trialCount to 3 and shorten the wait to 10
     * s, and the fourth failure disables the watcher.
     */
    private void tryAgain() {
        if (trialCount < 3) {
            trialCount++;
            waitingDuration = 10000;
        } else {
            setEnable(false);
        }
    }

    private void msg(String msg) {
        Log.e("InAppReviewThread",msg);
    }
}
