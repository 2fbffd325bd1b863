/*
 * Two display types for a folder, H and V, held in FolderVo.displayType.
 */
package com.velbemex.client.entity;

public enum FolderDisplayType {
    H, V
}
