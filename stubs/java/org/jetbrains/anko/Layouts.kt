/*
 * Stand-in for Anko 0.10.8 (org.jetbrains.anko, anko-sdk25): the view DSL, i.e. verticalLayout,
 * relativeLayout, scrollView, textView and imageView on a ViewManager, and the layout classes whose
 * lparams set the layout parameters of a child view. Each builder creates the view, runs its init
 * block and adds it to the enclosing layout or AnkoContext.
 */
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

object AnkoInternals {
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is not a ViewGroup nor an AnkoContext")
    }

    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme != 0 && (ctx !is ContextThemeWrapper || ctx.themeResId != theme)) ContextThemeWrapper(ctx, theme) else ctx

    fun <T : View> addView(manager: ViewManager, view: T) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw IllegalArgumentException("$manager is not a ViewGroup nor an AnkoContext")
    }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    /**
     * Width and height only here, whereas the library's _LinearLayout.lparams also has weight and
     * copy-from-source overloads.
     */
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        val layoutParams = LinearLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}

inline fun <T : View> ViewManager.buildView(theme: Int, factory: (Context) -> T, init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.verticalLayout(theme: Int = 0, init: _LinearLayout.() -> Unit): LinearLayout =
    buildView(theme, { _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

inline fun ViewManager.relativeLayout(theme: Int = 0, init: _RelativeLayout.() -> Unit): RelativeLayout =
    buildView(theme, { _RelativeLayout(it) }, init)

inline fun ViewManager.scrollView(theme: Int = 0, init: _ScrollView.() -> Unit): ScrollView =
    buildView(theme, { _ScrollView(it) }, init)

/**
 * The library also has textView overloads that take the text or a string resource directly.
 */
inline fun ViewManager.textView(theme: Int = 0, init: TextView.() -> Unit): TextView =
    buildView(theme, { TextView(it) }, init)

inline fun ViewManager.imageView(theme: Int = 0, init: ImageView.() -> Unit): ImageView =
    buildView(theme, { ImageView(it) }, init)
