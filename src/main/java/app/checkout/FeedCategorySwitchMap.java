/*
 * Builds one lookup table from a FeedCategory ordinal to a switch case number from 1 to 3; any
 * constant not set here keeps Java's default 0.
 */
package app.checkout;

import com.velbemex.client.entity.FeedCategory;

/**
 * Switch table mapping {@link FeedCategory} ordinals to case labels.
 */
public final class FeedCategorySwitchMap {
	public static final int[] $SwitchMap$com$velbemex$client$entity$FeedCategory = new int[FeedCategory.values().length];

	static {
		$SwitchMap$com$velbemex$client$entity$FeedCategory[FeedCategory.DEFAULT.ordinal()] = 1;
		// For example, the slot at EMATERIAL's ordinal holds 2, so a switch reading it takes the
		// second case.
		$SwitchMap$com$velbemex$client$entity$FeedCategory[FeedCategory.EMATERIAL.ordinal()] = 2;
		$SwitchMap$com$velbemex$client$entity$FeedCategory[FeedCategory.TEACHING_PLAN_REAL.ordinal()] = 3;
	}
}
