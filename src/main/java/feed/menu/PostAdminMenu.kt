/*
 * Supplies eight fixed post-menu labels. Tap handling comes from PostMenu.
 */
package feed.menu

import app.feed.popup.PostMenu

class PostAdminMenu : PostMenu() {

    override val items: Array<String>
        get() = arrayOf("保存长图", "生成二维码", "", "打分(管理员)", "改标签(管理员)",
                "删除文章(管理员)", "复制url(管理员)", "修改封面图(管理员)")
}
