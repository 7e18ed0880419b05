/*
 * Opens the default Realm for each caller, setting the default configuration only when none exists
 * yet, and wraps clearing the stored subjects and checking whether any exist.
 */
package com.apps.srashtasoft.siricommands.Utils;

import android.app.Activity;

import com.apps.srashtasoft.siricommands.model.DataModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Gives the screens the default Realm, setting its configuration on the very first start.
 */
public class RealmController {
    private final Realm realm;

    private RealmController(Activity activity) {
        // A configuration set earlier, by the app or a test, is kept, so this file name and schema
        // version apply only on a first open.
        if (Realm.getDefaultConfiguration() == null)
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder(activity)
                    .name("default.realm")
                    .schemaVersion(0)
                    .build());
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with(Activity activity) {
        return new RealmController(activity);
    }

    public Realm getRealm() {
        return realm;
    }

    /** Removes every stored subject. */
    public void clearDB() {
        // Realm allows writes only inside a transaction, so the delete sits between begin and
        // commit.
        realm.beginTransaction();
        realm.delete(DataModel.class);
        realm.commitTransaction();
    }

    public boolean hasData() {
        return !realm.where(DataModel.class).findAll().isEmpty();
    }
}
