package com.velbemex.client.event;

/**
 * The album feed with this id was deleted.
 */
public class AlbumDeleteEvent {

    private Long id;

    public AlbumDeleteEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
