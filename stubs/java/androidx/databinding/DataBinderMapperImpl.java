/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl, the merged mapper that the data-binding
 * compiler generates in the app: it puts the app's own mapper (com.velbemex.client.DataBinderMapperImpl,
 * which brings in the mappers it depends on) behind DataBindingUtil. The app's mapper is looked up by
 * name, so that the runtime builds even while the app's binding classes do not; without it no layout
 * gets a binding.
 */
package androidx.databinding;

import android.util.Log;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String APP_MAPPER = "com.velbemex.client.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            Log.e("DataBinderMapperImpl", "no binder mapper " + APP_MAPPER, e);
        }
    }
}
