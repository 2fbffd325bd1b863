/*
 * Carries a new description for an app user in one kindergarten. The constructor sets all three
 * fields, and there are no getters or setters.
 */
package kt.bean.kgauth;

import java.io.Serializable;

/**
 * Changes the description of a kindergarten account.
 */
public class UserDescUpdateVo implements Serializable {

    private Long appUserId;
    private String description;
    private Long kid;

    public UserDescUpdateVo(Long appUserId, String description, Long kid) {
        this.appUserId = appUserId;
        this.description = description;
        this.kid = kid;
    }
}
