/*
 * Adds an optional title bar to NewBaseActivity. When the layout contains R.id.title_bar, its back
 * button finishes the screen.
 */
package com.velbemex.client.base;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

/**
 * 业务页面层基类，包含标题栏
 * <p>
 * 相比{@link NewBaseActivity} ，承载了基础标题栏
 */
public abstract class NewTitleBaseActivity extends NewBaseActivity {

    /**
     * 标题自己的控件，要申明才能使用，使用前判空
     */
    @Nullable
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitleBar() {
        // The field stays null when the subclass layout has no title_bar view, because it is bound
        // as optional.
        if (null != mTitleBar) {
            mTitleBar.setBackClickListener(this::finish);
        }
    }
}
