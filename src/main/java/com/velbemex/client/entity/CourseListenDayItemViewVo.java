package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * One item of a day's listening record.
 */
public class CourseListenDayItemViewVo implements Serializable {

}
