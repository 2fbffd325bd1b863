/*
 * Become-a-member prompt that adds nothing to BasicFunctionPopWindow beyond choosing the
 * pop_to_be_member layout.
 */
package kt.widget.pop

import android.content.Context
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtToBeMemberPop(mContext: Context?) : BasicFunctionPopWindow(mContext) {



    override fun getLayoutId(): Int {
        return R.layout.pop_to_be_member
    }
}
