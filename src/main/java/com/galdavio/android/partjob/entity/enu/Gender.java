package com.galdavio.android.partjob.entity.enu;

/**
 * The names are what the server sends and the form submits.
 */
public enum Gender {
    male("男"), female("女");

    private String value;

    private Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
