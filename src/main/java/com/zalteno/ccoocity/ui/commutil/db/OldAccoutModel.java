package com.zalteno.ccoocity.ui.commutil.db;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Holds at most one live row with the first-use flag and the saved account history.
 */
public class OldAccoutModel extends LitePalSupport {

    //是否首次使用
    private boolean isUserFirstUse = true;
    //历史帐号信息
    private String historyUserAccount = "";

    public boolean isUserFirstUse() {
        return isUserFirstUse;
    }

    public void setUserFirstUse(boolean userFirstUse) {
        isUserFirstUse = userFirstUse;
    }

    public String getHistoryUserAccount() {
        return historyUserAccount;
    }

    public void setHistoryUserAccount(String historyUserAccount) {
        this.historyUserAccount = historyUserAccount;
    }

    /**
     * Replaces all stored rows with one new row. The old rows are deleted synchronously by their
     * own ids, so the new row is not among them. Only the arguments are used, not this instance's
     * fields.
     */
    public void saveOrUpdate(boolean currentUse, String allMessage) {
        List<OldAccoutModel> oldaccoutlist = LitePal.findAll(OldAccoutModel.class);
        if (oldaccoutlist != null && oldaccoutlist.size() > 0) {
            for (OldAccoutModel item : oldaccoutlist) {
                item.delete();
            }
        }
        OldAccoutModel model = new OldAccoutModel();
        model.setUserFirstUse(currentUse);
        model.setHistoryUserAccount(allMessage);
        model.saveOrUpdate();
    }

    /**
     * Reads only the first row. With no row stored, the account counts as first use.
     */
    public Boolean getAccountIsFirst() {
        List<OldAccoutModel> oldaccoutlist = LitePal.findAll(OldAccoutModel.class);
        if (oldaccoutlist != null && oldaccoutlist.size() > 0) {
            return oldaccoutlist.get(0).isUserFirstUse;
        }
        return true;
    }

    /**
     * Returns an empty string when nothing is stored.
     */
    public String getAccountMessage() {
        List<OldAccoutModel> oldaccoutlist = LitePal.findAll(OldAccoutModel.class);
        if (oldaccoutlist != null && oldaccoutlist.size() > 0) {
            return oldaccoutlist.get(0).historyUserAccount;
        }
        return "";
    }
}
