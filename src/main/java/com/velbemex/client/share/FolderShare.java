/*
 * Fills the inherited share fields, namely title, description, cover image and link, from one
 * folder through a single shared instance. shareFolder stores the folder in a static field and
 * then runs the four build steps, each of which reads that field, so they depend on it being set
 * first. A null folder returns at once and leaves the fields from the previous share in place.
 */
package com.velbemex.client.share;

import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.base.BaseShare;
import com.velbemex.client.entity.FolderVo;

public class FolderShare extends BaseShare {
    private static FolderVo folder;
    private static final FolderShare INSTANCE = new FolderShare();

    private FolderShare() {
    }

    public static FolderShare getInstance() {
        return INSTANCE;
    }

    public void shareFolder(FolderVo folder) {
        if (folder == null)
            return;
        FolderShare.folder = folder;
        buildTitle();
        buildDescription();
        buildCoverImage();
        buildUrl();
    }

    @Override
    protected void buildCoverImage() {
        // With no cover images, coverImage is cleared.
        if (folder.getCoverImgs() != null && folder.getCoverImgs().size() > 0) {
            coverImage = folder.getCoverImgs().get(0);
        } else {
            coverImage = "";
        }
    }

    @Override
    protected void buildTitle() {
        String _title = folder.getName();
        // Names longer than eight characters are cut to their first eight and get "..." appended;
        // a name of eight or fewer characters is kept whole.
        if (_title.length() > 8) {
            _title = _title.substring(0, 8);
            _title += "...";
        }
        title = String.format("我有一个【%s】的彩虹园地，分享给你！", _title);
    }

    @Override
    protected void buildUrl() {
        // The link joins the API base address, the folder share path and the folder's id.
        url = AppUtils.getApiBaseUrl() + "/demo-web/share/#/folder/" + folder.getId();
    }

    @Override
    protected void buildDescription() {
        description = "找幼儿园环境布置、区角活动素材，就上「彩虹园地」";
    }
}
