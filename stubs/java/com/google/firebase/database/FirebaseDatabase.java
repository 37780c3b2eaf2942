// Stand-in for Firebase Realtime Database: a JSON tree seeded from <stubs.dir>/firebase/database.json. On first use in a JVM the seed is copied to <stubs.store>/database.json (default <stubs.dir>/../target/firebase-store); every read and write then goes to that copy, so writes last for the run and the seed stays untouched.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    private static File store() throws IOException {
        String stubs = System.getProperty("stubs.dir");
        File file = new File(System.getProperty("stubs.store", stubs + "/../target/firebase-store"), "database.json");
        if (System.getProperty("stubs.store.copied") == null) {
            file.getParentFile().mkdirs();
            Files.copy(new File(stubs, "firebase/database.json").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.setProperty("stubs.store.copied", "true");
        }
        return file;
    }

    static synchronized Object read(String path) throws IOException, JSONException {
        return DataSnapshot.find(new JSONObject(Files.readString(store().toPath())), path);
    }

    static synchronized void write(String path, Object value) throws IOException, JSONException {
        File file = store();
        JSONObject root = new JSONObject(Files.readString(file.toPath()));
        JSONObject node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (node.optJSONObject(keys[i]) == null) {
                node.put(keys[i], new JSONObject());
            }
            node = node.getJSONObject(keys[i]);
        }
        node.put(keys[keys.length - 1], JSONObject.wrap(value));
        Files.writeString(file.toPath(), root.toString(2));
    }
}
