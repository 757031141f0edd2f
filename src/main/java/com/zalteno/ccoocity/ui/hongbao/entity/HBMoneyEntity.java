/*
 * Holds the result of opening a red packet as data that can only be read: what the current user
 * got, the fields used to share it and open links, and the list of other receivers, each an
 * HbUserInfo. It extends BaseEntity, so it also carries whatever that base class defines. Only
 * getters are offered here.
 */
package com.zalteno.ccoocity.ui.hongbao.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;
import java.util.List;

/**
 * What a red packet gave (Type 0 nothing, 1 money, 2 money to a wallet, 3 goods), how to share it, and the list of the others who got one.
 */
public class HBMoneyEntity extends BaseEntity {
    private int Type;
    /**
     * The amount is kept as text, as received, so it must be parsed before any arithmetic.
     */
    private String Money;
    private String Goods;
    private int ShareType;
    private String HbUrl;
    private String SiteName;
    private String OpenUrl;
    private String WxAcc;
    /**
     * The field has the same name as its type. Java keeps field names and type names apart, so
     * both uses compile.
     */
    private List<HbUserInfo> List;

    public int getType() {
        return Type;
    }

    public String getMoney() {
        return Money;
    }

    public String getGoods() {
        return Goods;
    }

    public int getShareType() {
        return ShareType;
    }

    public String getHbUrl() {
        return HbUrl;
    }

    public String getSiteName() {
        return SiteName;
    }

    public String getOpenUrl() {
        return OpenUrl;
    }

    public String getWxAcc() {
        return WxAcc;
    }

    public List<HbUserInfo> getList() {
        return List;
    }

    /**
     * One other receiver: a nick name, face image, time, and the same Type, Money and Goods set as
     * the outer result, plus an Index. Like the outer class, it extends BaseEntity.
     */
    public static class HbUserInfo extends BaseEntity {
        private String Nick;
        private String UserFace;
        private String Time;
        private int Type;
        private String Money;
        private String Goods;
        private int Index;

        public String getNick() {
            return Nick;
        }

        public String getUserFace() {
            return UserFace;
        }

        public String getTime() {
            return Time;
        }

        public int getType() {
            return Type;
        }

        public String getMoney() {
            return Money;
        }

        public String getGoods() {
            return Goods;
        }

        public int getIndex() {
            return Index;
        }
    }
}
