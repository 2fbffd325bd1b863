/*
 * Singleton Func1 that casts its input to List, passes it to CourseRequests.postprocessList, and
 * returns that same list; a non-List input throws ClassCastException.
 */
package com.velbemex.client.request;

import java.util.List;

/**
 * 用于处理列表类型的请求提后的预处理
 */
public final class ListPostprocessor implements rx.functions.Func1 {

    public static final ListPostprocessor instance = new ListPostprocessor();

    private ListPostprocessor() {
    }

    @Override
    public final Object call(final Object response) {
        List list = (List) response;
        CourseRequests.postprocessList(list);
        return list;
    }
}
