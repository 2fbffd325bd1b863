package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A kindergarten in the credit ranking of a training camp.
 */
public class CreditKindgartenViewVo implements Serializable {

    private Long id;
    private String name;
    private int credit;
    private int avgCredit;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCredit() {
        return credit;
    }

    public int getAvgCredit() {
        return avgCredit;
    }
}
