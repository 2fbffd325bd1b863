/*
 * Maps each ResourceLibEntityType constant, by ordinal, to a case number from 1 to 18 in one table
 * filled by the static initializer on first use of the class. The numbers follow the listing
 * order: FEED through SEARCH_ALL first, then the other SEARCH_ kinds, then the TAB_ kinds, then
 * MINIPROG_PATH and CORNER_SCHEME. Constants not listed keep 0.
 */
package kt.beldario.activity.memberids.adapter;

import kt.bean.kgids.ResourceLibEntityType;

public final class ResourceLibEntityTypeSwitchMap {
   public static final int[] $SwitchMap$kt$bean$kgids$ResourceLibEntityType = new int[ResourceLibEntityType.values().length];

   static {
      // The array has values().length slots, so a constant added to the enum still has a valid
      // index and reads 0 until it is listed here.
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.FEED.ordinal()] = 1;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.EMATERIAL.ordinal()] = 2;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.TEACHING_PLAN.ordinal()] = 3;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.COURSE.ordinal()] = 4;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.URL.ordinal()] = 5;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.FOLDER.ordinal()] = 6;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.GROUP_FEED_LIST.ordinal()] = 7;
      // The SEARCH_ kinds take 8 through 12, with SEARCH_ALL at 8 and SEARCH_USER at 12.
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.SEARCH_ALL.ordinal()] = 8;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.SEARCH_EMATERIAL.ordinal()] = 9;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.SEARCH_TEACHING_PLAN.ordinal()] = 10;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.SEARCH_COURSE.ordinal()] = 11;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.SEARCH_USER.ordinal()] = 12;
      // The TAB_ kinds take 13 through 16.
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.TAB_EMATERIAL.ordinal()] = 13;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.TAB_COURSE.ordinal()] = 14;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.TAB_TEACHING_PLAN.ordinal()] = 15;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.TAB_PHOTO_GALLARY.ordinal()] = 16;
      // MINIPROG_PATH reads 17 and CORNER_SCHEME reads 18, the highest number in this table.
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.MINIPROG_PATH.ordinal()] = 17;
      $SwitchMap$kt$bean$kgids$ResourceLibEntityType[ResourceLibEntityType.CORNER_SCHEME.ordinal()] = 18;
   }
}
