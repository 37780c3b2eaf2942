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

    /**
     * Writes to the local file at once on the caller's thread and returns an already completed
     * task, whereas Firebase completes the task only after the server confirms the write.
     */
    public Task<Void> setValue(Object value) {
        try {
            FirebaseDatabase.write(path, value);
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Calls doTransaction once, on the main looper, with the stored value, whereas Firebase may
     * call it several times on another thread.
     */
    public void runTransaction(Transaction.Handler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String key = path.substring(path.lastIndexOf('/') + 1);
            try {
                Object value;
                synchronized (FirebaseDatabase.class) {
                    MutableData data = handler.doTransaction(new MutableData(new DataSnapshot(key, FirebaseDatabase.read(path)).getValue())).data;
                    FirebaseDatabase.write(path, data.value);
                    value = FirebaseDatabase.read(path);
                }
                handler.onComplete(null, true, new DataSnapshot(key, value));
            } catch (IOException | JSONException e) {
                handler.onComplete(new DatabaseError(e.getMessage()), false, null);
            }
        });
    }
}
