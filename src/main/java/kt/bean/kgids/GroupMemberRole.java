/*
 * Group membership roles; MemberCenterPageV2ViewVo stores one as its role.
 */
package kt.bean.kgids;

public enum GroupMemberRole {
    MEMBER,ADMIN,NONE
}
