package kt.bean.kgauth;

import java.io.Serializable;
import java.util.List;

/**
 * Changes the order of folders.
 */
public class ChangeFolderOrderVo implements Serializable {

    /** The folders' ids in their new order. */
    private List<Long> folderIds;

    public List<Long> getFolderIds() {
        return folderIds;
    }

    public void setFolderIds(List<Long> folderIds) {
        this.folderIds = folderIds;
    }
}
