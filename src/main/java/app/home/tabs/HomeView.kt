/*
 * Callbacks HomePresenter uses to hand over banners, channel titles, today's sign-in state and
 * load errors; the view also exposes a recycled view pool and tab selection.
 */
package app.home.tabs

import androidx.recyclerview.widget.RecyclerView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView

interface HomeView {

    fun setRecycledViewPool(recycledViewPool: RecyclerView.RecycledViewPool?)

    fun setSignedIn(signed: Boolean)

    fun showChannels(refresh: Boolean, names: List<String>?, recordDataChanged: Boolean)

    fun onLoadError()

    fun showBanners(sliders: List<DefaultSliderView>)

    fun getRecycledViewPool(): RecyclerView.RecycledViewPool?

    fun selectTab(selectedTabIndex: Int)
}
