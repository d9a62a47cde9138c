package com.bramelia.android.reader.Models;

/**
 * The value of one attribute of a MetaDataMeta.
 */
public class Attribute {
    public String value;

    public Attribute(String value) {
        this.value = value;
    }
}
