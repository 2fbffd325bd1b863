/*
 * Supplies five fixed post-menu labels. Tap handling comes from PostMenu.
 */
package feed.menu

import app.feed.popup.PostMenu

class PostTagMenu : PostMenu() {

    override val items: Array<String>
        get() = arrayOf("保存长图", "生成二维码", "", "删除文章", "改标签(管理员)")
}
