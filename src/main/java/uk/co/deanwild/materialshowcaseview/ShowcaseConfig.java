package uk.co.deanwild.materialshowcaseview;

/**
 * Settings that a sequence gives each of its showcases.
 */
public class ShowcaseConfig extends h_2 {
    /** Milliseconds to wait before each showcase appears. */
    public void setDelay(long delay) {
        a(delay);
    }
}
