/*
 * A read-only scheme entry that also serves as a multi-type list item. Its fields feed the row's
 * text and cover. getItemType ties every instance to one row layout of the training camp adapter.
 */
package kt.bean.kgids;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import kt.beldario.activity.memberids.adapter.KtMemberTCAdapter;

/**
 * A game corner scheme, shown as a row of the training camp page.
 */
public class CornerSchemeBasicViewVo implements MultiItemEntity, Serializable {

    private Long id;
    private String name;
    private String coverImg;
    private String descs;
    private String tag;
    private String schemeCornerName;
    private String target;
    /**
     * An int, so a scheme with no timeline entries this month reads 0 rather than null.
     */
    private int timelineCountOfCurrentMonth;
    /**
     * A string rather than a Date, so it is shown as given and never parsed here.
     */
    private String lastActivityDate;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDescs() {
        return descs;
    }

    public String getTag() {
        return tag;
    }

    public String getSchemeCornerName() {
        return schemeCornerName;
    }

    public String getTarget() {
        return target;
    }

    public int getTimelineCountOfCurrentMonth() {
        return timelineCountOfCurrentMonth;
    }

    public String getLastActivityDate() {
        return lastActivityDate;
    }

    /**
     * Returns the same value for every instance, read from the adapter's companion, so all schemes
     * take the one corner-scheme row type.
     */
    @Override
    public int getItemType() {
        return KtMemberTCAdapter.Companion.getCornerSchemeItemType();
    }
}
