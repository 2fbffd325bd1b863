/*
 * Builds four ordinal-indexed tables, two for FeedCategory and two for FeedShowType, in one static
 * initializer that runs on first use of the class. Each array is sized by its enum's
 * values().length, so any constant's ordinal is a valid index. A lookup returns the listed case
 * number, or 0 for a constant not listed.
 */
package kt.beldario.activity.feed.category;

import com.velbemex.client.entity.FeedCategory;
import com.velbemex.client.entity.FeedShowType;

public final class FeedSwitchMap {
   public static final int[] $SwitchMap$com$velbemex$client$entity$FeedCategory = new int[FeedCategory.values().length];
   public static final int[] $SwitchMap$com$velbemex$client$entity$FeedShowType;
   public static final int[] $SwitchMap$com$velbemex$client$entity$FeedCategory$;
   public static final int[] $SwitchMap$com$velbemex$client$entity$FeedShowType$;

   static {
      // TEACHING_PLAN is absent from this first table, so it reads 0 here, and TEACHING_PLAN_REAL
      // takes 3.
      $SwitchMap$com$velbemex$client$entity$FeedCategory[FeedCategory.DEFAULT.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$FeedCategory[FeedCategory.EMATERIAL.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$FeedCategory[FeedCategory.TEACHING_PLAN_REAL.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$FeedShowType = new int[FeedShowType.values().length];
      $SwitchMap$com$velbemex$client$entity$FeedShowType[FeedShowType.NOMAL.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$FeedShowType[FeedShowType.PRODUCT.ordinal()] = 2;
      // Unlike the first FeedCategory table, this one lists TEACHING_PLAN as 2, which moves
      // EMATERIAL to 3 and TEACHING_PLAN_REAL to 4, so numbers from the two tables must not be
      // mixed.
      $SwitchMap$com$velbemex$client$entity$FeedCategory$ = new int[FeedCategory.values().length];
      $SwitchMap$com$velbemex$client$entity$FeedCategory$[FeedCategory.DEFAULT.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$FeedCategory$[FeedCategory.TEACHING_PLAN.ordinal()] = 2;
      $SwitchMap$com$velbemex$client$entity$FeedCategory$[FeedCategory.EMATERIAL.ordinal()] = 3;
      $SwitchMap$com$velbemex$client$entity$FeedCategory$[FeedCategory.TEACHING_PLAN_REAL.ordinal()] = 4;
      // Same contents as the first FeedShowType table: NOMAL reads 1 and PRODUCT reads 2.
      $SwitchMap$com$velbemex$client$entity$FeedShowType$ = new int[FeedShowType.values().length];
      $SwitchMap$com$velbemex$client$entity$FeedShowType$[FeedShowType.NOMAL.ordinal()] = 1;
      $SwitchMap$com$velbemex$client$entity$FeedShowType$[FeedShowType.PRODUCT.ordinal()] = 2;
   }
}
