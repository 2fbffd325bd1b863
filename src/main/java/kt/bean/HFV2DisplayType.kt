/*
 * Display styles an item can use: the default, editor-recommend variants, an ad slot and a ranking
 * header.
 */
package kt.bean

enum class HFV2DisplayType {
    /**
     * 默认样式
     */
    DEFAULT,

    /**
     * 编辑推荐样式1
     */
    EDITOR_RECOMMEND_RED,

    /**
     * 编辑推荐样式2
     */
    EDITOR_RECOMMEND_HISTORY,

    /**
     * 广告位样式(普通设计)
     */
    ADV_NORMAL,

    /**
     * 幼教榜单-租借单泡HEADER区域
     */
    KINDERGARTEN_RANK
    ;
}
