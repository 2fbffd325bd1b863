/*
 * Click handler that, whatever position it is given, only logs the name of its tag.
 */
package kt.beldario.activity.memberids.adapter

import app.longimage.Logger
import kt.bean.kgids.SchoolLibTagVo

class AddParkTag(private val tag:SchoolLibTagVo): (Int)->Unit{
    override fun invoke(p1: Int) {
        Logger.log("addpark tags: ${tag.name}")

    }
}
