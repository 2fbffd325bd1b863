package setup

import com.blankj.utilcode.util.Utils
import com.velbemex.client.BPlusApplication

/**
 * Makes sure the utility library holds the application before the video screens use its file and
 * size helpers (a screen restored by the system may run before anything else touched it).
 */
object AppSetup {
    fun init() {
        Utils.init(BPlusApplication.getInstance())
    }
}
