/*
 * Builds a lookup table, once, when the class loads: it turns a FilterType constant's ordinal into
 * a fixed small number, so other code can branch on a filter type by that number. The array is
 * sized from FilterType.values(). The static block then writes 140 entries, numbered 1 through
 * 140, each at one named constant's current ordinal. Readers index the public array with
 * someType.ordinal() and get back that constant's number, or 0 if no line below names the
 * constant. There are no methods and no other state, and the table is full before any code can
 * read it.
 */
package com.example.libimagefilter.factory;

/**
 * Maps each {@link FilterType} ordinal to its case index in switch statements over filter types.
 */
public final class FilterTypeSwitchMap {
    /**
     * Calling FilterType.values() here makes FilterType initialize before this array exists.
     * Because the length equals the number of enum constants, indexing with any constant's
     * ordinal() stays in bounds, even after constants are added. A new int array starts filled
     * with 0, and nothing below writes 0. An untouched slot therefore tells a reader that the
     * constant has no assigned number. The final modifier keeps the field pointing at this one
     * array, and the static block fills its slots.
     */
    public static final int[] $SwitchMap$com$example$libimagefilter$filter$factory$FilterType = new int[FilterType.values().length];

    static {
        // The JVM runs this static block once, while it initializes the class, before any code
        // outside the class can read the field. Each line takes the constant's ordinal at run time
        // instead of a fixed index. If constants in FilterType are reordered, each one keeps the
        // number written here. For example, table[FilterType.NONE.ordinal()] reads 1 wherever NONE
        // sits in the enum. Numbering starts at 1, not 0, so that the default 0 still means "not
        // mapped".
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.NONE.ordinal()] = 1;
        // The numbers go up by one per line in the order written here, not in enum order. So
        // WHITECAT reads back 2 and, further down, WALDEN reads back 8. A switch that branches on
        // this table reaches the branch for that literal number. Changing the literal on an
        // existing line moves that constant to a different branch of such a switch.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.WHITECAT.ordinal()] = 2;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLACKCAT.ordinal()] = 3;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SKINWHITEN.ordinal()] = 4;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.ROMANCE.ordinal()] = 5;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SAKURA.ordinal()] = 6;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.AMARO.ordinal()] = 7;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.WALDEN.ordinal()] = 8;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.ANTIQUE.ordinal()] = 9;
        // Every number is a literal. Adding a line in the middle shifts no other entry by itself.
        // But reusing a number that is already taken would make two constants look the same to any
        // code comparing these numbers.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CALM.ordinal()] = 10;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BRANNAN.ordinal()] = 11;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BROOKLYN.ordinal()] = 12;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.EARLYBIRD.ordinal()] = 13;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.FREUD.ordinal()] = 14;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.HEFE.ordinal()] = 15;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.HUDSON.ordinal()] = 16;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.INKWELL.ordinal()] = 17;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.KEVIN.ordinal()] = 18;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.LOMO.ordinal()] = 19;
        // A slot holds a single int. If the same constant appeared on two lines, the later
        // assignment would overwrite the earlier one, and the earlier number would map to nothing.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.N1977.ordinal()] = 20;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.NASHVILLE.ordinal()] = 21;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.PIXAR.ordinal()] = 22;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.RISE.ordinal()] = 23;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SIERRA.ordinal()] = 24;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SUTRO.ordinal()] = 25;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.TOASTER2.ordinal()] = 26;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.VALENCIA.ordinal()] = 27;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.XPROII.ordinal()] = 28;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.EVERGREEN.ordinal()] = 29;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.HEALTHY.ordinal()] = 30;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.COOL.ordinal()] = 31;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.EMERALD.ordinal()] = 32;
        // The numbers continue from 42 to 43 with no gap. Each number in the block is used by
        // exactly one constant, and every value from 1 to 140 appears once.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.LATTE.ordinal()] = 33;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.WARM.ordinal()] = 34;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.TENDER.ordinal()] = 35;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SWEETS.ordinal()] = 36;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.NOSTALGIA.ordinal()] = 37;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.FAIRYTALE.ordinal()] = 38;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SUNRISE.ordinal()] = 39;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SUNSET.ordinal()] = 40;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CRAYON.ordinal()] = 41;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SKETCH.ordinal()] = 42;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BRIGHTNESS.ordinal()] = 43;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CONTRAST.ordinal()] = 44;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.EXPOSURE.ordinal()] = 45;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.HUE.ordinal()] = 46;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SATURATION.ordinal()] = 47;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SHARPEN.ordinal()] = 48;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.IMAGE_ADJUST.ordinal()] = 49;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.GAMMA.ordinal()] = 50;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.INVERT.ordinal()] = 51;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.PIXELATION.ordinal()] = 52;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.GRAYSCALE.ordinal()] = 53;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SEPIA.ordinal()] = 54;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SOBEL_EDGE_DETECTION.ordinal()] = 55;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.THRESHOLD_EDGE_DETECTION.ordinal()] = 56;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.THREE_X_THREE_CONVOLUTION.ordinal()] = 57;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.EMBOSS.ordinal()] = 58;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.POSTERIZE.ordinal()] = 59;
        // The BLEND_ constants take the unbroken range 70 to 93, twenty-four entries from
        // BLEND_DIFFERENCE to BLEND_NORMAL. Among the numbers written here, a test for a value
        // between 70 and 93 inclusive picks out exactly these constants and no others.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.FILTER_GROUP.ordinal()] = 60;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.HIGHLIGHT_SHADOW.ordinal()] = 61;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.MONOCHROME.ordinal()] = 62;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.OPACITY.ordinal()] = 63;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.RGB.ordinal()] = 64;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.WHITE_BALANCE.ordinal()] = 65;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.VIGNETTE.ordinal()] = 66;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.TONE_CURVE.ordinal()] = 67;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.LUMINANCE.ordinal()] = 68;
        // The constant name is written as it is declared in FilterType. The line must match that
        // spelling exactly or the class will not compile.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.LUMINANCE_THRESHSOLD.ordinal()] = 69;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_DIFFERENCE.ordinal()] = 70;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_SOURCE_OVER.ordinal()] = 71;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_COLOR_BURN.ordinal()] = 72;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_COLOR_DODGE.ordinal()] = 73;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_DARKEN.ordinal()] = 74;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_DISSOLVE.ordinal()] = 75;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_EXCLUSION.ordinal()] = 76;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_HARD_LIGHT.ordinal()] = 77;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_LIGHTEN.ordinal()] = 78;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_ADD.ordinal()] = 79;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_DIVIDE.ordinal()] = 80;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_MULTIPLY.ordinal()] = 81;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_OVERLAY.ordinal()] = 82;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_SCREEN.ordinal()] = 83;
        // After the BLEND_ range ends at 93, numbering goes on at 94 with constants that have
        // neither the BLEND_ nor the CUSTOM_ prefix. This run continues up to SOLARIZE at 119 and
        // VIBRANCE at 120.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_ALPHA.ordinal()] = 84;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_COLOR.ordinal()] = 85;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_HUE.ordinal()] = 86;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_SATURATION.ordinal()] = 87;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_LUMINOSITY.ordinal()] = 88;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_LINEAR_BURN.ordinal()] = 89;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_SOFT_LIGHT.ordinal()] = 90;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_SUBTRACT.ordinal()] = 91;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_CHROMA_KEY.ordinal()] = 92;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BLEND_NORMAL.ordinal()] = 93;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.LOOKUP_AMATORKA.ordinal()] = 94;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.GAUSSIAN_BLUR.ordinal()] = 95;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CROSSHATCH.ordinal()] = 96;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BOX_BLUR.ordinal()] = 97;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CGA_COLORSPACE.ordinal()] = 98;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.DILATION.ordinal()] = 99;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.KUWAHARA.ordinal()] = 100;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.RGB_DILATION.ordinal()] = 101;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.TOON.ordinal()] = 102;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SMOOTH_TOON.ordinal()] = 103;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BULGE_DISTORTION.ordinal()] = 104;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.GLASS_SPHERE.ordinal()] = 105;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.HAZE.ordinal()] = 106;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.LAPLACIAN.ordinal()] = 107;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.NON_MAXIMUM_SUPPRESSION.ordinal()] = 108;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SPHERE_REFRACTION.ordinal()] = 109;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SWIRL.ordinal()] = 110;
        // The CUSTOM_ constants take twenty numbers in a row, 121 to 140. No other constant uses
        // that range, so a number in it always comes from one of these lines.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.WEAK_PIXEL_INCLUSION.ordinal()] = 111;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.FALSE_COLOR.ordinal()] = 112;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.COLOR_BALANCE.ordinal()] = 113;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.LEVELS_FILTER_MIN.ordinal()] = 114;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.HALFTONE.ordinal()] = 115;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.BILATERAL_BLUR.ordinal()] = 116;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.ZOOM_BLUR.ordinal()] = 117;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.TRANSFORM2D.ordinal()] = 118;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.SOLARIZE.ordinal()] = 119;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.VIBRANCE.ordinal()] = 120;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_MH1.ordinal()] = 121;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_MX2.ordinal()] = 122;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_MN6.ordinal()] = 123;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_BEAUTY.ordinal()] = 124;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_MH13.ordinal()] = 125;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_MN63.ordinal()] = 126;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_SHENXI.ordinal()] = 127;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_MEISHIJIAOPIAN.ordinal()] = 128;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_GAOJIZHAZHI.ordinal()] = 129;
        // CUSTOM_NONE gets 140 and NONE gets 1. They are different constants with different
        // numbers, so any code comparing these numbers treats them as two separate cases, not as
        // one "no filter" value.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_LIAOLIJIA.ordinal()] = 130;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_LIAOLIJIA_T1.ordinal()] = 131;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_RIXI.ordinal()] = 132;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_RIXI_1.ordinal()] = 133;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_GUOZHI.ordinal()] = 134;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_GUOZHI_1.ordinal()] = 135;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_LENGDIAO.ordinal()] = 136;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_LENGDIAO_1.ordinal()] = 137;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_GANJINGNAIBAI.ordinal()] = 138;
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_GANJINGNAIBAI_1.ordinal()] = 139;
        // This is the highest number assigned. If a constant is added to FilterType, its slot
        // exists at once because of the array sizing, but it reads 0 until a line here assigns it.
        // The next unused number is 141. If a constant named in this block is removed from
        // FilterType, this class stops compiling at that line, which points straight to the entry
        // that must go.
        $SwitchMap$com$example$libimagefilter$filter$factory$FilterType[FilterType.CUSTOM_NONE.ordinal()] = 140;
    }
}
