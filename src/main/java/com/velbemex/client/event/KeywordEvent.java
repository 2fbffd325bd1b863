package com.velbemex.client.event;

/**
 * Asks the search screen to search for this keyword.
 */
public class KeywordEvent {

    private String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
