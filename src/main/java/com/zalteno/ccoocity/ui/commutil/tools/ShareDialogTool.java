/*
 * Opens the share view for the activity given to the constructor. Each show overload creates a new
 * ShareComAction from the stored actionID and vID and keeps it in mShareComAction. It then sets an
 * app title and description, a display mode (setShareNormal or setShareNormalWithDetail), an
 * optional extra action (copy or web refresh), the URL content, the ids and a status, and finally
 * starts the view. Overloads differ only in which of these values come from arguments: strings
 * left out become "" and a status left out becomes 0. Which overload is chosen, not the value of
 * any boolean passed, decides the settings.
 */
package com.zalteno.ccoocity.ui.commutil.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalteno.ccoocity.ui.common.share.ShareComAction;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;

public class ShareDialogTool {
    /**
     * Passed unchanged to every ShareComAction this class creates, including the one made in
     * autoOptionShare.
     */
    private int actionID;
    private int vID;
    Activity activity;
    /**
     * Holds the action from the most recent show call and is replaced on each call. It stays null
     * until show runs; autoOptionShare does not set it.
     */
    public ShareComAction mShareComAction;

    /**
     * Only the activity and the two ids are kept; every share view is started with that activity.
     */
    public ShareDialogTool(Context context, Activity activity, int actionID, int vID) {
        this.activity = activity;
        this.actionID = actionID;
        this.vID = vID;
    }

    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon){
         // The parameter order differs between the two calls. show takes (title, url, image,
         // content), but setUrlShare receives (title, content, url, image), and every overload
         // reorders the values the same way.
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle("");
        mShareComAction.setShareAppDesc("");
        mShareComAction.setShareNormal();
        mShareComAction.setDealCopy();

        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);

        mShareComAction.setShareFourIds("");
        mShareComAction.setShareShareStatus(0);
        mShareComAction.startShareWithView(activity);
    }

    /**
     * Same settings as the four-argument overload, except that the caller's ids replace "".
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon,String ids){
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle("");
        mShareComAction.setShareAppDesc("");
        mShareComAction.setShareNormal();
        mShareComAction.setDealCopy();

        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);

        mShareComAction.setShareFourIds(ids);
        mShareComAction.setShareShareStatus(0);
        mShareComAction.startShareWithView(activity);
    }

    /**
     * Detail display mode together with the copy action; the ids come from the caller and the
     * status is 0.
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon, String ids, boolean isShareCon){
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle("");
        mShareComAction.setShareAppDesc("");
        mShareComAction.setDealCopy();
        mShareComAction.setShareNormalWithDetail();

        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);

        mShareComAction.setShareFourIds(ids);
        mShareComAction.setShareShareStatus(0);
        mShareComAction.startShareWithView(activity);
    }

    /**
     * The caller supplies the app title and description; the ids stay "" and the status stays 0.
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon, String shareAppTitle, String shareAppDesc){
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle(shareAppTitle);
        mShareComAction.setShareAppDesc(shareAppDesc);
        mShareComAction.setShareNormal();
        mShareComAction.setDealCopy();
        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);

        mShareComAction.setShareFourIds("");
        mShareComAction.setShareShareStatus(0);
        mShareComAction.startShareWithView(activity);
    }

    /**
     * Sets the web-refresh action where the other overloads set copy. This happens whether
     * isShowRefresh is true or false.
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon, String shareAppTitle, String shareAppDesc,boolean isShowRefresh){
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle(shareAppTitle);
        mShareComAction.setShareAppDesc(shareAppDesc);
        mShareComAction.setShareNormal();
        mShareComAction.setDealWebRefresh();
        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);

        mShareComAction.setShareFourIds("");
        mShareComAction.setShareShareStatus(0);
        mShareComAction.startShareWithView(activity);
    }

    /**
     * The caller's type becomes the share status in place of 0. It is set before the URL content
     * and the ids.
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon, String shareAppTitle, String shareAppDesc,String ids,int type){
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle(shareAppTitle);
        mShareComAction.setShareAppDesc(shareAppDesc);
        mShareComAction.setShareNormal();
        mShareComAction.setDealCopy();

        mShareComAction.setShareShareStatus(type);
        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);
        mShareComAction.setShareFourIds(ids);
        mShareComAction.startShareWithView(activity);
    }

    /**
     * @param type 分享状态
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon, String shareAppTitle, String shareAppDesc,String ids,int type,boolean isShareCon){
        // This overload logs the type first and sets neither a copy nor a refresh option.
        PacyLogUtils.i(" mShareComAction.setShareShareStatus--------" + type);
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle(shareAppTitle);
        mShareComAction.setShareAppDesc(shareAppDesc);
        mShareComAction.setShareNormalWithDetail();
        mShareComAction.setShareShareStatus(type);
        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);
        mShareComAction.setShareFourIds(ids);
        mShareComAction.startShareWithView(activity);
    }

    /**
     * Same as the type overload, but with the status fixed at 0.
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon, String shareAppTitle, String shareAppDesc,String ids){
         mShareComAction = new ShareComAction(actionID,vID );
        mShareComAction.setShareAppTitle(shareAppTitle);
        mShareComAction.setShareAppDesc(shareAppDesc);
        mShareComAction.setShareNormal();
        mShareComAction.setDealCopy();
        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);
        mShareComAction.setShareFourIds(ids);
        mShareComAction.setShareShareStatus(0);
        mShareComAction.startShareWithView(activity);
    }

    /**
     * Detail display mode without the copy or refresh action, with status 0.
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon, String shareAppTitle, String shareAppDesc,String ids, boolean isShareCon){
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle(shareAppTitle);
        mShareComAction.setShareAppDesc(shareAppDesc);
        mShareComAction.setShareNormalWithDetail();
        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);
        mShareComAction.setShareFourIds(ids);
        mShareComAction.setShareShareStatus(0);
        mShareComAction.startShareWithView(activity);
    }


    /**
     * Produces the same settings as the five-argument ids overload; isFullScreen does not change
     * any of them.
     */
    public void show(String shareTitle, String shareUrl, String shareImUrl, String shareCon,boolean isFullScreen,String ids){
         mShareComAction = new ShareComAction(actionID, vID );
        mShareComAction.setShareAppTitle("");
        mShareComAction.setShareAppDesc("");
        mShareComAction.setShareNormal();
        mShareComAction.setDealCopy();
        mShareComAction.setUrlShare(shareTitle, shareCon, shareUrl, shareImUrl);
        mShareComAction.setShareFourIds(ids);
        mShareComAction.setShareShareStatus(0);
        mShareComAction.startShareWithView(activity);
    }
    /**
     * Builds the share from JSON through customJsonShare(json, type), which returns the action
     * that is then started. That action is never stored in mShareComAction.
     */
    public void autoOptionShare(int type,String json){
        new ShareComAction(actionID, vID ).customJsonShare(json,type)
                .startShareWithView(activity);
    }
    public void shareCallBack(int requestCode, int resultCode, Intent data){

    }
}
