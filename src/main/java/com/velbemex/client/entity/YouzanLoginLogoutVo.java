/*
 * Serializable holder of the single open_user_id string that YouzanRequests.youzanLogin sends; it
 * starts null.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class YouzanLoginLogoutVo implements Serializable{
    
    private static final long serialVersionUID = 4804606645878295513L;
    private String open_user_id;

    public String getOpen_user_id() {
        return open_user_id;
    }

    public void setOpen_user_id(String open_user_id) {
        this.open_user_id = open_user_id;
    }
}
