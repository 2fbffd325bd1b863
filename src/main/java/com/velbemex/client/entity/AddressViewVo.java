package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The user's address as the server sends it.
 */
public class AddressViewVo implements Serializable {

}
