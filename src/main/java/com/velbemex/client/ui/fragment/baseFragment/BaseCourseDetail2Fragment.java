/*
 * Base for fragments that show one course in a header-scrolling page; subclasses render the course
 * passed to showCourse and serve as the scrollable container.
 */
package com.velbemex.client.ui.fragment.baseFragment;

import com.velbemex.client.entity.CourseVo;
import com.lzy.widget.HeaderScrollHelper;

public abstract class BaseCourseDetail2Fragment extends ExpandBaseFragment implements HeaderScrollHelper.ScrollableContainer{

    protected CourseVo course;

    public abstract void showCourse(CourseVo course);

    @Override
    public void onResume() {
        super.onResume();
    }
}
