/*
 * Sale mode of a product, as stored in ProductVo's saleType field.
 */
package com.velbemex.client.entity;

public enum  SaleType {
    NORMAL,SECKILL//普通，秒杀
}
