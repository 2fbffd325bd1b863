package kt.beldario.activity.miniprogalbum

import android.app.Activity
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity

/**
 * Only sets the list layout; the album list fragment in it brings its own title bar.
 */
class KtMiniAlbumListAct : KtSimpleNewBaseActivity(){

    companion object {
        fun start(act : Activity) = act.startActivity(Intent(act,KtMiniAlbumListAct::class.java))
    }

    override fun setupLayout() {
        setContentView(R.layout.activity_minialbum_list)
    }
}
