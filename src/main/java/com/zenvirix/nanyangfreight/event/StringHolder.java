/*
 * Wraps one String that is set in the constructor; no method changes it afterward.
 */
package com.zenvirix.nanyangfreight.event;

public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
