/*
 * Stand-in for overscroll-decor (me.everything.android.ui.overscroll.OverScrollDecoratorHelper): gives a
 * list or a horizontal scroll view an iOS-style bounce. Dragged on past its start or end, the view
 * follows the finger at a third of the distance, and springs back when released.
 */
package me.everything.android.ui.overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private static final float DRAG_RATIO = 3f;
    private static final int BOUNCE_BACK_DURATION = 200;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // Returns nothing here, whereas the library returns an IOverScrollDecor for adding state
        // and update listeners and for detaching.
        decorate(recyclerView, orientation == ORIENTATION_HORIZONTAL);
    }

    public static void setUpOverScroll(HorizontalScrollView scrollView) {
        decorate(scrollView, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void decorate(final View view, final boolean horizontal) {
        if (view == null) {
            return;
        }
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mLast;
            private boolean mDragging;

            private float position(MotionEvent event) {
                return horizontal ? event.getRawX() : event.getRawY();
            }

            private float offset() {
                return horizontal ? view.getTranslationX() : view.getTranslationY();
            }

            private void setOffset(float value) {
                if (horizontal) {
                    view.setTranslationX(value);
                } else {
                    view.setTranslationY(value);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLast = position(event);
                        return false;
                    case MotionEvent.ACTION_MOVE: {
                        float now = position(event);
                        float delta = now - mLast;
                        mLast = now;
                        // Pulling toward the end that the content can no longer scroll to.
                        int direction = delta > 0 ? -1 : 1;
                        boolean atEdge = horizontal ? !view.canScrollHorizontally(direction) : !view.canScrollVertically(direction);
                        if (mDragging || (atEdge && delta != 0)) {
                            float next = offset() + delta / DRAG_RATIO;
                            if (mDragging && Math.signum(next) != Math.signum(offset()) && offset() != 0) {
                                // Back at rest position: the content scrolls normally again.
                                setOffset(0);
                                mDragging = false;
                                return false;
                            }
                            setOffset(next);
                            mDragging = true;
                            return true;
                        }
                        return false;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mDragging) {
                            mDragging = false;
                            // A fixed 200 ms spring-back here, whereas the library decelerates
                            // back over a time derived from the distance pulled.
                            view.animate().translationX(0).translationY(0).setDuration(BOUNCE_BACK_DURATION).start();
                            return true;
                        }
                        return false;
                }
                return false;
            }
        });
    }
}
