package com.velbemex.client.entity;

/**
 * 描述类型
 *
 */
public enum DescType {

    /**
     * Enums serialize by constant name, so renaming one breaks stored values.
     */
    AUTHOR, //作者/老师

    COMPANY; //公司

}
