package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * The push token of this device.
 */
public class DeviceTokenVo implements Serializable {

}
