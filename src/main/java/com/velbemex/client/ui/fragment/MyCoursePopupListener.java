/*
 * Forwards a popup's show and dismiss events to MyCourseFragment, switching its filter text style
 * on while shown and off once dismissed.
 */
package com.velbemex.client.ui.fragment;

class MyCoursePopupListener implements MyCourseFragment.PopupListener {
    final MyCourseFragment fragment;

    MyCoursePopupListener(MyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        fragment.updateFilterTextStyle(true);
    }

    @Override
    public void dismiss() {
        fragment.updateFilterTextStyle(false);
    }
}
