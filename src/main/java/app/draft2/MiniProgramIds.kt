package app.draft2

/**
 * The page-from label a trial request carries for each kind of probation pop (ProbationPop's
 * noneKind 0 to exceedKind 5), so that the server can tell which pop the user claimed the trial
 * from. The labels are the app's own; an unknown kind gets the label of kind 0.
 */
object MiniProgramIds {
    private const val PREFIX = "android_probation_"

    fun forKind(kind: Int): String = PREFIX + (if (kind in 0..5) kind else 0)
}
