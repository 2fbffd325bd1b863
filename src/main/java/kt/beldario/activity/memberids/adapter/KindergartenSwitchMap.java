package kt.beldario.activity.memberids.adapter;

import kt.bean.evalute.KindergartenClassType;
import kt.bean.kgids.CornerType;
import kt.bean.kgids.CourseLevel;
import kt.bean.kgids.TodoType;

public final class KindergartenSwitchMap {
   public static final int[] $SwitchMap$kt$bean$kgids$CornerType = new int[CornerType.values().length];
   public static final int[] $SwitchMap$kt$bean$kgids$CourseLevel;
   public static final int[] $SwitchMap$kt$bean$evalute$KindergartenClassType;
   public static final int[] $SwitchMap$kt$bean$kgids$TodoType;

   static {
      // The five corner types take 1 to 5, with ART as 1 and LANGUAGE as 5.
      $SwitchMap$kt$bean$kgids$CornerType[CornerType.ART.ordinal()] = 1;
      $SwitchMap$kt$bean$kgids$CornerType[CornerType.QUIZ.ordinal()] = 2;
      $SwitchMap$kt$bean$kgids$CornerType[CornerType.LIFE.ordinal()] = 3;
      $SwitchMap$kt$bean$kgids$CornerType[CornerType.SCIENCE.ordinal()] = 4;
      $SwitchMap$kt$bean$kgids$CornerType[CornerType.LANGUAGE.ordinal()] = 5;
      // CourseLevel L1 to L4 become 1 to 4, and any other level reads 0.
      $SwitchMap$kt$bean$kgids$CourseLevel = new int[CourseLevel.values().length];
      $SwitchMap$kt$bean$kgids$CourseLevel[CourseLevel.L1.ordinal()] = 1;
      $SwitchMap$kt$bean$kgids$CourseLevel[CourseLevel.L2.ordinal()] = 2;
      $SwitchMap$kt$bean$kgids$CourseLevel[CourseLevel.L3.ordinal()] = 3;
      $SwitchMap$kt$bean$kgids$CourseLevel[CourseLevel.L4.ordinal()] = 4;
      // Numbering runs from SENIOR to JUNIOR, so SENIOR reads 1, MIDDLE reads 2 and JUNIOR reads
      // 3.
      $SwitchMap$kt$bean$evalute$KindergartenClassType = new int[KindergartenClassType.values().length];
      $SwitchMap$kt$bean$evalute$KindergartenClassType[KindergartenClassType.SENIOR.ordinal()] = 1;
      $SwitchMap$kt$bean$evalute$KindergartenClassType[KindergartenClassType.MIDDLE.ordinal()] = 2;
      $SwitchMap$kt$bean$evalute$KindergartenClassType[KindergartenClassType.JUNIOR.ordinal()] = 3;
      $SwitchMap$kt$bean$kgids$TodoType = new int[TodoType.values().length];
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.ADMIN_ADD_MEMBER.ordinal()] = 1;
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.MEMBER_ORIENTATION.ordinal()] = 2;
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.MONTH_STUDY_PLAN.ordinal()] = 3;
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.MONTH_REPORT.ordinal()] = 4;
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.SCHEDULE_REPORT.ordinal()] = 5;
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.URL.ordinal()] = 6;
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.MINIPROG_PATH.ordinal()] = 7;
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.CORNER_SCHEME_EVALUATION_KINDERGARTEN_REPORT.ordinal()] = 8;
      $SwitchMap$kt$bean$kgids$TodoType[TodoType.GROW_EVALUATION_REPORT.ordinal()] = 9;
   }
}
