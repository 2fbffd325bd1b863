package com.velbemex.client.event;

import com.velbemex.client.entity.InvoiceVo;

/**
 * The invoice the user filled in for the order.
 */
public class InvoiceSelectedEvent {

    public InvoiceVo invoice;

    public InvoiceSelectedEvent(InvoiceVo invoice) {
        this.invoice = invoice;
    }
}
