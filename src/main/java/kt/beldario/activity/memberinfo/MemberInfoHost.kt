package kt.beldario.activity.memberinfo

/**
 * The member-info flow as its step pages name it: the record the steps fill (MemberInfoData), the
 * activity that hosts them (MemberInfoHost) and a step page (MemberInfoStep).
 */
typealias MemberInfoData = MemberInfoRecordVo

typealias MemberInfoHost<T> = MemberInfoNavigator<T>

/** A step page: the host hands it the back press; true means the page has handled it. */
interface MemberInfoStep : AuthCheckable {
    fun onBackPressed(): Boolean?

    /** The host asks its step pages through AuthCheckable. */
    override fun checkAuthed(): Boolean? = onBackPressed()
}

/** The kindergarten's name, as the step pages call kgName. */
var MemberInfoRecordVo.kindergartenName: String?
    get() = kgName
    set(value) {
        kgName = value
    }

/** The step pages read the record as getState; the other version's page as getMemberInfo. */
fun <T : Any> StateHolder<T>.getState(): T = state

/** A step page hands its record back; a page that holds none (null) leaves the host's record as it is. */
fun <T : Any> StateHolder<T>.setState(info: T?) {
    if (info != null) state = info
}

fun <T : Any> MemberInfoNavigator<T>.getMemberInfo(): T = getState()

fun <T : Any> MemberInfoNavigator<T>.setMemberInfo(info: T?) = setState(info)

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
