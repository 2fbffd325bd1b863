package kt.beldario.activity.memberids

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity
import kt.widget.web.AutoMeasureWebView

class KtMemberCourseNeoTopicAct : KtSimpleNewBaseActivity() {
    companion object {
        fun start(mContext : Context, html : String?, title : String?){
            mContext.startActivity(Intent(mContext, KtMemberCourseNeoTopicAct::class.java).putExtra("html", html).putExtra("title", title))
        }
    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.mTxtTitle).setText(title)
        // A missing "html" extra is treated as empty, so nothing is loaded.
        val html = intent.getStringExtra("html") ?: ""
        // Content is loaded only when StringUtils.isEmpty(html) returns false.
        if(!StringUtils.isEmpty(html)) {
            findViewById<AutoMeasureWebView>(R.id.webView)?.apply {
                // Both the MIME type and the encoding argument declare UTF-8.
                loadData(html, "text/html;charset=UTF-8", "utf-8")
            }
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.act_course_topic)
    }

    /**
     * Empty on purpose: the base initTitleBar behaviour does not run for this screen.
     */
    override fun initTitleBar() {}
}
