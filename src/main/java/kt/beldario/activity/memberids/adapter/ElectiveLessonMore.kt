/*
 * Stateless singleton click handler that ignores the position and only logs.
 */
package kt.beldario.activity.memberids.adapter

import app.longimage.Logger

object ElectiveLessonMore: (Int)->Unit {
    override fun invoke(p1: Int) {
        Logger.log("electiveLesson more: ")
    }

}
