/*
 * Builds two lookup tables from a FilterType ordinal to switch case numbers. The first sets only
 * CUSTOM_BEAUTY, as 1. The second numbers 70 constants from 1 to 70 in the order written, from
 * NONE to CUSTOM_GANJINGNAIBAI_1. Both arrays are sized to FilterType.values().length, so every
 * ordinal falls within range. A constant that is not listed keeps Java's default 0, which matches
 * none of the case numbers.
 */
package filter.label;

import com.example.libimagefilter.factory.FilterType;

/**
 * Switch tables mapping {@link FilterType} ordinals to case labels.
 */
public final class FilterTypeSwitchMap {
	/**
	 * Field initializers and static blocks run in source order, so this array exists before the
	 * block below writes to it. Only the CUSTOM_BEAUTY slot gets set, and every other slot stays
	 * 0.
	 */
	public static final int[] $SwitchMap$com$example$libimagefilter$core$type$FilterType = new int[FilterType.values().length];
	/**
	 * This field has no initializer, so the static block assigns it exactly once, before any entry
	 * is written.
	 */
	public static final int[] $SwitchMap$com$example$libimagefilter$core$type$FilterType$;

	static {
		$SwitchMap$com$example$libimagefilter$core$type$FilterType[FilterType.CUSTOM_BEAUTY.ordinal()] = 1;
		// The allocation must come before the 70 writes that follow, which fill this array.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$ = new int[FilterType.values().length];
		// NONE gets 1 here, while the first table leaves NONE at 0, because each table keeps its
		// own numbering.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.NONE.ordinal()] = 1;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.WHITECAT.ordinal()] = 2;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.BLACKCAT.ordinal()] = 3;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.ROMANCE.ordinal()] = 4;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SAKURA.ordinal()] = 5;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.AMARO.ordinal()] = 6;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.BRANNAN.ordinal()] = 7;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.BROOKLYN.ordinal()] = 8;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.EARLYBIRD.ordinal()] = 9;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.FREUD.ordinal()] = 10;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.HEFE.ordinal()] = 11;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.HUDSON.ordinal()] = 12;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.INKWELL.ordinal()] = 13;
		// Case numbers rise by one per line, so a constant's value equals its place in this list.
		// For example, KEVIN is the fourteenth write and reads 14.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.KEVIN.ordinal()] = 14;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.LOMO.ordinal()] = 15;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.N1977.ordinal()] = 16;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.NASHVILLE.ordinal()] = 17;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.PIXAR.ordinal()] = 18;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.RISE.ordinal()] = 19;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SIERRA.ordinal()] = 20;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SUTRO.ordinal()] = 21;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.TOASTER2.ordinal()] = 22;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.VALENCIA.ordinal()] = 23;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.WALDEN.ordinal()] = 24;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.XPROII.ordinal()] = 25;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.ANTIQUE.ordinal()] = 26;
		// CALM reads 27. The case numbers are independent of FilterType's ordinals, which serve
		// only as indexes.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CALM.ordinal()] = 27;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.COOL.ordinal()] = 28;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.EMERALD.ordinal()] = 29;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.EVERGREEN.ordinal()] = 30;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.FAIRYTALE.ordinal()] = 31;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.HEALTHY.ordinal()] = 32;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.NOSTALGIA.ordinal()] = 33;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.TENDER.ordinal()] = 34;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SWEETS.ordinal()] = 35;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.LATTE.ordinal()] = 36;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.WARM.ordinal()] = 37;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SUNRISE.ordinal()] = 38;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SUNSET.ordinal()] = 39;
		// SKINWHITEN's slot holds 40, so a switch reading it for that constant takes the fortieth
		// case.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SKINWHITEN.ordinal()] = 40;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CRAYON.ordinal()] = 41;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SKETCH.ordinal()] = 42;
		// CONTRAST through IMAGE_ADJUST take the numbers 43 to 50, in the order written.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CONTRAST.ordinal()] = 43;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.BRIGHTNESS.ordinal()] = 44;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.EXPOSURE.ordinal()] = 45;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.HUE.ordinal()] = 46;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SATURATION.ordinal()] = 47;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.SHARPEN.ordinal()] = 48;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.VIBRANCE.ordinal()] = 49;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.IMAGE_ADJUST.ordinal()] = 50;
		// CUSTOM_BEAUTY reads 51 in this table but 1 in the first. Each switch must read the table
		// whose numbers its cases were written against.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_BEAUTY.ordinal()] = 51;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_MH1.ordinal()] = 52;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_NONE.ordinal()] = 53;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_MX2.ordinal()] = 54;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_MN6.ordinal()] = 55;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_MH13.ordinal()] = 56;
		// CUSTOM_MN63 reads 57, one past CUSTOM_MH13 at 56.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_MN63.ordinal()] = 57;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_SHENXI.ordinal()] = 58;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_MEISHIJIAOPIAN.ordinal()] = 59;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_GAOJIZHAZHI.ordinal()] = 60;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_LIAOLIJIA.ordinal()] = 61;
		// Paired names such as CUSTOM_LIAOLIJIA and CUSTOM_LIAOLIJIA_T1 get separate, adjacent
		// numbers, 61 and 62, so a switch can tell them apart.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_LIAOLIJIA_T1.ordinal()] = 62;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_RIXI.ordinal()] = 63;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_RIXI_1.ordinal()] = 64;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_GUOZHI.ordinal()] = 65;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_GUOZHI_1.ordinal()] = 66;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_LENGDIAO.ordinal()] = 67;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_LENGDIAO_1.ordinal()] = 68;
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_GANJINGNAIBAI.ordinal()] = 69;
		// This is the last write: CUSTOM_GANJINGNAIBAI_1 reads 70, the highest case number. A
		// constant added to FilterType without a line here would read 0.
		$SwitchMap$com$example$libimagefilter$core$type$FilterType$[FilterType.CUSTOM_GANJINGNAIBAI_1.ordinal()] = 70;
	}
}
