package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Queue;

public class f_2 implements IDetachedListener {

    Activity d;
    private boolean c = false;

    private int e = 0;

    b_2 f = null;
    private a_2 g = null;

    Queue<MaterialShowcaseView> b;

    PrefsManager a;

    public f_2(Activity activity) {
        this.d = activity;
        b = new LinkedList<>();
    }

    public f_2(Activity activity, String sequenceTitle) {
        this(activity);
        a(sequenceTitle);
    }


    /**
     * Shows the next queued view unless the activity is finishing. When nothing is shown and a
     * title was set, a.setFired() is called instead.
     */
    private void c() {
        if (b.size() > 0 && !d.isFinishing()) {
            MaterialShowcaseView showcaseView = b.remove();
            showcaseView.setDetachedListener(this);
            showcaseView.a(d);

            if (f != null) {
                f.a(showcaseView, e);
            }
        } else {
            if (c)
                a.setFired();

        }

    }

    public f_2 a(MaterialShowcaseView showcaseView) {
        b.add(showcaseView);
        return this;
    }

    /**
     * With a title set, an already-finished sequence returns at once. Otherwise the first e stored
     * items are dropped, and poll on an empty queue simply returns null.
     */
    public void b() {
        if (c) {
            if (a()) {
                return;

            } else {
                e = a.getSequenceStatus();

                // skip the items that were already shown before
                if (e > 0) {
                    for (int i = 0; i < e; i++) {
                        b.poll();
                    }
                }
            }
        }
        if (b.size() > 0) {
            c();
        }
    }


    public f_2 a(String sequenceTitle) {
        c = true;
        a = new PrefsManager(d, sequenceTitle);
        return this;
    }


    public void a(a_2 listener) {
        g = listener;
    }

    /**
     * Requires a sequence title; a is null until one is set.
     */
    public boolean a() {
        return (a.getSequenceStatus() == PrefsManager.SEQUENCE_FINISHED);
    }

    @Override
    public void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasAttached) {
        // Cleared first so a repeated detach cannot advance the sequence twice.
        showcaseView.setDetachedListener(null);

        if (wasAttached) {

            if (g != null) {
                g.a(showcaseView, e);
            }

            if (a != null) {
                // Pre-increment stores the count already dismissed. After the first view, 1 is
                // stored, so the next start skips one item.
                a.setSequenceStatus(++e);
            }

            c();
        }
    }

    public void a(h_2 config) {

    }

    public interface a_2 {
        void a(MaterialShowcaseView sv, int index);
    }

    public interface b_2 {
        void a(MaterialShowcaseView sv, int index);
    }

}
