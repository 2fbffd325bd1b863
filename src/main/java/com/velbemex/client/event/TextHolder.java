/*
 * Wraps a single text string, set at construction and readable only through its getter.
 */
package com.velbemex.client.event;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
