package com.apps.srashtasoft.siricommands.model;

import io.realm.RealmObject;

/**
 * A language by its full name and its short code, e.g. "English" and "en".
 */
public class DataLang extends RealmObject {
    private String lang_full_name;
    private String lang_short_name;

    public DataLang(String lang_full_name, String lang_short_name) {
        this.lang_full_name = lang_full_name;
        this.lang_short_name = lang_short_name;
    }

    public String getLang_full_name() {
        return lang_full_name;
    }

    public String getLang_short_name() {
        return lang_short_name;
    }
}
