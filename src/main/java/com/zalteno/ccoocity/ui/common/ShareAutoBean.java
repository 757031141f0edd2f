/*
 * Holds a page's share settings: the list of offered share options and one DataBean with the
 * title, picture URL, summary and link. Of the outer class's fields, only data has a setter.
 */
package com.zalteno.ccoocity.ui.common;

import java.util.List;

/**
 * 网页（JS）传来的分享配置：可选的分享方式 option（weixin、pengyouquan、qq、qqzone、weibo、haoyou、fuzhi ...）和分享内容 data。
 */
public class ShareAutoBean {
    /**
     * Kept in the order it was received; nothing here checks the names.
     */
    private List<String> option;
    private DataBean data;

    public List<String> getOption() {
        return option;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Title, summary and link can be replaced after they are read; the picture URL has only a
     * getter.
     */
    public static class DataBean {
        private String shareTitle;
        private String sharePicUrl;
        private String shareMemo;
        private String shareUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getSharePicUrl() {
            return sharePicUrl;
        }

        public String getShareMemo() {
            return shareMemo;
        }

        public void setShareMemo(String shareMemo) {
            this.shareMemo = shareMemo;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
