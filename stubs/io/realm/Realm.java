// Stand-in for the Realm database, which can't run here: it needs its Gradle bytecode transformer
// and Android-only native libraries. A small working store: objects are kept by class and primary
// key, shared by every instance of one configuration, and written to the configuration's file on
// each commit, so that they outlive a restart.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {
    private static final Map<String, HashMap<String, LinkedHashMap<Object, RealmObject>>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final HashMap<String, LinkedHashMap<Object, RealmObject>> store;

    @SuppressWarnings("unchecked")
    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (stores) {
            HashMap<String, LinkedHashMap<Object, RealmObject>> kept = stores.get(configuration.file.getPath());
            if (kept == null) {
                kept = new HashMap<>();
                if (configuration.file.exists()) {
                    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(configuration.file))) {
                        kept = (HashMap<String, LinkedHashMap<Object, RealmObject>>) in.readObject();
                    } catch (IOException | ClassNotFoundException e) {
                        throw new IllegalStateException("Cannot read " + configuration.file, e);
                    }
                }
                stores.put(configuration.file.getPath(), kept);
            }
            store = kept;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null)
            throw new IllegalStateException("No default configuration is set");
        return new Realm(defaultConfiguration);
    }

    LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        return store.computeIfAbsent(clazz.getName(), name -> new LinkedHashMap<>());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Empty in this stub, so writes need no open transaction; real Realm throws when objects are
     * written outside one.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(configuration.file))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + configuration.file, e);
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Object key = object;
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    key = field.get(object);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        table(object.getClass()).put(key, object);
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    public void setAutoRefresh(boolean autoRefresh) {
    }
}
