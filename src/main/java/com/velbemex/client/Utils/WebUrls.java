package com.velbemex.client.Utils;

/**
 * Web pages of the app's site opened in the in-app browser.
 */
public class WebUrls {

    /** The list of job offers. */
    public static final String RECRUIT = AppConstants.recruitListUrl;

    /** The page that a teacher forwards to the children's parents. */
    public static final String TO_PARENTS = AppConstants.getBaseUrl() + "/app-web/phone/toParents";
}
