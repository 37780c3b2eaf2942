// Stand-in for Firebase Remote Config: fetchAndActivate reads the flat JSON object in <stubs.dir>/firebase/remote-config.json; a key it lacks falls back to the defaults, then to 0 / "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private JSONObject activated = new JSONObject();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Gives true on every successful read, while the real call gives true only when newly fetched
     * values were activated; the stored settings are ignored.
     */
    public Task<Boolean> fetchAndActivate() {
        try {
            File file = new File(System.getProperty("stubs.dir"), "firebase/remote-config.json");
            activated = new JSONObject(Files.readString(file.toPath()));
            return Tasks.forResult(true);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        Object value = activated.has(key) ? activated.opt(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
