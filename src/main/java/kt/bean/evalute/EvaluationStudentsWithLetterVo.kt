/*
 * Serializable multi-type list entry that groups a nullable list of student view items under a
 * nullable letter value.
 */
package kt.bean.evalute

import com.chad.library.adapter.base.entity.MultiItemEntity
import app.draft2.TypeConfig
import java.io.Serializable

data class EvaluationStudentsWithLetterVo(var letter:String?=null,
                                          var list:List<EvaluationStudentViewVo>?=null)
    :Serializable,MultiItemEntity
{
    // Always returns the fixed TypeConfig letterType so the adapter picks that layout.
    override fun getItemType(): Int {
        return TypeConfig.ItemTypes.letterType
    }

}
