package com.velbemex.client.Utils;

/**
 * The chat (IM) client id of a user: id, name and avatar joined by "/", so a name must not hold a
 * "/" (callers swap it for "／").
 */
public class ImUserUtils {

    /** The user a client id names. */
    public static class ImUser {
        private final Long id;
        private final String userName;
        private final String avatar;

        ImUser(Long id, String userName, String avatar) {
            this.id = id;
            this.userName = userName;
            this.avatar = avatar;
        }

        public Long getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static String buildClientId(Long userId, String userName, String avatar) {
        return userId + "/" + (userName == null ? "" : userName) + "/" + (avatar == null ? "" : avatar);
    }

    /** The user of a client id; an id that is not a number gives id -1. */
    public static ImUser parseClientId(String clientId) {
        String[] parts = clientId == null ? new String[0] : clientId.split("/", 3);
        Long id;
        try {
            id = Long.parseLong(parts.length > 0 ? parts[0] : "");
        } catch (NumberFormatException e) {
            id = -1L;
        }
        return new ImUser(id, parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
