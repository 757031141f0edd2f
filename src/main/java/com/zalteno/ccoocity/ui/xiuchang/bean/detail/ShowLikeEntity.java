/*
 * Wraps the like list two levels deep: getServerInfo, then getCoverPhotoDetailsInfo, then
 * getLikeList, with each like holding three strings read through getters only.
 */
package com.zalteno.ccoocity.ui.xiuchang.bean.detail;

import java.util.List;

/**
 * The likes of a show photo, shown as the flying comments over it.
 */
public class ShowLikeEntity {
    private ServerInfoBean ServerInfo;

    /**
     * Any level of the chain can be null when never filled, so a caller walking down to the likes
     * checks each step.
     */
    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public static class ServerInfoBean {
        private CoverPhotoDetailsInfoBean CoverPhotoDetailsInfo;

        public CoverPhotoDetailsInfoBean getCoverPhotoDetailsInfo() {
            return CoverPhotoDetailsInfo;
        }
    }

    public static class CoverPhotoDetailsInfoBean {
        private List<LikeListBean> LikeList;

        public List<LikeListBean> getLikeList() {
            return LikeList;
        }
    }

    public static class LikeListBean {
        private String UserFace;
        private String Icon;
        private String Memo;

        public String getUserFace() {
            return UserFace;
        }

        public String getIcon() {
            return Icon;
        }

        public String getMemo() {
            return Memo;
        }
    }
}
