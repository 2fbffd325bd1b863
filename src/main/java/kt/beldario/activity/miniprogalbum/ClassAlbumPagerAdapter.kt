package kt.beldario.activity.miniprogalbum

import android.app.Fragment
import android.app.FragmentManager
import android.content.Context
import com.velbemex.client.adapter.TitledFragmentAdapter

/**
 * The two pages of a class album: the time axis (the posts) and the photo wall.
 */
class ClassAlbumPagerAdapter(fm: FragmentManager, context: Context?, fragments: List<Fragment>)
    : TitledFragmentAdapter(fm, fragments, TITLES) {

    companion object {
        private val TITLES = arrayOf("时间轴", "照片墙")
    }
}
