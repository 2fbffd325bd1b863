package kt.beldario.activity.miniprogalbum

import android.app.Activity
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity

/**
 * Only sets the list layout, with the base activity's toolbar enabled.
 */
class KtMiniAlbumListAct : KtSimpleNewBaseActivity(){

    companion object {
        fun start(act : Activity) = act.startActivity(Intent(act,KtMiniAlbumListAct::class.java))
    }

    override fun isToolbarEnabled(): Boolean =true

    override fun initView() {
        setContentView(R.layout.activity_minialbum_list)
    }
}
