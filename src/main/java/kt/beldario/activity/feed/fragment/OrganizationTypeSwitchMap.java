/*
 * Keeps two ordinal-indexed tables for OrganizationType, filled by the static initializer on first
 * use of the class. Both map AUTHED_KINDERGARTEN, AUTHED_ORGANIZATION, FAMOUS_TEACHER and
 * INVITED_MEDIA to 1 through 4 in that order, and any other constant reads 0.
 */
package kt.beldario.activity.feed.fragment;

import com.velbemex.client.entity.OrganizationType;

public final class OrganizationTypeSwitchMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$OrganizationType = new int[OrganizationType.values().length];
   public static final int[] $SwitchMap$com$velbemex$client$entity$OrganizationType$;

   static {
      $SwitchMap$com$velbemex$client$entity$OrganizationType[OrganizationType.AUTHED_KINDERGARTEN.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$OrganizationType[OrganizationType.AUTHED_ORGANIZATION.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$OrganizationType[OrganizationType.FAMOUS_TEACHER.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$OrganizationType[OrganizationType.INVITED_MEDIA.ordinal()] = 4;
      // A separate array with the same length as the first table, so an ordinal that is valid for
      // one is valid for the other.
      $SwitchMap$com$velbemex$client$entity$OrganizationType$ = new int[OrganizationType.values().length];
      $SwitchMap$com$velbemex$client$entity$OrganizationType$[OrganizationType.AUTHED_KINDERGARTEN.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$OrganizationType$[OrganizationType.AUTHED_ORGANIZATION.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$OrganizationType$[OrganizationType.FAMOUS_TEACHER.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$OrganizationType$[OrganizationType.INVITED_MEDIA.ordinal()] = 4;
   }
}
