package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;
import android.graphics.Typeface;

public class h_2 {

    private long a = 0;

    public void a(long a) {
        this.a = a;
    }

    public long b() {
        return a;
    }

    private int e = Color.parseColor("#ffffff");

    public int c() {
        return e;
    }

    private Typeface c = Typeface.DEFAULT_BOLD;

    public Typeface d(){
        return c;
    }

    private long f = 300L;

    public long e() {
        return f;
    }

    /**
     * The eight-digit string is ARGB, so the leading byte makes this color partly transparent.
     */
    private int b = Color.parseColor("#dd335075");

    public int f() {
        return b;
    }

    private boolean i = false;

    public boolean g() {
        return i;
    }

    /**
     * One shared default instance that every config starts with.
     */
    public static final uk.co.deanwild.materialshowcaseview.shape.Shape j = new uk.co.deanwild.materialshowcaseview.shape.CircleShape();
    private uk.co.deanwild.materialshowcaseview.shape.Shape g = h_2.j;

    public uk.co.deanwild.materialshowcaseview.shape.Shape h() {
        return g;
    }

    private int h = 10;

    public int i() {
        return h;
    }

    private int d = Color.parseColor("#ffffff");

    public int a() {
        return d;
    }

}
