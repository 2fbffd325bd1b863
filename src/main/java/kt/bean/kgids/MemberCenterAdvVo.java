/*
 * Read-only advertisement data (title, description, cover image, url) that also serves as a row of
 * a multi-type list adapter through MultiItemEntity.
 */
package kt.bean.kgids;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter;

/**
 * The member advertisement of the member centre, shown as a linked image row.
 */
public class MemberCenterAdvVo implements MultiItemEntity, Serializable {

    private String title;
    private String descs;
    private String coverImg;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescs() {
        return descs;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The row type is not stored: each call asks KtMemberIdsPageAdapter.RouteHelper for its
     * link-image code, so every instance maps to that one layout.
     */
    @Override
    public int getItemType() {
        return KtMemberIdsPageAdapter.RouteHelper.linkImgCode();
    }
}
