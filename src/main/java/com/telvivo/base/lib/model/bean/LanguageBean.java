/*
 * Serializable key, title and language triple; the empty constructor leaves all three null for
 * later assignment.
 */
package com.telvivo.base.lib.model.bean;

import com.telvivo.base.lib.model.BaseModel;

public class LanguageBean implements BaseModel {

    public String key;
    public String title;
    public String language;

    /**
     * Stores the arguments as given, nulls included.
     */
    public LanguageBean(String key, String title, String language) {
        this.key = key;
        this.title = title;
        this.language = language;
    }
    public LanguageBean() {
    }

}
