/*
 * Builds a title bar by inflating a layout into this FrameLayout, binding its back button, title,
 * text, three icons and toolbar, then applying any TitleBar XML attributes to those views. Both
 * constructors go through init, which must inflate and bind before it reads attributes, because
 * the attribute handling calls setters on the bound views. After construction, callers change the
 * bar through setters and getters that act directly on those views. Click handlers for the text
 * and back button are routed through a debounced wrapper.
 */
package com.velbemex.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewClickUtil.ClickAction;
import com.velbemex.client.Utils.ViewUtils;

public class TitleBar extends FrameLayout {

	@BindView(R.id.back)
	ImageView mBack;
	@BindView(R.id.title)
	TextView mTitle;
	@BindView(R.id.text)
	TextView mText;
	@BindView(R.id.icon0)
	ImageView mIcon0;
	@BindView(R.id.icon1)
	ImageView mIcon1;
	@BindView(R.id.icon2)
	ImageView mIcon2;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	/**
	 * Stored by init so that obtainAttributes can read styled attributes; it is set before any
	 * attribute is processed.
	 */
	private Context context;


	/**
	 * Bars created in code pass null attributes, so no XML attributes are supplied to
	 * obtainAttributes.
	 */
	public TitleBar(Context context) {
		super(context);
		init(context, null);
	}


	private void setIcon0(int drawableId) {
		mIcon0.setImageResource(drawableId);
	}

	private void setIcon1(int drawableId) {
		mIcon1.setImageResource(drawableId);
	}

	private void setIcon2(int drawableId) {
		mIcon2.setImageResource(drawableId);
	}

	/**
	 * Inflating and binding must come first: obtainAttributes calls setters on mIcon0, mTitle and
	 * the other views, which are still null until binding fills them.
	 */
	protected void init(Context context, AttributeSet attrs) {
		this.context = context;
		initView();
		obtainAttributes(attrs);
	}

	public void setTextClickListener(final ClickAction clickListener) {
		// The wrapper checks for null at click time, so passing null still installs a click
		// handler that does nothing.
		ViewClickUtil.setOnDebouncedClickListener(mText, new ClickAction() {
			@Override
			public void perform() {
				if (clickListener != null) {
					clickListener.perform();
				}
			}
		});
	}

	public void setBackClickListener(final ClickAction clickListener) {
		ViewClickUtil.setOnDebouncedClickListener(mBack, new ClickAction() {
			@Override
			public void perform() {
				if (clickListener != null) {
					clickListener.perform();
				}
			}
		});
	}

	/**
	 * Both method names set the same back handler through setBackClickListener.
	 */
	public void setOnBackClickListener(final ClickAction clickListener) {
		setBackClickListener(clickListener);
	}

	public ImageView getBack() {
		return mBack;
	}


	public ImageView getIcon0() {
		return mIcon0;
	}

	public TextView getText() {
		return mText;
	}

	public TextView getTitle() {
		return mTitle;
	}

	public void setBackIcon(@DrawableRes int resId) {
		mBack.setImageResource(resId);
	}

	public void setBackIconVisible(boolean visible) {
		mBack.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * The right margin is a third of the width, using integer division: w = 48 gives a margin of
	 * 16, and w = 50 also gives 16.
	 */
	public void setIcon0Size(int w, int h) {
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getIcon0().getLayoutParams();
			layoutParams.width = w;
			layoutParams.height = h;
			layoutParams.rightMargin = w / 3;
			getIcon0().setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setText(String text) {
		mText.setText(text);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitleColor(int titleColor) {
		mTitle.setTextColor(titleColor);
	}

	/**
	 * With COMPLEX_UNIT_PX the value is used as raw pixels, so 40 stays 40 pixels whatever the
	 * screen density or font scale.
	 */
	public void setTitleSize(int titleSize) {
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void initView() {
		// With a root and attachToRoot set to true, inflate returns the root itself, so both
		// arguments to bind are this TitleBar.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this, true);
		ButterKnife.bind(view, this);
	}

	private void obtainAttributes(AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		final int indexCount = attributes.getIndexCount();
		// getIndexCount counts only the attributes that hold data, so attributes that were not set
		// are never visited and keep the layout's values.
		for (int i = 0; i < indexCount; i++) {
			int attr = attributes.getIndex(i);
			// attr is an index into the R.styleable.TitleBar attribute array
			switch (attr) {
				// Indices 1, 3 and 5 hold drawable references for icon0, icon1 and icon2; a zero
				// id means nothing resolved, and the icon keeps the layout's image.
				case 1: {
					final int resId = attributes.getResourceId(attr, 0);
					if (resId != 0) {
						setIcon0(resId);
					}
					break;
				}
				case 3: {
					final int resId = attributes.getResourceId(attr, 0);
					if (resId != 0) {
						setIcon1(resId);
					}
					break;
				}
				case 5: {
					final int resId = attributes.getResourceId(attr, 0);
					if (resId != 0) {
						setIcon2(resId);
					}
					break;
				}
				case 7: {
					final String text = attributes.getString(attr);
					if (!TextUtils.isEmpty(text)) {
						setText(text);
					}
					break;
				}
				case 8: {
					// The colour is applied straight to the title, with no empty check, unlike the
					// string cases.
					mTitle.setTextColor(attributes.getColor(attr, 0xffffff));
					break;
				}
				// Empty text and title strings are ignored, so an empty attribute keeps whatever
				// the layout already shows.
				case 10: {
					final String text = attributes.getString(attr);
					if (!TextUtils.isEmpty(text)) {
						setTitle(text);
					}
					break;
				}
				case 9: {
					// The size is read as whole pixels and passed on as pixels, so setTitleSize
					// does not scale it again; a size of zero or less is skipped.
					final int dimen = attributes.getDimensionPixelSize(attr, ScreenUtil.spToPx(20.0F));
					if (dimen > 0) {
						setTitleSize(dimen);
					}
					break;
				}
				// Indices 2, 4 and 6 give padding for icon0, icon1 and icon2, applied equally to
				// all four sides.
				case 2: {
					final int dimen = attributes.getDimensionPixelSize(attr, ScreenUtil.dpToPx(5.0F));
					if (dimen > 0) {
						setPaddingAll(mIcon0, dimen);
					}
					break;
				}
				case 4: {
					final int dimen = attributes.getDimensionPixelSize(attr, ScreenUtil.dpToPx(5.0F));
					if (dimen > 0) {
						setPaddingAll(mIcon1, dimen);
					}
					break;
				}
				case 6: {
					final int dimen = attributes.getDimensionPixelSize(attr, ScreenUtil.dpToPx(5.0F));
					if (dimen > 0) {
						setPaddingAll(mIcon2, dimen);
					}
					break;
				}
				case 0: {
					// The back icon falls back to menu_icon_back when the value does not resolve
					// to a resource id.
					final int resId = attributes.getResourceId(attr, R.drawable.menu_icon_back);
					if (resId != 0) {
						setBackIcon(resId);
					}
					break;
				}

			}
		}
		// Recycling returns the TypedArray to the framework, so it must not be read after this
		// line.
		attributes.recycle();
	}

	private void setPaddingAll(View view, int paddingPx) {
		view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
	}

	/**
	 * An index of 0 to 2 selects icon0 to icon2; any other index leaves every icon unchanged.
	 */
	public void setIconVisible(int index, boolean visible) {
		ImageView icon = null;
		switch (index) {
			case 0:
				icon = mIcon0;
				break;
			case 1:
				icon = mIcon1;
				break;
			case 2:
				icon = mIcon2;
				break;
		}
		if (icon != null) {
			if (visible) {
				ViewUtils.showView(icon);
			} else {
				ViewUtils.hideView(icon);
			}
		}
	}
}
