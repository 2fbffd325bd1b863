/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent). No push server is reached and nothing is
 * delivered: the device has no registration id, and aliases and tags are only kept in memory (each
 * callback is answered at once with success), so a test can read what the app asked for.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushAgent {

    private static PushAgent instance;

    private final Map<String, String> aliases = new LinkedHashMap<>();
    private final TagManager tagManager = new TagManager();
    private IUmengRegisterCallback registerCallback;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /** No registration happens here, so there is no id. */
    public String getRegistrationId() {
        return null;
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        if (callBack != null) {
            callBack.onMessage(true, alias);
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(type));
            if (removed) {
                aliases.remove(type);
            }
        }
        if (callBack != null) {
            callBack.onMessage(removed, alias);
        }
    }

    /** The alias set for a type, or null. */
    public String getAlias(String type) {
        synchronized (aliases) {
            return aliases.get(type);
        }
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
