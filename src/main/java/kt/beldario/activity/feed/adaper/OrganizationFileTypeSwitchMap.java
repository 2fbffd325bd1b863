/*
 * Holds three lookup tables keyed by enum ordinal, two for OrganizationType and one for FileType,
 * all filled once by the static initializer when the class is first used. A reader indexes a table
 * with constant.ordinal() and gets a case number from 1 upward, while constants not listed keep
 * Java's default int value 0. Both OrganizationType tables hold identical numbers, so either gives
 * the same result for the same constant.
 */
package kt.beldario.activity.feed.adaper;

import com.velbemex.client.entity.FileType;
import com.velbemex.client.entity.OrganizationType;

public final class OrganizationFileTypeSwitchMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$OrganizationType = new int[OrganizationType.values().length];
   /**
    * Declared final without an initializer, so the static block below must assign it exactly once,
    * which it does before filling it.
    */
   public static final int[] $SwitchMap$com$velbemex$client$entity$OrganizationType$;
   public static final int[] $SwitchMap$com$velbemex$client$entity$FileType;

   static {
      $SwitchMap$com$velbemex$client$entity$OrganizationType[OrganizationType.AUTHED_KINDERGARTEN.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$OrganizationType[OrganizationType.AUTHED_ORGANIZATION.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$OrganizationType[OrganizationType.FAMOUS_TEACHER.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$OrganizationType[OrganizationType.INVITED_MEDIA.ordinal()] = 4;
      $SwitchMap$com$velbemex$client$entity$OrganizationType$ = new int[OrganizationType.values().length];
      $SwitchMap$com$velbemex$client$entity$OrganizationType$[OrganizationType.AUTHED_KINDERGARTEN.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$OrganizationType$[OrganizationType.AUTHED_ORGANIZATION.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$OrganizationType$[OrganizationType.FAMOUS_TEACHER.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$OrganizationType$[OrganizationType.INVITED_MEDIA.ordinal()] = 4;
      $SwitchMap$com$velbemex$client$entity$FileType = new int[FileType.values().length];
      $SwitchMap$com$velbemex$client$entity$FileType[FileType.VIDEO.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$FileType[FileType.IMAGE.ordinal()] = 2;
      // DOC reads 3 in this table, while FileTypeSwitchMap in the same package lists no DOC, so
      // DOC reads 0 there.
      $SwitchMap$com$velbemex$client$entity$FileType[FileType.DOC.ordinal()] = 3;
   }
}
