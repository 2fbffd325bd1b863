/*
 * Declares no methods, so implementing it only adds a marker type.
 */
package com.velbemex.client.listener;

public interface EmptyMarkerListener {
}
