/*
 * Public mutable fields for one course query result, with no accessors; saleTotal starts at 0, the
 * booleans at false and the object fields at null.
 */
package com.velbemex.client.entity;

import java.math.BigDecimal;
import java.util.List;

public class CourseQueryResult {
    public String author;
    public boolean bought;
    public boolean canCourseAudition;
    public BigDecimal cash;
    public String coverImg;
    public String desc;
    public List<String> entityTag;
    public boolean groupMemberOnly;
    public Long id;
    public BigDecimal memberCash;
    public boolean memberOnly;
    public String title;
    public int saleTotal = 0;
}
