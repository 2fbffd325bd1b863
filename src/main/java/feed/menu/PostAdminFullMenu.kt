/*
 * Supplies nine fixed post-menu labels. Tap handling comes from whatever PostMenu provides.
 */
package feed.menu

import app.feed.popup.PostMenu

class PostAdminFullMenu : PostMenu() {

    override val items: Array<String>
        get() = arrayOf("保存长图", "生成二维码", "", "删除文章", "打分(管理员)",
                "改标签(管理员)", "删除文章(管理员)", "复制url(管理员)", "修改封面图(管理员)")
}
