/*
 * Three exam content kinds, declared as bare constants without fields.
 */
package com.velbemex.client.entity;

public enum ExamType {
    IMG_AND_TEXT,
    SINGLE_CHOISE,
    MULTIPLE_CHOICE
}
