/*
 * Seek bar label formatter that ignores the slider value and shows the entity's stored completion
 * progress instead; the cast throws unless the entity is a KiNormalRequestLessonVo.
 */
package kt.beldario.activity.memberids.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evtaza.jdkit_library.jdwidget.seek.SignSeekBar
import kt.bean.kgids.KiNormalRequestLessonVo

class ProgressLabelFormatter(private val entity: MultiItemEntity):SignSeekBar.ValueFormatter{
    override fun format(value: Float): String {
        return "当前完课进度${(entity as KiNormalRequestLessonVo).progress}%"
    }
}
