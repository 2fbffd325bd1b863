package kt.beldario.adapter.groupadapters

import com.velbemex.client.Utils.ScreenUtil

/**
 * 20dp 对应的像素间距
 */
val spacing = ScreenUtil.dpToPx(20f)
