package kt.constant

/**
 * The entity types an EntityTypeEvent names, as the member page reads them: a subject page, a
 * course page, or a switch to another main tab.
 */
object EntityType {
    private const val SUBJECT = "SUBJECT"
    private const val COURSE = "COURSE"
    private const val SWITCH_TAB = "SWITCH_TAB"

    fun subjectType(): String = SUBJECT

    fun courseType(): String = COURSE

    fun switchTabType(): String = SWITCH_TAB
}
