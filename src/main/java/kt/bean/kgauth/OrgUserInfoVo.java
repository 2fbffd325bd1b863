/*
 * Serializable bundle of one user's profile object, flags, ranking data, counters and folder list.
 * Setters fill it and getters read it back, with no logic in between. Primitive fields read false
 * or 0 until set, so an unset count looks the same as a real zero. The object fields start null.
 */
package kt.bean.kgauth;

import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.UserVo;

import java.io.Serializable;
import java.util.List;

public class OrgUserInfoVo implements Serializable {

    private static final long serialVersionUID = -8375948273170647040L;
    private UserVo userVo;

    private boolean admin;

    /**
     * inRank and rank are separate fields and nothing here links them, so rank keeps whatever
     * value was set even when inRank is false.
     */
    private boolean inRank;
    private int rank;
    private int likedCount;

    private int fansCount;

    private int worksCount;

    private int memberCount;

    /**
     * Defaults to false, so a view that never set it reports the user as outside an authed
     * kindergarten.
     */
    private boolean inAuthedKindergarten;


    /**
     * The setter stores the caller's list reference directly, so later changes to that list show
     * through getFolderVos.
     */
    private List<FolderVo> folderVos;

    public int getFansCount() {
        return fansCount;
    }

    public List<FolderVo> getFolderVos() {
        return folderVos;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getRank() {
        return rank;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public int getWorksCount() {
        return worksCount;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isInAuthedKindergarten() {
        return inAuthedKindergarten;
    }

    public boolean isInRank() {
        return inRank;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFolderVos(List<FolderVo> folderVos) {
        this.folderVos = folderVos;
    }

    public void setInAuthedKindergarten(boolean inAuthedKindergarten) {
        this.inAuthedKindergarten = inAuthedKindergarten;
    }

    public void setInRank(boolean inRank) {
        this.inRank = inRank;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public void setWorksCount(int worksCount) {
        this.worksCount = worksCount;
    }
}
