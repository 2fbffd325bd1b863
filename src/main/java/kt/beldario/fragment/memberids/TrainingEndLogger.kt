/*
 * Final subscriber of loadCourseProgress's chain; it only logs each value it receives.
 */
package kt.beldario.fragment.memberids

import app.longimage.Logger
import com.velbemex.client.Utils.ErrorHandlingSubscriber

class TrainingEndLogger:ErrorHandlingSubscriber<Int?>(){
    override fun onSuccess(t: Int?) {
        Logger.log("Training Course end !")
    }

}
