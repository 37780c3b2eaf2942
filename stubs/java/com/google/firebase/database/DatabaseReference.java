// Stand-in for Firebase Realtime Database: a path in the local store (see FirebaseDatabase); results arrive on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;

import java.io.IOException;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), FirebaseDatabase.read(path)));
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError(e.getMessage()));
            }
        });
    }

    public Task<Void> setValue(Object value) {
        try {
            FirebaseDatabase.write(path, value);
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    public void setValue(Object value, CompletionListener listener) {
        Task<Void> task = setValue(value);
        DatabaseError error = task.isSuccessful() ? null : new DatabaseError(task.getException().getMessage());
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(error, this));
    }

    public interface CompletionListener {

        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
