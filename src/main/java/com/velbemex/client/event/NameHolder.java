/*
 * Wraps a single name string, set at construction and readable only through its getter.
 */
package com.velbemex.client.event;

public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
