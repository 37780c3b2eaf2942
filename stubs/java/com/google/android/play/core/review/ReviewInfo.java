// Stand-in for Play Core review: the handle that allows one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
