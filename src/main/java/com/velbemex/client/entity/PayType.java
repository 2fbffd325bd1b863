package com.velbemex.client.entity;

import java.util.List;

import org.parceler.guava.collect.ImmutableList;

/**
 * OrdersVo parcels this enum by ordinal, so reordering or inserting constants changes how
 * parcelled orders decode.
 */
public enum PayType {

    // 1.使用现金 2.使用积分 3.使用现金+积分  4.使用余额 5.使用余额+现金 6.使用活动 7.使用抽奖
    CASH, POINTS, CASH_N_POINTS, BALLANCE, BALLANCE_N_CASH, ACTION,LOTTERY;

    public static List<PayType> payCashType(){
        return ImmutableList.of(CASH,BALLANCE_N_CASH);
    }
}
