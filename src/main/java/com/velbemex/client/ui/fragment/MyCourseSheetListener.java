package com.velbemex.client.ui.fragment;

/**
 * Forwards a sheet's show and dismiss events to MyCourseFragment, switching its study arrow on
 * while shown and off on dismiss.
 */
class MyCourseSheetListener implements MyCourseFragment.PopupListener {
    final MyCourseFragment fragment;

    MyCourseSheetListener(MyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        fragment.updateStudyArrow(true);
    }

    @Override
    public void dismiss() {
        fragment.updateStudyArrow(false);
    }
}
