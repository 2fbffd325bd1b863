/*
 * Public-field holder for one search result row. It can carry an ad, a course or a pin result plus
 * page and margin values, and it nests further rows in three lists that start empty rather than
 * null. originalIndex stays -1 until set.
 */
package com.velbemex.client.entity;

import java.util.ArrayList;

public class QueryV2Results {

    public String entityType;

    public int page;
    public int originalIndex = -1;//原始的Results的index

    public AdvQueryResult advQR;

    public CourseQueryResult courseQR;

    public PinQueryV2Result pinQR;

    public int rightMarginForPin;
    public int leftMarginForPin;

    public ArrayList<QueryV2Results> teachingPlan = new ArrayList<>();
    public ArrayList<QueryV2Results> courses = new ArrayList<>();
    public ArrayList<QueryV2Results> pins = new ArrayList<>();
}
