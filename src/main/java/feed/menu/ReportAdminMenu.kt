/*
 * Supplies four fixed post-menu labels. Tap handling comes from PostMenu.
 */
package feed.menu

import app.feed.popup.PostMenu

class ReportAdminMenu : PostMenu() {

    override val items: Array<String>
        get() = arrayOf("保存长图", "生成二维码", "改标签(管理员)", "举报")
}
