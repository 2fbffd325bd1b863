/*
 * Stand-in for the event of the app's UniversalVideoView fork that says the media controller has gone
 * out of view (posted on EventBus by UniversalMediaController).
 */
package com.universalvideoview.event;

public class ControllerHideEvent {
}
