package com.velbemex.client.event;

import java.util.List;

/**
 * The common services the manager picked, by name.
 */
public class CommonServiceChangeEvent {

    private List<String> serviceNames;

    public CommonServiceChangeEvent(List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    public List<String> getServiceNames() {
        return serviceNames;
    }
}
