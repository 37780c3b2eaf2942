// Stand-in for Play Core tasks: the result of an asynchronous Play Core call.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {

    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);

    public abstract ResultT getResult();

    public abstract boolean isSuccessful();
}
