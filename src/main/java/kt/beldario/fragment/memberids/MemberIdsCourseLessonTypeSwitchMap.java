/*
 * Marks only CourseLessonType.EXAM, with case number 1; every other lesson type keeps 0.
 */
package kt.beldario.fragment.memberids;

import com.velbemex.client.entity.CourseLessonType;

public final class MemberIdsCourseLessonTypeSwitchMap {
    public static final int[] $SwitchMap$com$velbemex$client$entity$CourseLessonType = new int[CourseLessonType.values().length];

    static {
        $SwitchMap$com$velbemex$client$entity$CourseLessonType[CourseLessonType.EXAM.ordinal()] = 1;
    }
}
