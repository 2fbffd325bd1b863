/*
 * Builds two lookup tables from a ProductEntityType ordinal to switch case numbers. The first sets
 * only COURSE, as 1. The second sets COURSE as 1 and TEACHING_PLAN_SELECTED as 2. Constants left
 * unset read 0.
 */
package app.checkout;

import com.velbemex.client.entity.ProductEntityType;

/**
 * Switch tables mapping {@link ProductEntityType} ordinals to case labels.
 */
public final class ProductEntityTypeSwitchMap {
	public static final int[] $SwitchMap$com$velbemex$client$entity$ProductEntityType = new int[ProductEntityType.values().length];
	public static final int[] $SwitchMap$com$velbemex$client$entity$ProductEntityType$;

	static {
		$SwitchMap$com$velbemex$client$entity$ProductEntityType[ProductEntityType.COURSE.ordinal()] = 1;
		// The second table has no field initializer, so it is allocated here, before its entries
		// are written.
		$SwitchMap$com$velbemex$client$entity$ProductEntityType$ = new int[ProductEntityType.values().length];
		$SwitchMap$com$velbemex$client$entity$ProductEntityType$[ProductEntityType.COURSE.ordinal()] = 1;
		$SwitchMap$com$velbemex$client$entity$ProductEntityType$[ProductEntityType.TEACHING_PLAN_SELECTED.ordinal()] = 2;
	}
}
