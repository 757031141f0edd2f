/*
 * Mirrors a nested reply that holds an official account's chat setup. ServerInfo wraps DataList,
 * which holds the menus, an int array ReplyConfig, and a MarkerConfig with an icon, name and link.
 * Each menu has a Name, a Nav value and child entries with the same two fields. Every getter
 * returns the stored object as it is, and an unset level is null, so callers walk ServerInfo, then
 * DataList, checking each level.
 */
package com.zalteno.ccoocity.ui.im.object;

import java.util.List;

/**
 * The chat setup of an official account: the menus, the reply buttons and the mark at the top right.
 */
public class MpChatConfigResultEntity {
    private ServerInfoBean ServerInfo;

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public static class ServerInfoBean {
        private DataListBean DataList;

        public DataListBean getDataList() {
            return DataList;
        }
    }

    public static class DataListBean {
        private List<MenusBean> Menus;
        /**
         * Returned as the same array object, so a caller that changes its elements changes what
         * this object holds.
         */
        private int[] ReplyConfig;
        private MarkerConfigBean MarkerConfig;

        public List<MenusBean> getMenus() {
            return Menus;
        }

        public int[] getReplyConfig() {
            return ReplyConfig;
        }

        public MarkerConfigBean getMarkerConfig() {
            return MarkerConfig;
        }
    }

    public static class MarkerConfigBean {
        private String Icon;
        private String Name;
        private String Link;

        public String getIcon() {
            return Icon;
        }

        public String getName() {
            return Name;
        }

        public String getLink() {
            return Link;
        }
    }

    /**
     * One top-level menu. Its children are ChildsBean entries.
     */
    public static class MenusBean {
        private String Name;
        private String Nav;
        private List<ChildsBean> Childs;

        public String getName() {
            return Name;
        }

        public String getNav() {
            return Nav;
        }

        public List<ChildsBean> getChilds() {
            return Childs;
        }

        /**
         * Child entries have only Name and Nav, with no Childs of their own, so menus go two
         * levels deep.
         */
        public static class ChildsBean {
            private String Name;
            private String Nav;

            public String getName() {
                return Name;
            }

            public String getNav() {
                return Nav;
            }
        }
    }
}
