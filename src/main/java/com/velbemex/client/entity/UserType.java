package com.velbemex.client.entity;

/**
 * Renaming or reordering constants changes their name() or ordinal() results.
 */
public enum UserType {
    AUTHED_KINDERGARTEN,//Authentication: Kindergarten Teacher
    AUTHED_ORGANIZATION,//Authentication: organizational users
    FAMOUS_TEACHER,//Authentication: lecturers
    INVITED_MEDIA,//Invite: media users
    NORMAL//ordinary user
}
