/*
 * Stand-in for Umeng push's TagManager (com.umeng.message.tag.TagManager): the tags the app adds are
 * kept in memory and the callback is answered at once with success.
 */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<>();

    public void addTags(TCallBack callBack, String... newTags) {
        synchronized (tags) {
            if (newTags != null) {
                tags.addAll(Arrays.asList(newTags));
            }
        }
        if (callBack != null) {
            ITagManager.Result result = new ITagManager.Result();
            result.status = ITagManager.SUCCESS;
            callBack.onMessage(true, result);
        }
    }

    /** The tags added so far. */
    public List<String> getAddedTags() {
        synchronized (tags) {
            return new ArrayList<>(tags);
        }
    }
}
