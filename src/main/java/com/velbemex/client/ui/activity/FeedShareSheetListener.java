/*
 * Relays the share sheet's item clicks to the feed activity, acting only on position 0 and
 * ignoring dismissal.
 */
package com.velbemex.client.ui.activity;

import com.velbemex.client.ui.component.ActionSheet;

class FeedShareSheetListener implements ActionSheet.ActionSheetListener {
    final FeedDetailActivity activity;

    FeedShareSheetListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSheetItemClick(ActionSheet actionSheet, int position) {
        // Other positions fall through with no effect.
        if (position == 0) {
            activity.checkDataEmptyNoop();
        }
    }

    @Override
    public void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {

    }
}
