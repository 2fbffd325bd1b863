/*
 * Keeps the older builder calls and listener working on top of ActionSheet. Every setting is
 * forwarded to a wrapped ActionSheet.Builder. setListener adapts the old listener through one
 * ActionSheetOld instance, which is passed to every callback. That instance only learns its sheet
 * when a callback arrives, so its dismiss() does nothing before then.
 */
package com.velbemex.client.ui.component;

import android.content.Context;

/**
 * The earlier form of ActionSheet (items added with addItems, a listener told onItemSelected and
 * onDismiss), shown through ActionSheet.
 */
public class ActionSheetOld {

    public interface ActionListener {
        void onDismiss(ActionSheetOld actionSheet, boolean isCancel);

        void onItemSelected(ActionSheetOld actionSheet, int index);
    }

    public static Builder createBuilder(Context context, Object fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {
        private final ActionSheet.Builder builder;

        Builder(Context context) {
            builder = ActionSheet.createBuilder(context, null);
        }

        public Builder setCancelText(String title) {
            builder.setCancelButtonTitle(title);
            return this;
        }

        public Builder addItems(String... titles) {
            builder.setOtherButtonTitles(titles);
            return this;
        }

        public Builder setGravity(int gravity) {
            builder.setGravity(gravity);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setListener(ActionListener listener) {
            // A new owner is created for each setListener call. The owner records the sheet at
            // each event, so calling owner.dismiss() from a callback reaches the sheet that is
            // showing.
            final ActionSheetOld owner = new ActionSheetOld();
            builder.setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int index) {
                    owner.sheet = actionSheet;
                    listener.onItemSelected(owner, index);
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    owner.sheet = actionSheet;
                    listener.onDismiss(owner, isCancel);
                }
            });
            return this;
        }

        /**
         * Returns the ActionSheet itself, not an ActionSheetOld, so callers that keep the result
         * use ActionSheet's methods.
         */
        public ActionSheet show() {
            return builder.show();
        }
    }

    private ActionSheet sheet;

    public void dismiss() {
        if (sheet != null) sheet.dismiss();
    }
}
