/*
 * A single-field Serializable wrapper around an EducationBackground, with a plain getter and
 * setter.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

public class UserEducationBackgroundUpdateVo implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized copies compatible as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3531977034491537141L;
    private EducationBackground educationBackground;

    public EducationBackground getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(EducationBackground educationBackground) {
        this.educationBackground = educationBackground;
    }
}
