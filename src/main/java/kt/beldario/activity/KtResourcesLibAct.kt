/*
 * setupLayout builds the title bar and hands the activity to ResourcesLibAgent.loadTagTree;
 * showTagTree is the receiving side that rebuilds the container from the loaded TagTreeVo list.
 */
package kt.beldario.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.widget.TitleBar

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.activity.helper.ResourcesLibAgent
import kt.widget.KtRecommendViewForResourcesLibTagTreeVo

/**
 * 资源库: one row per top tag of the resource tree, each showing its child tags; a child tag opens
 * its resources (KtGroupTagDetailAct).
 */
class KtResourcesLibAct : KtSimpleNewBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, KtResourcesLibAct::class.java)
            // A non-Activity context has no task to launch into, so NEW_TASK is added; without it
            // Android refuses the start.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.act_resources_lib)
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setTitle("资源库")
        titleBar.setBackClickListener(ViewClickUtil.ClickAction { onBackPressed() })
        // Loading starts only after setContentView, so the container that showTagTree looks up
        // already exists whenever the result arrives.
        ResourcesLibAgent.loadTagTree(this)
    }

    fun showTagTree(tagTrees: List<TagTreeVo>) {
        val container = findViewById<LinearLayout>(R.id.resourcesLibContainer)
        // Old rows are removed first, so a repeated call replaces the list instead of appending;
        // an empty list leaves the container empty.
        container.removeAllViews()
        for (tagTree in tagTrees) {
            val row = KtRecommendViewForResourcesLibTagTreeVo(this)
            row.setData(tagTree)
            container.addView(row)
        }
    }
}
