/*
 * Wraps a possibly-null ArrayList of EvaluationStudentViewVo for passing as one object.
 */
package com.velbemex.client.event

import kt.bean.evalute.EvaluationStudentViewVo

class StudentListHolder(
        val students:ArrayList<EvaluationStudentViewVo>?
)
