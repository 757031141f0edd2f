/*
 * Holds a recommended-people card for the chat: a title, a link and a list of users. Each user is
 * a UserListBean with an id, name, face image, VIPType, sex and a list of extra strings. Every
 * member offers only a getter.
 */
package com.zalteno.ccoocity.ui.im.object;

import java.util.List;

/**
 * The recommended people card of the chat.
 */
public class HntjEntity {
    private String title;
    private String url;
    private List<UserListBean> userList;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    /**
     * One recommended user. Reference fields stay null and the int fields stay 0 unless they are
     * filled in.
     */
    public static class UserListBean {
        private int userId;
        private String name;
        private String userFace;
        private int VIPType;
        private int sex;
        /**
         * Holds any number of extra strings about the user, returned as the stored list itself.
         */
        private List<String> otherInfo;

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getUserFace() {
            return userFace;
        }

        public int getVIPType() {
            return VIPType;
        }

        public int getSex() {
            return sex;
        }

        public List<String> getOtherInfo() {
            return otherInfo;
        }
    }
}
