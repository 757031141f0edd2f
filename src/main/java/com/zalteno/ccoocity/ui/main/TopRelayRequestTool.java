/*
 * Fetches a notice (title, head image and two ids) for the current user and shows it in a bar
 * inside the given root view. request(Context, View) posts the body built by request(). On a
 * successful response, setListData fills the shared bean field, and the bar is shown only when
 * title, firstid and secondid are all non-empty. Tapping the bar opens the linked page and hides
 * the bar; a failure leaves the bar as it was.
 */
package com.zalteno.ccoocity.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TopRelayRequestTool {

    /**
     * Kept between calls and only ever replaced, never cleared, so a later response without
     * ServerInfo leaves the previous notice in place.
     */
    private Bean bean;
    /**
     * Fields default to empty strings, so the visibility check treats unset values as absent.
     */
    class Bean{
        String title = "";
        String headimg = "";
        String firstid = "";
        String secondid = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getFirstid() {
            return firstid;
        }

        public void setFirstid(String firstid) {
            this.firstid = firstid;
        }

        public String getSecondid() {
            return secondid;
        }

        public void setSecondid(String secondid) {
            this.secondid = secondid;
        }
    }
    private PublicUtils utils;
    public void request(final Context context, final View mRootView) {
        utils = new PublicUtils(context);
        PostHandler handler = new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // context is captured from the call, so this returns early only when null was
                // passed in.
                if (context == null) return;
                try {
                    // The result is handled only when getConnectState accepts it; otherwise the
                    // bar is not touched.
                    if (utils.getConnectState(result, "")) {
                        setListData(result);
                        final View topRelay = mRootView.findViewById(R.id.top_relay);
                        SimpleDraweeView headImage = (SimpleDraweeView) mRootView.findViewById(R.id.top_head_image);
                        TextView infoText = (TextView) mRootView.findViewById(R.id.top_info_text);
                        if (bean != null) {
                            if (!bean.getFirstid().equals("") && !bean.getSecondid().equals("") && !bean.getTitle().equals("")) {
                                topRelay.setVisibility(View.VISIBLE);
                                // The head image is drawn as a circle, 20.0F on each side passed
                                // through dip2px.
                                ImageLoaderTools.displayCircle(bean.getHeadimg(), headImage, PublicUtils.dip2px(20.0F), PublicUtils.dip2px(20.0F));
                                infoText.setText(bean.getTitle());
                                topRelay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The target is built as "firstid,secondid,0,0"; for
                                        // example, ids 12 and 34 give "12,34,0,0".
                                        PageTurnUtils.turnPage(bean.getFirstid() + "," + bean.getSecondid() + ",0,0", "1", "", "", context);
                                        topRelay.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                topRelay.setVisibility(View.GONE);
                            }
                        } else {
                            topRelay.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }
        };
        HttpParamsTool.Post(request(), handler, context);
    }


    /**
     * Leaves bean unchanged for null, empty or unparsable input, and when ServerInfo is missing or
     * is the text "null".
     */
    private void setListData(String ss) {
        if (ss != null && !ss.equals("")) {
            try {
                JSONObject json = new JSONObject(ss);
                if (json.get("ServerInfo") != null && !json.getString("ServerInfo").equals("null")) {
                    JSONObject jo = new JSONObject(json.getString("ServerInfo"));
                    // bean is replaced before the fields are read, so a missing key stops the copy
                    // partway. With secondid absent, bean keeps title, headimg and firstid, but
                    // secondid stays empty and the bar is hidden.
                    bean = new Bean();
                    bean.setTitle(jo.get("title").toString());
                    bean.setHeadimg(jo.get("headimg").toString());
                    bean.setFirstid(jo.get("firstid").toString());
                    bean.setSecondid(jo.get("secondid").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the PHSocket_GetBBSUsersInfoSimple body from the current city id and user name; the
     * overloaded request(Context, View) sends it.
     */
    public String request() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetBBSUsersInfoSimple", object);
    }
}
