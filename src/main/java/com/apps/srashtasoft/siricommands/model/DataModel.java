package com.apps.srashtasoft.siricommands.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One subject of commands: its icon URL, its name and its commands as HTML, cached by id.
 */
public class DataModel extends RealmObject {
    @PrimaryKey
    private int id;
    private String icon;
    private String subject;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
