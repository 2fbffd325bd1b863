/*
 * Base fragment that inflates the subclass's getLayoutId layout into rootView and runs the
 * initViews hook once the view exists. It ties default-EventBus registration to the view's
 * lifetime: registration on creation is optional, and unregistration on destruction happens
 * whenever the fragment is registered.
 */
package kt.base.baseui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;

import de.greenrobot.event.EventBus;

public abstract class SimpleBaseFragment extends BaseFragment {

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing container still lets the layout's params resolve.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // This branch runs only when a subclass overrides isEventBusEnabled to return true and
        // EventBus.getDefault().isRegistered(this) is false.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so an initViews override can already use rootView.
        initViews();
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected abstract int getLayoutId();

    protected void initViews() {

    }

}
