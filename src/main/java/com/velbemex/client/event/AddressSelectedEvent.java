package com.velbemex.client.event;

/**
 * The address picked for the order; -1 means none.
 */
public class AddressSelectedEvent {

    public long addressId;

    public AddressSelectedEvent(long addressId) {
        this.addressId = addressId;
    }
}
