/*
 * A plain Serializable pair of strings; both stay null until set, and neither setter checks its
 * value.
 */
package com.pelmevex.android.encycl.model;

import java.io.Serializable;

/**
 * One attribute (name and value) of an encyclopedia entry.
 */
public class AttributeModel implements Serializable {

    /**
     * Kept fixed so serialized attributes stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1864062329963509125L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
