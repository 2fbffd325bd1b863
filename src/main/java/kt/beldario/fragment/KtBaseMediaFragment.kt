/*
 * Gives fragments a shared base that inflates a layout, binds ButterKnife views and sets up a
 * frame-animation ImageView that starts stopped and hidden. Subclasses provide the layout, the
 * image lookup, the animation resource, whether to use EventBus, and a view reset that runs at the
 * end of view creation. Binding and registration are undone in onDestroyView.
 */
package kt.beldario.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment
import de.greenrobot.event.EventBus

/**
 * A subclass must supply every abstract member below before onCreateView runs.
 */
abstract class KtBaseMediaFragment : BaseFragment() {
    private var unbinder: Unbinder? = null

    protected var imageView: ImageView? = null
    private var animationDrawable: AnimationDrawable? = null

    abstract val isEventBusEnabled: Boolean
    abstract fun clearViews()
    abstract val layoutId: Int
    abstract fun findImageView(root: View): ImageView?
    abstract val imageResId: Int



    /**
     * Stops the animation and hides its image. Both calls do nothing while the view or drawable is
     * unset.
     */
    fun stopAnimation() {
        animationDrawable?.stop()
        imageView?.setVisibility(View.GONE)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(layoutId, container, false)
        // Throws if the inflater is null, because view is then null.
        unbinder = ButterKnife.bind(this, view!!)
        imageView = findImageView(view)
        if (isEventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        imageView?.setImageResource(imageResId)

        imageView?.setPadding(0, 0, 0, 0)

        // imageResId must resolve to an AnimationDrawable. Anything else, or a null image, makes
        // this cast throw.
        animationDrawable = imageView?.getDrawable() as AnimationDrawable
        // The animation starts stopped and hidden, and the subclass's clearViews runs after that.
        stopAnimation()
        clearViews()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onFragmentHidden()
        unbinder?.unbind()
        // Checks registration first because registering depended on isEventBusEnabled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
