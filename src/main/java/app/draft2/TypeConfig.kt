package app.draft2

/**
 * Row types of the evaluation student lists: a list grouped by initial has a letter row before
 * each group's students.
 */
class TypeConfig {

    enum class Evaluation(val type: Int) {
        LETTER(ShareTags.TypeConfig.getTypeOne()),
        STUDENT(ShareTags.TypeConfig.getTypeTwo())
    }

    object ItemTypes {
        val letterType: Int
            get() = Evaluation.LETTER.type

        val studentType: Int
            get() = Evaluation.STUDENT.type
    }
}
