/*
 * Shows one group table item passed in as a serialized KtGroupFeedViewVo: its title, description
 * and cover image, plus share, free-try and help actions. setupLayout inflates the page and hides
 * hints based on membership and a saved preference. initView fills in the content, and loadData
 * attaches the click handlers. initView and the image handler force-unwrap feedVo, so they depend
 * on handleIntent having stored it. Sharing depends on UserSession.isMemberG1(): members download
 * the table file and share it, and everyone else gets a free-try popup.
 */
package kt.beldario.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ScreenUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.widget.TitleBar
import com.velbemex.client.widget.pop.GroupMemberFreeTryPop
import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.KtSimpleWebAct
import kt.beldario.activity.web.react.ReactUrls

class KtGroupTabelDetailAct : KtSimpleNewBaseActivity() {
    /**
     * handleIntent is the only place that sets this.
     */
    private var feedVo: KtGroupFeedViewVo? = null


    private fun initHelpHintClose() {
        ViewClickUtil.setOnDebouncedClickListener(
                findViewById<View>(R.id.closeHelpHint),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        // Saving the closed state lets setupLayout hide the hint on later visits
                        // too.
                        AppPreferences.saveTableHelpHintClosed()
                        val img = findViewById<ImageView>(R.id.helpHint)
                        // INVISIBLE keeps the hint's space in the layout, so the rest of the page
                        // does not shift.
                        img.visibility = View.INVISIBLE
                    }
                })
    }

    private fun initFreeTryButton() {
        ViewClickUtil.setOnDebouncedClickListener(findViewById<TextView>(R.id.freeTry),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        KtMemberIdsPageNeoAdapter.navigate(mContext, ReactUrls.gardenTableUrl)
                    }
                })
    }

    private fun initShareButton() {
        ViewClickUtil.setOnDebouncedClickListener(findViewById<Button>(R.id.shareToWX),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        if (UserSession.isMemberG1()) {
                            // The file URL joins the image host and downloadUrl, and the extension
                            // is everything from the last dot onward. For example, a path ending
                            // in a.xlsx with the title Plan gives the file name Plan.xlsx.
                            val url = "${AppUtils.getImageHost()}/${feedVo?.downloadUrl}"
                            val fileName = feedVo?.title
                            val fileType = url.substring(url.lastIndexOf("."))
                            MiniProgramShare.downloadAndShareFile(mContext, url, fileName + fileType, this@KtGroupTabelDetailAct)
                        } else {
                            // Non-members get a centered popup whose confirm opens the same garden
                            // table page as the free-try button.
                            val pop = GroupMemberFreeTryPop(mContext)
                            pop.showAtLocation(headerView, Gravity.CENTER, 0, 0)
                            pop.setConfirmListener {
                                KtMemberIdsPageNeoAdapter.navigate(mContext, ReactUrls.gardenTableUrl)
                            }
                        }
                    }
                })
    }

    private fun initTableImage() {
        ViewClickUtil.setOnDebouncedClickListener(findViewById<ImageView>(R.id.tableImg), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The viewer gets a list holding only the cover image and starts at index 0.
                PhotoViewPagerActivity.open(this@KtGroupTabelDetailAct, arrayListOf(feedVo!!.coverImg), 0, "online_not_support_save_for_memg_table_material")
            }
        })
    }

    override fun initTitleBar() {
        super.initTitleBar()

        // Routing the title bar's back action through onBackPressed gives it the same path as the
        // system Back key.
        findViewById<TitleBar>(R.id.titleBar).setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                onBackPressed()
            }
        })

        // The title bar's text action opens the help web page in the app's web screen.
        findViewById<TitleBar>(R.id.titleBar).setTextClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                KtSimpleWebAct.startWithUrlAndTitle(mContext, "https://static.app.example/download_table_help/index.html", "帮助")
            }
        })
    }

    override fun initView() {
        super.initView()
        // The local copy shadows the property, so the rest of the method reads a non-null value.
        val feedVo = feedVo!!
        ViewUtils.setText(feedVo.title, findViewById<TitleBar>(R.id.titleBar).title)
        ViewUtils.setText(feedVo.descs, findViewById<TextView>(R.id.desc))
        // The cover is requested at the full screen width and height.
        val url = AppUtils.getImageUrl(feedVo.coverImg, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        ImageLoader.loadImage(mContext, url, findViewById<ImageView>(R.id.tableImg))
    }

    override fun loadData() {
        super.loadData()
        // Handlers are attached here rather than in setupLayout; the image handler reads feedVo
        // only at click time.
        initTableImage()
        initShareButton()
        initHelpHintClose()
        initFreeTryButton()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_group_table_detail)
        // Members never see the free-try hint.
        if (UserSession.isMemberG1()) {
            findViewById<LinearLayout>(R.id.freeTryHint).visibility = View.INVISIBLE
        }
        if (AppPreferences.isTableHelpHintClosed()) {
            findViewById<ImageView>(R.id.helpHint).visibility = View.INVISIBLE
        }
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // a missing intent or extra closes the page
        try {
            // The key must match the extra_vo key that start() writes.
            feedVo = intent!!.getSerializableExtra("extra_vo") as KtGroupFeedViewVo
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    companion object {
        fun start(context: Context, vo: KtGroupFeedViewVo) {
            context.startActivity(Intent(context, KtGroupTabelDetailAct::class.java).putExtra("extra_vo", vo))
        }
    }
}
