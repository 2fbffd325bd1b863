/*
 * Describes a payment to prepare: the paying user, the entity paid for with its type, and the cash
 * type.
 */
package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * Asks the server to prepare a payment of an order or another entity.
 */
public class PayPrepayVo implements Serializable {

    /**
     * userId and entityType have setters only, while entityId and cashType can also be read back.
     */
    private Long userId;
    private Long entityId;
    private TransactionEntityType entityType;
    private CashType cashType;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(TransactionEntityType entityType) {
        this.entityType = entityType;
    }

    public CashType getCashType() {
        return cashType;
    }

    public void setCashType(CashType cashType) {
        this.cashType = cashType;
    }
}
