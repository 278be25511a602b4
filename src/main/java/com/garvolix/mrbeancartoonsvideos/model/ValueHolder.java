/*
 * Mutable holder that pairs a string value with a string label, each filled in through its setter.
 */
package com.garvolix.mrbeancartoonsvideos.model;

public class ValueHolder {

    private String value;
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
