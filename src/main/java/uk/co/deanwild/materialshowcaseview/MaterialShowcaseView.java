package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.Shape;

/**
 * A guide over an activity: the screen is covered in the mask colour except for a hole around the
 * target view, next to which a title and a text explain it. Touching dismisses it (or its dismiss
 * text does). With an id it is shown only once.
 */
public class MaterialShowcaseView extends FrameLayout {
    private View target;
    private int maskColour;
    private boolean dismissOnTouch;
    private boolean targetTouchable = true;
    private long delay;
    private long fadeDuration;
    private Shape shape = ShowcaseConfig.DEFAULT_SHAPE;
    private int shapePadding;
    private PrefsManager prefs;
    private IDetachedListener detachedListener;
    private boolean attached;
    private final View contentBox;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView dismissView;
    private final Rect targetBounds = new Rect();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap maskBitmap;

    public MaterialShowcaseView(Context context) {
        super(context);
        ShowcaseConfig defaults = new ShowcaseConfig();
        maskColour = defaults.getMaskColor();
        fadeDuration = defaults.getFadeDuration();
        shapePadding = defaults.getShapePadding();
        setWillNotDraw(false);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        View content = LayoutInflater.from(context).inflate(R$layout.showcase_content, this, true);
        contentBox = content.findViewById(R$id.content_box);
        titleView = content.findViewById(R$id.tv_title);
        contentView = content.findViewById(R$id.tv_content);
        dismissView = content.findViewById(R$id.tv_dismiss);
        if (dismissView != null) {
            dismissView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    public void setDetachedListener(IDetachedListener listener) {
        detachedListener = listener;
    }

    /** Takes a sequence's settings: the delay, the fade time and the hole's shape. */
    void setConfig(ShowcaseConfig config) {
        delay = config.getDelay();
        fadeDuration = config.getFadeDuration();
        shape = config.getShape();
        shapePadding = config.getShapePadding();
    }

    /**
     * Adds the showcase to the activity after the delay. Returns false, showing nothing, when its
     * id says it was already shown.
     */
    public boolean show(final Activity activity) {
        if (prefs != null && prefs.getSequenceStatus() == PrefsManager.SEQUENCE_FINISHED) {
            return false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialShowcaseView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                attached = true;
                setAlpha(0f);
                animate().alpha(1f).setDuration(fadeDuration);
            }
        }, delay);
        return true;
    }

    /** Fades out and leaves the screen; a single-use showcase is marked shown first. */
    public void hide() {
        animate().alpha(0f).setDuration(fadeDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                }
                if (prefs != null) {
                    prefs.setFired();
                }
                if (detachedListener != null) {
                    detachedListener.onShowcaseDetached(MaterialShowcaseView.this, attached);
                }
                attached = false;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null || contentBox == null) {
            return;
        }
        // The target's place in this view's coordinates.
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(other);
        targetBounds.set(other[0] - own[0], other[1] - own[1],
                other[0] - own[0] + target.getWidth(), other[1] - own[1] + target.getHeight());
        // The text goes into the larger space, above or below the target.
        LayoutParams params = (LayoutParams) contentBox.getLayoutParams();
        boolean below = targetBounds.centerY() < getHeight() / 2;
        int gap = shapePadding + Math.max(target.getWidth(), target.getHeight()) / 2;
        int gravity = below ? Gravity.TOP : Gravity.BOTTOM;
        int topMargin = below ? targetBounds.bottom + gap : 0;
        int bottomMargin = below ? 0 : getHeight() - targetBounds.top + gap;
        // Set only on a change, as setting asks for another layout.
        if (params.gravity != gravity || params.topMargin != topMargin || params.bottomMargin != bottomMargin) {
            params.gravity = gravity;
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            contentBox.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        maskBitmap.eraseColor(Color.TRANSPARENT);
        Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(maskColour);
        if (target != null) {
            shape.draw(maskCanvas, erasePaint, targetBounds, shapePadding);
        }
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        // A touchable target gets the touches that land on it.
        if (targetTouchable && targetBounds.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        return true;
    }

    /**
     * Builds a showcase. setTarget(View) the target, setTitleText(String) the title,
     * setContentText(CharSequence) the text, setDismissOnTouch(boolean) dismiss on any touch,
     * setMaskColour(int) the mask colour, singleUse(String) the id that makes it single-use,
     * setTargetTouchable(boolean) whether the target takes touches; build() builds it.
     */
    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(String title) {
            setText(view.titleView, title);
            return this;
        }

        public Builder setContentText(CharSequence content) {
            setText(view.contentView, content);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            view.maskColour = maskColour;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.prefs = new PrefsManager(activity, showcaseId);
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            view.targetTouchable = targetTouchable;
            return this;
        }

        public MaterialShowcaseView build() {
            // With dismiss on touch the dismiss text is not needed.
            if (view.dismissView != null && view.dismissOnTouch) {
                view.dismissView.setVisibility(GONE);
            }
            return view;
        }

        private static void setText(TextView textView, CharSequence text) {
            if (textView != null) {
                textView.setText(text);
                textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            }
        }
    }
}
