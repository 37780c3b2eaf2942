// Stand-in for Firebase Storage: a path under <stubs.dir>/firebase/storage; getFile copies the stored file, or fails when it is not stored.
package com.google.firebase.storage;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Copies the local file before returning, so the task is already complete; the real download
     * runs in the background.
     */
    public FileDownloadTask getFile(File destinationFile) {
        TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            File stored = new File(System.getProperty("stubs.dir"), "firebase/storage/" + path);
            Files.copy(stored.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new FileDownloadTask.TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
        return new FileDownloadTask(source.getTask());
    }
}
