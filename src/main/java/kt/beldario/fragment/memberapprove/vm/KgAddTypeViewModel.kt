/*
 * Holds a data-binding model whose single action starts KtAddKgTypeActivity from the host
 * fragment's activity.
 */
package kt.beldario.fragment.memberapprove.vm

import androidx.databinding.BaseObservable
import kt.beldario.fragment.memberapprove.KtMemberKgManagerFragment
import kt.beldario.fragment.publish.KtAddKgTypeActivity

class KgAddTypeViewModel(private val fragment: KtMemberKgManagerFragment) : BaseObservable() {
    fun openAddType(){
        KtAddKgTypeActivity.start(fragment.activity)
    }
}
