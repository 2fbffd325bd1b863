package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A temporary token for the file store.
 */
public class STSToken implements Serializable {

}
