package com.velbemex.client.ui.activity.helper;

import android.view.Gravity;

import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.ui.activity.BaseActivity;
import com.velbemex.client.ui.fragment.SearchResultCommonFragment;

import kt.beldario.activity.web.KtWebEntity;
import kt.widget.pop.share.KtSearchResultSharePop;

/**
 * Shares a search result page: the keyword and the filter tags picked in the result list become
 * the share page (Utils.ShareHelper builds its title, text and link), offered in the share sheet.
 */
public class ShareHelper {

    public static void share(SearchResultCommonFragment fragment, String query, BaseActivity activity) {
        com.velbemex.client.Utils.ShareHelper content = com.velbemex.client.Utils.ShareHelper.getInstance();
        content.share(query == null ? "" : query, fragment == null ? null : fragment.selectedTags, UserSession.getSid());

        KtWebEntity page = new KtWebEntity();
        page.setUrl(content.shareUrl);
        page.setSubtitle(content.shareUrl);
        page.setDisplayName(content.shareTitle);
        page.setContent(content.shareDescription);

        KtSearchResultSharePop pop = new KtSearchResultSharePop(activity);
        pop.setConfirmListener(page);
        pop.showAtLocation(activity.getHeaderView(), Gravity.CENTER, 0, 0);
    }
}
