/*
 * Marks only CourseLessonType.EXAM, with 1, in a table indexed by ordinal, so every other lesson
 * type reads 0.
 */
package kt.beldario.activity.memberids.adapter;

import com.velbemex.client.entity.CourseLessonType;

public final class CourseLessonExamSwitchMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$CourseLessonType = new int[CourseLessonType.values().length];

   static {
      $SwitchMap$com$velbemex$client$entity$CourseLessonType[CourseLessonType.EXAM.ordinal()] = 1;
   }
}
