/*
 * Maps a three-part reply into nested classes that have getters only, with no setters and no
 * constructors taking values, so their private fields keep Java's defaults unless filled by
 * reflection, as a JSON mapper does; a caller reaches the whisper and reward lists through
 * getServerInfo, and the balance and two int flags through getExtend.
 */
package com.zalteno.ccoocity.ui.xiuchang.bean;

import com.zalteno.ccoocity.ui.commutil.entity.MessageList;
import java.util.List;

/**
 * The reply of the show cash page: the whisper texts, the reward steps, and the balance with the lock and password state in Extend.
 */
public class ShowCashResultBean {
    /**
     * The field shares its type's name; Java reads MessageList as the type in a declaration and as
     * this field in an expression, so getMessageList still returns the field.
     */
    private MessageList MessageList;
    private ServerInfoBean ServerInfo;
    private ExtendBean Extend;

    public MessageList getMessageList() {
        return MessageList;
    }

    public ServerInfoBean getServerInfo() {
        return ServerInfo;
    }

    public ExtendBean getExtend() {
        return Extend;
    }

    public static class ServerInfoBean {
        /**
         * Both lists are null, not empty, when never filled.
         */
        private List<WhisperListBean> WhisperList;
        private List<RewardSetListBean> RewardSetList;

        public List<WhisperListBean> getWhisperList() {
            return WhisperList;
        }

        public List<RewardSetListBean> getRewardSetList() {
            return RewardSetList;
        }
    }

    public static class WhisperListBean {
        private int Type;
        private String Memo;

        public int getType() {
            return Type;
        }

        public String getMemo() {
            return Memo;
        }
    }

    public static class RewardSetListBean {
        private double RewardValue1;
        private double RewardValue2;
        private double RewardValue3;
        private double RewardValue4;
        private double RewardValue5;

        public double getRewardValue1() {
            return RewardValue1;
        }

        public double getRewardValue2() {
            return RewardValue2;
        }

        public double getRewardValue3() {
            return RewardValue3;
        }

        public double getRewardValue4() {
            return RewardValue4;
        }

        public double getRewardValue5() {
            return RewardValue5;
        }
    }

    public static class ExtendBean {
        private String Money;
        /**
         * Unset, both flags read 0, the same as a 0 sent in the reply.
         */
        private int IsLock;
        private int IsSetPwd;

        public String getMoney() {
            return Money;
        }

        public int getIsLock() {
            return IsLock;
        }

        public int getIsSetPwd() {
            return IsSetPwd;
        }
    }
}
