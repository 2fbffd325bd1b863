/*
 * Removes a tapped student's tag: it drops the first matching entry from the fragment's shared
 * studentList, removes the tag view and that student's id, and hides the tag box when no student
 * is left.
 */
package kt.beldario.fragment.evaluate

import android.view.View

import com.velbemex.client.Utils.ViewUtils

import kotlinx.android.synthetic.main.fragment_add_record.*

import kt.bean.evalute.EvaluationStudentViewVo

class StudentTagClickListener(private val tagView:View,private val fragment:AddRecordFragment, private val vo:EvaluationStudentViewVo) :View.OnClickListener{
    override fun onClick(v: View?) {
        fragment.studentList.let{
            for(item in it){
                // The break right after removal ends the loop before the iterator advances again,
                // which would otherwise throw a ConcurrentModificationException.
                if(item==vo){
                    it.remove(item)
                    fragment.mFlexBox?.removeView(tagView)
                    fragment.studentIds.remove(vo.studentId)
                    //如果 studentList为空了，就隐藏
                    if(fragment.studentList.size==0){
                        ViewUtils.hideView( fragment.mFlexBox)
                    }
                    break
                }
            }
        }
    }
}
