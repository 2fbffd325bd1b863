/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime): DataBinderMapper,
 * which makes the binding object of a layout (by layout id) for an inflated view tree, and names the
 * mappers of the libraries it depends on.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id for a root view tag such as "layout/frag_weal_sign_0", or 0 when unknown. */
    public int getLayoutId(String tag) {
        return 0;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
