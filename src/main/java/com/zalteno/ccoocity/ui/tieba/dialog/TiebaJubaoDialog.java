/*
 * Shows a six-option report picker and submits the chosen reason. Each check image and its
 * surrounding row share an index into the label array. Tapping either one clears every check,
 * marks that one and stores its label in str. On submit with a positive id, it needs a choice and
 * a connection, then shows the shared progress dialog and posts a JSON request built by
 * createParamsJubao; postHandler then closes both dialogs and reports the server's answer. With an
 * id of zero or less, the dialog passes str to the registered onJuBaoSubmit callback instead.
 */
package com.zalteno.ccoocity.ui.tieba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TiebaJubaoDialog extends Dialog {
    /**
     * Set only by the six-argument constructor; the one-argument constructor leaves it null.
     */
    private Context context;
    /**
     * Target of the report, sent as VID. A value above zero selects the network path in submit,
     * and zero or less selects the callback path.
     */
    private int id;
    private String FirstType;
    private String SecondType;
    private ImageView check1, check2, check3, check4, check5, check6;

    private TextView cancle, submit, title;
    private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6;

    /**
     * Holds the six check images in layout order, filled in onCreate; index i matches label
     * String[i].
     */
    private List<ImageView> data = new ArrayList<>();

    /**
     * Holds the row layouts in the same order as data, so tapping row i selects check i.
     */
    private List<LinearLayout> data2 = new ArrayList<>();
    /**
     * Report labels indexed by position. There must be one entry per check, since a tap at index
     * pos reads String[pos].
     */
    private String String[] = {"色情,暴力", "诈骗", "广告灌水", "诋毁造谣", "头像昵称非法", "其他有害"};
    /**
     * The currently selected label. Empty means nothing is chosen, which the network submit
     * rejects.
     */
    private String str = "";
    private MyProgressDialog myProgressDialog;

    private PublicUtils utils;

    @Override
    public void show() {
        // Clearing the choice and every check image makes each showing start unselected. Before
        // onCreate has run, data is still empty, so the loop does nothing.
        str = "";
        if (data != null) {
            for (ImageView i : data) {
                i.setImageResource(R.drawable.btn_choose_photo_n);
            }
        }
        super.show();
    }

    /**
     * Shared by every network submit. Both outcomes close the progress dialog and this dialog.
     */
    private PostHandler postHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            TiebaJubaoDialog.this.dismiss();
            myProgressDialog.dismiss();
            // A code of 1000 from getResult2 counts as success; any other code shows the text from
            // getResult as a toast.
            int result = utils.getResult2(content);
            String result1 = utils.getResult(content);
            if (result == 1000) {
                utils.setMessageShow(content, "举报成功");
            } else {
                CustomToast.showToast(context, result1);
            }
            TiebaJubaoDialog.this.dismiss();
        }

        @Override
        public void onFailure(Throwable throwable) {
            myProgressDialog.dismiss();
            CustomToast.showToast(TiebaJubaoDialog.this.getContext(), "举报失败");
            TiebaJubaoDialog.this.dismiss();
        }
    };

    /**
     * @param context
     * @param id          //id
     * @param FirstType   // 大分类
     * @param SecondType  // 小分类
     * @param myProgressDialog
     */
    public TiebaJubaoDialog(Context context, int id, String FirstType, String SecondType, MyProgressDialog myProgressDialog ,PublicUtils publicUtils) {
        super(context, R.style.Theme_CustomDialog2);

        this.context = context;
        this.id = id;
        this.FirstType = FirstType;
        this.SecondType = SecondType;
        this.myProgressDialog = myProgressDialog;
        utils= publicUtils;

    }

    /**
     * Leaves id at 0 and utils, myProgressDialog and juBaoSubmit unset. Submit therefore always
     * takes the callback branch, and it does nothing until setOnJuBaoSubmit is called.
     */
    public TiebaJubaoDialog(Context context) {
        super(context, R.style.Theme_CustomDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below can only be found after setContentView, because findViewById searches
        // this layout.
        setContentView(R.layout.tieba_jubao_layout);


        cancle = (TextView) this.findViewById(R.id.cancle_textview);

        submit = (TextView) this.findViewById(R.id.submit_textview);

        title = (TextView) this.findViewById(R.id.title);

        check1 = (ImageView) this.findViewById(R.id.check1);
        check2 = (ImageView) this.findViewById(R.id.check2);
        check3 = (ImageView) this.findViewById(R.id.check3);
        check4 = (ImageView) this.findViewById(R.id.check4);
        check5 = (ImageView) this.findViewById(R.id.check5);
        check6 = (ImageView) this.findViewById(R.id.check6);

        layout1 = (LinearLayout) this.findViewById(R.id.layout1);
        layout2 = (LinearLayout) this.findViewById(R.id.layout2);
        layout3 = (LinearLayout) this.findViewById(R.id.layout3);
        layout4 = (LinearLayout) this.findViewById(R.id.layout4);
        layout5 = (LinearLayout) this.findViewById(R.id.layout5);
        layout6 = (LinearLayout) this.findViewById(R.id.layout6);

        title.getPaint().setFakeBoldText(true);
        submit.getPaint().setFakeBoldText(true);

        data.add(check1);
        data.add(check2);
        data.add(check3);
        data.add(check4);
        data.add(check5);
        data.add(check6);

        data2.add(layout1);
        data2.add(layout2);
        data2.add(layout3);
        data2.add(layout4);
        data2.add(layout5);
        data2.add(layout6);


        // Each listener captures its own final pos. The inner loop resets every check before
        // marking the tapped one, so at most one check shows as selected.
        for (int i = 0; i < data.size(); i++) {
            final int pos = i;
            data.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setImageResource(R.drawable.btn_choose_photo_n);
                    }

                    data.get(pos).setImageResource(R.drawable.btn_choose_photo_s);

                    str = String[pos];
                }
            });
        }


        // Rows use the same selection steps as the checks, indexing data and String by the row's
        // position.
        for (int i = 0; i < data2.size(); i++) {
            final int pos = i;
            data2.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setImageResource(R.drawable.btn_choose_photo_n);
                    }

                    data.get(pos).setImageResource(R.drawable.btn_choose_photo_s);

                    str = String[pos];
                }
            });
        }


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /**
         * 提交
         */
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an id of 0 from the one-argument constructor goes to the else branch
                // and passes str, which may still be empty, to the callback.
                if(id > 0){
                    if (TextUtils.isEmpty(str)) {
                        CustomToast.showToast(context, "请选择举报内容");
                        return;
                    }

                    // When isCanConnect returns false, nothing is posted and the dialog stays
                    // open.
                    if (utils.isCanConnect()) {
                        myProgressDialog.show();

                        HttpParamsTool.Post(createParamsJubao(str), postHandler, context);
                    }
                }else{
                    // With no callback registered, submit does nothing in this branch.
                    if(juBaoSubmit != null){
                        juBaoSubmit.onSubmit(str);
                    }
                }


            }
        });


    }

    private onJuBaoSubmit juBaoSubmit;

    public void setOnJuBaoSubmit(onJuBaoSubmit juBaoSubmit){
        this.juBaoSubmit = juBaoSubmit;
    }
    /**
     * 举报
     *
     * @param Description 内容
     */
    private String createParamsJubao(String Description) {
        // Builds the request body. The chosen label goes into both Title and Description, and user
        // fields are added only when logged in. A JSONException is printed, and whatever was
        // already put is still sent.
        JSONObject headJson = new JSONObject();
        String param_info = null;
        try {
            headJson.put("siteID", PublicUtils.getCityId());// 城市ID
            headJson.put("VID", id);
            headJson.put("Title", Description);// 举报的标题
            headJson.put("Description", Description);// 举报内容
            headJson.put("FirstType", FirstType);// 大分类
            headJson.put("SecondType", SecondType);// 小分类

            if (PublicUtils.isLogin()) {
                // Integer.parseInt requires getUserID to return a decimal integer string.
                headJson.put("UserID", Integer.parseInt(PublicUtils.getUserID()));
                headJson.put("UserName", PublicUtils.getUserName());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps headJson with the PHSocket_SetTComplaintAdd method name; the returned string is
        // what HttpParamsTool.Post sends.
        param_info = Parameter.createnewsParam("PHSocket_SetTComplaintAdd", headJson);
        return param_info;
    }


    /**
     * Receives the selected label when the dialog has no positive id.
     */
    public interface onJuBaoSubmit{
        void onSubmit(String str);
    }

}
