/*
 * Holds two tables indexed by CourseLessonType ordinal, and each marks only EXAM with 1, so other
 * lesson types read 0.
 */
package kt.beldario.activity.memberids.adapter;

import com.velbemex.client.entity.CourseLessonType;

public final class CourseLessonTypeSwitchMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$CourseLessonType = new int[CourseLessonType.values().length];
   public static final int[] $SwitchMap$com$velbemex$client$entity$CourseLessonType$;

   static {
      $SwitchMap$com$velbemex$client$entity$CourseLessonType[CourseLessonType.EXAM.ordinal()] = 1;
      // Created in the static block after the first table but independent of it. Both tables have
      // values().length slots.
      $SwitchMap$com$velbemex$client$entity$CourseLessonType$ = new int[CourseLessonType.values().length];
      $SwitchMap$com$velbemex$client$entity$CourseLessonType$[CourseLessonType.EXAM.ordinal()] = 1;
   }
}
