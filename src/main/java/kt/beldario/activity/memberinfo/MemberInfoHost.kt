package kt.beldario.activity.memberinfo

/**
 * The member-info flow as its step pages name it: the record the steps fill (MemberInfoData), the
 * activity that hosts them (MemberInfoHost) and a step page (MemberInfoStep).
 */
typealias MemberInfoData = MemberInfoRecordVo?

typealias MemberInfoHost<T> = MemberInfoNavigator<T>

/** A step page: the host hands it the back press; true lets the host go back. */
interface MemberInfoStep {
    fun onBackPressed(): Boolean?
}

/** The kindergarten's name, as the step pages call kgName. */
var MemberInfoRecordVo.kindergartenName: String?
    get() = kgName
    set(value) {
        kgName = value
    }

fun <T> MemberInfoNavigator<T>.getMemberInfo(): T = state

fun <T> MemberInfoNavigator<T>.setMemberInfo(info: T) {
    state = info
}

/** Shows the given step; true once it is shown. */
fun <T> MemberInfoNavigator<T>.goToStep(step: Int, from: String? = null): Boolean? {
    tryReplaceFragmentByStep(step, from)
    return true
}

/** A choice made on a step page leads to the given step; label tells where it came from. */
fun <T> MemberInfoNavigator<T>.finishStep(step: Int, label: String? = null) {
    tryReplaceFragmentByStep(step, label)
}

/** The info is saved: the flow goes on to its success page (step 5). */
fun <T> MemberInfoNavigator<T>.nextStep(animate: Boolean = true) {
    tryReplaceFragmentByStep(STEP_ADD_SUCCESS)
}

private const val STEP_ADD_SUCCESS = 5
