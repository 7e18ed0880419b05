// Stand-in for Firebase Remote Config: no Google server is reachable here. Its values are those
// that the host (the launcher or a test) publishes; an unpublished key reads "" and false.
package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Publishes a value, as the Remote Config console would. */
    public static void publish(String key, Object value) {
        instance.values.put(key, String.valueOf(value));
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
