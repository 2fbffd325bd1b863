package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Where the user is, as the server resolved it.
 */
public class UserLocationViewVo implements Serializable {

}
