/*
 * Gathers what a group member screen reads: the registered members, the unregistered ones, the
 * course permission, the membership span and the opened count. Every field is read-only here.
 */
package kt.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The members of a kindergarten group, the kindergarten's membership and whether it may use courses.
 */
public class GroupMemberViewContainVo implements Serializable {

    private List<GroupMemberViewVo> memberList;
    private List<UnregisteredGroupMemberVo> unregisteredGroupMemberVos;
    /**
     * A primitive flag, so when it is not set it reads false, which means no course access.
     */
    private boolean hasCourseAuthority;
    /**
     * startDate and expiredDate may each be null, because nothing in this class sets them.
     */
    private Date startDate;
    private String kName;
    private int openedCount;
    private Date expiredDate;

    public List<GroupMemberViewVo> getMemberList() {
        return memberList;
    }

    public List<UnregisteredGroupMemberVo> getUnregisteredGroupMemberVos() {
        return unregisteredGroupMemberVos;
    }

    public boolean isHasCourseAuthority() {
        return hasCourseAuthority;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getKName() {
        return kName;
    }

    public int getOpenedCount() {
        return openedCount;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }
}
