/*
 * Holds the settings that a sequence copies onto each showcase added after its setConfig: the
 * delay, fade time, hole shape and padding, plus colours and dismiss text style. Only the delay
 * can be changed; the rest keep their defaults. A showcase's constructor also reads its mask
 * colour, fade time and padding from a fresh instance.
 */
package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;
import android.graphics.Typeface;

import uk.co.deanwild.materialshowcaseview.shape.CircleShape;
import uk.co.deanwild.materialshowcaseview.shape.Shape;

/**
 * Settings that a sequence gives each of its showcases.
 */
public class ShowcaseConfig {

    /**
     * With 0, a showcase is still posted and added on a later main-loop turn.
     */
    private long mDelay = 0;

    /** Milliseconds to wait before each showcase appears. */
    public void setDelay(long delay) {
        this.mDelay = delay;
    }

    public long getDelay() {
        return mDelay;
    }

    private int mDismissTextColor = Color.parseColor("#ffffff");

    public int getDismissTextColor() {
        return mDismissTextColor;
    }

    private Typeface mDismissTextStyle = Typeface.DEFAULT_BOLD;

    public Typeface getDismissTextStyle(){
        return mDismissTextStyle;
    }

    /**
     * Used for both the fade in and the fade out.
     */
    private long mFadeDuration = 300L;

    public long getFadeDuration() {
        return mFadeDuration;
    }

    private int mMaskColour = Color.parseColor("#dd335075");

    public int getMaskColor() {
        return mMaskColour;
    }

    private boolean renderOverNav = false;

    public boolean getRenderOverNavigationBar() {
        return renderOverNav;
    }

    /**
     * One CircleShape instance, which holds no fields, is shared by every config and showcase that
     * keeps the default.
     */
    public static final Shape DEFAULT_SHAPE = new CircleShape();
    private Shape mShape = ShowcaseConfig.DEFAULT_SHAPE;

    public Shape getShape() {
        return mShape;
    }

    /**
     * Added to the circle's radius, and to the gap between the target and the text box.
     */
    private int mShapePadding = 10;

    public int getShapePadding() {
        return mShapePadding;
    }

    private int mContentTextColor = Color.parseColor("#ffffff");

    public int getContentTextColor() {
        return mContentTextColor;
    }

}
