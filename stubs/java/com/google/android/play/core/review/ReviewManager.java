// Stand-in for Play Core review: both calls complete successfully on the main looper; the review flow shows nothing.
package com.google.android.play.core.review;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new SuccessfulTask<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new SuccessfulTask<>(null);
    }

    /**
     * Always succeeds: complete listeners run on the main looper and failure listeners are
     * dropped, whereas the real requestReviewFlow can fail.
     */
    private static class SuccessfulTask<ResultT> extends Task<ResultT> {

        private final ResultT result;

        SuccessfulTask(ResultT result) {
            this.result = result;
        }

        @Override
        public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
            return this;
        }

        @Override
        public ResultT getResult() {
            return result;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }
    }
}
