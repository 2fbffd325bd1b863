/*
 * Serializable holder for a preview: a title plus course, product and teaching-plan selection
 * references, each null unless set. Java serialization throws NotSerializableException if any
 * non-null field's type does not implement Serializable, so every referenced type must support it.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class PreviewVo implements Serializable{
    private String title;
    private CourseVo courseVo;
    private ProductVo productVo;
    private TeachingPlanSelectedVo teachingPlanSelectedVo;

    public CourseVo getCourseVo() {
        return courseVo;
    }

    public ProductVo getProductVo() {
        return productVo;
    }

    public TeachingPlanSelectedVo getTeachingPlanSelectedVo() {
        return teachingPlanSelectedVo;
    }

    public String getTitle() {
        return title;
    }

    public void setCourseVo(CourseVo courseVo) {
        this.courseVo = courseVo;
    }

    public void setProductVo(ProductVo productVo) {
        this.productVo = productVo;
    }

    public void setTeachingPlanSelectedVo(TeachingPlanSelectedVo teachingPlanSelectedVo) {
        this.teachingPlanSelectedVo = teachingPlanSelectedVo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
