package uk.co.deanwild.materialshowcaseview;

/**
 * Told when a showcase view leaves the screen; wasAttached is false when it was never shown.
 */
public interface IDetachedListener {
    void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasAttached);
}
