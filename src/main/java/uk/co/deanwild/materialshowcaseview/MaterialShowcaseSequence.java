package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows its showcases one after another, each once the one before is dismissed. With a sequence
 * id it resumes where it was left and does not run again once finished.
 */
public class MaterialShowcaseSequence implements IDetachedListener {

    Activity mActivity;
    private boolean mSingleUse = false;

    private int mSequencePosition = 0;

    private OnSequenceItemShownListener mOnItemShownListener = null;
    private OnSequenceItemDismissedListener mOnItemDismissedListener = null;

    Queue<MaterialShowcaseView> mShowcaseQueue;

    PrefsManager mPrefsManager;
    private ShowcaseConfig mConfig;

    public MaterialShowcaseSequence(Activity activity) {
        this.mActivity = activity;
        mShowcaseQueue = new LinkedList<>();
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceTitle) {
        this(activity);
        singleUse(sequenceTitle);
    }


    /**
     * Shows the next queued view unless the activity is finishing. When nothing is shown and a
     * title was set, mPrefsManager.setFired() is called instead.
     */
    private void showNextItem() {
        if (mShowcaseQueue.size() > 0 && !mActivity.isFinishing()) {
            MaterialShowcaseView showcaseView = mShowcaseQueue.remove();
            showcaseView.setDetachedListener(this);
            showcaseView.show(mActivity);

            if (mOnItemShownListener != null) {
                mOnItemShownListener.onShow(showcaseView, mSequencePosition);
            }
        } else {
            if (mSingleUse)
                mPrefsManager.setFired();

        }

    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView showcaseView) {
        if (mConfig != null) {
            showcaseView.setConfig(mConfig);
        }
        mShowcaseQueue.add(showcaseView);
        return this;
    }

    /**
     * With a title set, an already-finished sequence returns at once. Otherwise the first mSequencePosition stored
     * items are dropped, and poll on an empty queue simply returns null.
     */
    public void start() {
        if (mSingleUse) {
            if (hasFired()) {
                return;

            } else {
                mSequencePosition = mPrefsManager.getSequenceStatus();

                // skip the items that were already shown before
                if (mSequencePosition > 0) {
                    for (int i = 0; i < mSequencePosition; i++) {
                        mShowcaseQueue.poll();
                    }
                }
            }
        }
        if (mShowcaseQueue.size() > 0) {
            showNextItem();
        }
    }


    public MaterialShowcaseSequence singleUse(String sequenceTitle) {
        mSingleUse = true;
        mPrefsManager = new PrefsManager(mActivity, sequenceTitle);
        return this;
    }


    /** Called with each showcase as it is shown and its place in the sequence. */
    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        mOnItemShownListener = listener;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        mOnItemDismissedListener = listener;
    }

    /**
     * Requires a sequence title; mPrefsManager is null until one is set.
     */
    public boolean hasFired() {
        return (mPrefsManager.getSequenceStatus() == PrefsManager.SEQUENCE_FINISHED);
    }

    @Override
    public void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasAttached) {
        // Cleared first so a repeated detach cannot advance the sequence twice.
        showcaseView.setDetachedListener(null);

        if (wasAttached) {

            if (mOnItemDismissedListener != null) {
                mOnItemDismissedListener.onDismiss(showcaseView, mSequencePosition);
            }

            if (mPrefsManager != null) {
                // Pre-increment stores the count already dismissed. After the first view, 1 is
                // stored, so the next start skips one item.
                mPrefsManager.setSequenceStatus(++mSequencePosition);
            }

            showNextItem();
        }
    }

    /** Applies to the showcases added after it. */
    public void setConfig(ShowcaseConfig config) {
        this.mConfig = config;
    }

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView sv, int index);
    }

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView sv, int index);
    }

}
