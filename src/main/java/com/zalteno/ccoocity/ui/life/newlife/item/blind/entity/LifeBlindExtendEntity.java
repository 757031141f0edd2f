package com.zalteno.ccoocity.ui.life.newlife.item.blind.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

/**
 * The Extend of the blind-date list: where its search page is.
 */
public class LifeBlindExtendEntity extends BaseEntity {
    private SearchInfoBean SearchInfo;

    public SearchInfoBean getSearchInfo() {
        return SearchInfo;
    }

    public static class SearchInfoBean extends BaseEntity {
        private String Url;

        public String getUrl() {
            return Url;
        }
    }
}
