/*
 * Abstract holder for an action's path, title, url and extra, all public strings that default to
 * null.
 */
package com.velbemex.client.base;

public abstract class BaseActionData {
    public String path;
    public String title;
    public String url;
    public String extra;
}
