// Stand-in for Play Core tasks: told when a task fails.
package com.google.android.play.core.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
