package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

/**
 * Shows its showcases one after another, each once the one before is dismissed. With a sequence
 * id it resumes where it was left and does not run again once finished.
 */
public class MaterialShowcaseSequence extends f_2 {
    private ShowcaseConfig config;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        super(activity, sequenceId);
    }

    /** Called with each showcase as it is shown and its place in the sequence. */
    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        mOnItemShownListener = listener;
    }

    /** Applies to the showcases added after it. */
    public void setConfig(ShowcaseConfig config) {
        this.config = config;
        a(config);
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView showcaseView) {
        if (config != null) {
            showcaseView.setConfig(config);
        }
        a(showcaseView);
        return this;
    }

    public void start() {
        b();
    }
}
