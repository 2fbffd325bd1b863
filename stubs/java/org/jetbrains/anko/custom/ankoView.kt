/*
 * Stand-in for Anko 0.10.8 (org.jetbrains.anko.custom.ankoView): puts a view made by the given
 * factory (on the layout's context, wrapped in the theme unless it is 0) into the Anko view DSL.
 */
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.buildView

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    buildView(theme, factory, init)
