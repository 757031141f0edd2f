/*
 * Shows a full-window share sheet and sends the content held in ShareComAction's static fields to
 * WeChat chat, WeChat timeline, QQ, QZone, Weibo or an in-app friend chat, or runs follow-up
 * actions such as copy, report, edit or delete. onCreate sets up the WeChat and Weibo APIs and
 * builds the two item rows from ShareComAction's lists. It then either waits for a tap or, when
 * the ShowBoard extra is false, starts ShareComAction.mCurrentShare at once. The WeChat, QQ/QZone
 * and Weibo share paths load images in background tasks, and WeChat and QQ requests are posted
 * back to the main thread. Results from the Umeng, WeChat and Weibo callbacks become handler
 * messages with what 110 and obj 1, 0 or 2. Success reports the share to the server and closes the
 * sheet when that call returns, while failure and cancel close it right away.
 */
package com.zalteno.ccoocity.ui.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.ShareFriendActivity;
import com.zalteno.ccoocity.ui.common.conshare.ShareArticleConActivity;
import com.zalteno.ccoocity.ui.common.share.adapter.JQuickAdapter;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.common.share.entity.ShareItemInfo;
import com.zalteno.ccoocity.ui.commutil.base.BaseWebActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.event.BackHomeEvent;
import com.zalteno.ccoocity.ui.commutil.event.ColArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.DelArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.EditArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.ManaArticleEvent;
import com.zalteno.ccoocity.ui.commutil.event.RefreshEvent;
import com.zalteno.ccoocity.ui.commutil.event.ReportEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShareEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShareHuaTiEvent;
import com.zalteno.ccoocity.ui.commutil.event.ShieldEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.ShareEnvBean;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageUtils;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.im.object.ShareEntity;
import com.zalteno.ccoocity.ui.login.activity.BandingTelActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能说明 公共的分享
 */

public class ShareComActivity extends Activity {
    /**
     * WeChat API bound in onCreate; sharePicToWx and shareWebToWx send their requests through it
     * on the main thread.
     */
    private IWXAPI api;
    /**
     * Umeng callback passed to every QQ and QZone ShareAction; result, error and cancel become
     * handler codes 1, 0 and 2, and onStart is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            handler.sendMessage(handler.obtainMessage(110, 1));

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            handler.sendMessage(handler.obtainMessage(110, 0));

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            handler.sendMessage(handler.obtainMessage(110, 2));

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper;
     * only what 110 is acted on, and obj must be an Integer outcome code.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                int typeCode = msg.what;
                // A message whose obj is not an Integer throws here and is swallowed by the catch
                // at the bottom, so nothing happens for it.
                int shareCode = (int) msg.obj;
                if (110 == typeCode) {
                    switch (shareCode) {
                        // Success does not finish here: the server report runs on a new thread,
                        // and handlerPeizhi closes the activity in both its success and failure
                        // callbacks.
                        case 1:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, ShareComActivity.this);
                                }
                            }).start();
                            // BaseWebActivity's static handler, when set, gets what 1 with the
                            // platform code as arg1 on success, or an empty message 0 or 2 for
                            // failure or cancel.
                            if (BaseWebActivity.getHandler() != null) {
                                Message messagee = BaseWebActivity.getHandler().obtainMessage(1, platForm, 0);
                                BaseWebActivity.getHandler().sendMessage(messagee);
                            }
                            // The EventBus ShareEvent carrying platform code and outcome is posted
                            // only while ShareComAction.canCallBack is true.
                            if (ShareComAction.canCallBack) {
                                EventBus.getDefault().post(new ShareEvent(platForm, 1));
                            }
                            break;
                        case 0:
                            CustomToast.showToast(ShareComActivity.this, "分享失败~");
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(0);
                            }
                            if (ShareComAction.canCallBack) {
                                EventBus.getDefault().post(new ShareEvent(platForm, 0));
                            }

                            finish();
                            break;
                        case 2:
                            CustomToast.showToast(ShareComActivity.this, "分享取消~");
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(2);
                            }
                            if (ShareComAction.canCallBack) {
                                EventBus.getDefault().post(new ShareEvent(platForm, 2));
                            }
                            finish();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private MyProgressDialog myProgressDialog;
    /**
     * The instance given to PublicUtils.setweixinshare in onCreate; its setShare turns WeChat
     * outcomes into the same what 110 messages.
     */
    private WXListener wxListener;
    /**
     * 新浪微博客户端接口集成类。*
     */
    private IWBAPI mWeiboShareAPI = null;
    /**
     * App key, redirect URL and scope list used to register the Weibo API in initSinaShare.
     */
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    /**
     * Upper row holds share targets from mShareTypeList, lower row holds follow-up actions from
     * mDealTypeList; both scroll horizontally.
     */
    private RecyclerView rv_share_item_con, rv_deal_item_con;
    private JQuickAdapter mShareAdapter, mDealAdapter;
    /**
     * Taken from the ShowBoard extra; false hides the board and makes initView start
     * ShareComAction.mCurrentShare immediately.
     */
    private boolean showBoard = true;
    private TextView tv_cancel_share;
    private FrameLayout mFlProgressPart;
    private LinearLayout mLlSharePart;
    private ImageView mIvTipIcon;
    private TextView mTvTipShare;
    private TextView mTvTipPhone;
    private View view_decode;
    private LinearLayout mLlTipShare;
    /**
     * Platform code of the current share: 1 WeChat chat, 2 WeChat timeline, 3 QQ, 4 QZone, 0
     * Weibo. It travels with the outcome to BaseWebActivity, ShareEvent and ShareEnvBean; friend
     * and detail shares leave it unchanged, so it keeps its previous value, 0 by default.
     */
    private int platForm = 0;
    /**
     * Handle of the latest PublicUtils.addSimpleTask; each new share overwrites it.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share paths below open image URLs with URL.openStream() in a background task, not
        // on the main thread. All thread operations are still permitted on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Clearing decor padding and setting both window dimensions to MATCH_PARENT lets the sheet
        // layout cover the whole screen.
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setContentView(R.layout.activity_share_comm);
        // The false third argument turns off the WeChat SDK's signature check for this app ID.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",
                false);
        wxListener = new WXListener();
        PublicUtils.setweixinshare(wxListener, 2);
        // Without extras showBoard keeps its default true, so the board is shown.
        if (getIntent().getExtras() != null) {
            showBoard = getIntent().getBooleanExtra("ShowBoard", true);
        }
        myProgressDialog = new MyProgressDialog(this);
        // initView runs first and, with ShowBoard false, already starts the share; initData,
        // initEvent and initSinaShare run after it.
        initView();
        initData();
        initEvent();
        initSinaShare();
    }

    /**
     * Receives WeChat outcomes through PublicUtils and forwards them as the same what 110 message
     * the Umeng and Weibo callbacks use.
     */
    public class WXListener implements ISetShare {

        @Override
        public void setShare(int type) {
            //0为不成功，1 为成功，2 为取消
            Message message = new Message();
            // obj carries the boxed outcome so the handler's int cast works.
            message.obj = type;
            message.what = 110;
            handler.sendMessage(message);
        }

    }


    private void initView() {
        mFlProgressPart = (FrameLayout) findViewById(R.id.fl_progress_part);
        mLlSharePart = (LinearLayout) findViewById(R.id.ll_share_part);
        mLlTipShare = (LinearLayout) findViewById(R.id.ll_tip_share_part);
        mIvTipIcon = (ImageView) findViewById(R.id.iv_tip_icon);
        mTvTipShare = (TextView) findViewById(R.id.tv_tip_share);
        mTvTipPhone = (TextView) findViewById(R.id.tv_phone_bind);
        rv_share_item_con = (RecyclerView) findViewById(R.id.rv_share_item_con);
        rv_deal_item_con = (RecyclerView) findViewById(R.id.rv_deal_item_con);
        tv_cancel_share = (TextView) findViewById(R.id.tv_cancel_share);
        view_decode = findViewById(R.id.view_decode);
        // Each row needs its own LinearLayoutManager, since one layout manager can be attached to
        // only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_share_item_con.setLayoutManager(layoutManager);
        rv_share_item_con.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_deal_item_con.setLayoutManager(mLayoutManager);
        rv_deal_item_con.setHasFixedSize(true);
        // Direct mode shows the progress area instead of the board and picks the platform code and
        // share method the same way a board tap would.
        if (!showBoard) {
            mFlProgressPart.setVisibility(View.VISIBLE);
            mLlSharePart.setVisibility(View.GONE);
            // finish only marks the activity to close; onCreate still continues with initData and
            // the remaining setup.
            if (ShareComAction.mCurrentShare == null) {
                finish();
                return;
            }
            switch (ShareComAction.mCurrentShare) {
                case WX:
                    platForm = 1;
                    shareWX();
                    break;
                case WXC:
                    platForm = 2;
                    shareWXC();

                    break;
                case QQ:
                    platForm = 3;
                    shareQQ();

                    break;
                case ZONE:
                    platForm = 4;
                    shareZONE();

                    break;
                case SINA:
                    platForm = 0;
                    shareSina();

                    break;
                // Friend and detail shares set no platform code.
                case FRIEND:
                    shareFriend();
                    break;
                case DETAIL:
                    shareDetail();
                    break;
                default:
                    break;
            }
        } else {
            mFlProgressPart.setVisibility(View.GONE);
            mLlSharePart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry that rebuilds both adapters and the tip from ShareComAction's current lists and
     * status.
     */
    public void update() {
        initData();
    }

    private void initData() {
        // Each item's type picks its logo and click action; a type not listed in the switch shows
        // only its name and gets no click listener.
        mShareAdapter = new JQuickAdapter<ShareItemInfo>(ShareComAction.mShareTypeList) {
            @Override
            public void convert(VH vh, ShareItemInfo shareItemInfo, int pos) {
                vh.setText(R.id.tv_share_item_name, shareItemInfo.getName());
                // The tip view is made visible only for items with isShowTip true; otherwise it
                // keeps the visibility set in the layout.
                if (shareItemInfo.isShowTip()) {
                    vh.getView(R.id.tv_share_item_tip).setVisibility(View.VISIBLE);
                    vh.setText(R.id.tv_share_item_tip, shareItemInfo.getTip());
                }
                ImageView iv_share_item_logo = (ImageView) vh.getView(R.id.iv_share_item_logo);
                switch (shareItemInfo.getType()) {
                    case WX:
                        iv_share_item_logo.setImageResource(R.drawable.qq_weixin);
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                platForm = 1;
                                shareWX();
                            }
                        });

                        break;
                    case WXC:
                        iv_share_item_logo.setImageResource(R.drawable.qq_pengyou);
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                platForm = 2;
                                shareWXC();
                            }
                        });
                        break;
                    case QQ:
                        iv_share_item_logo.setImageResource(R.drawable.qq_qie);
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                platForm = 3;
                                shareQQ();
                            }
                        });
                        break;
                    case ZONE:
                        iv_share_item_logo.setImageResource(R.drawable.qq_kongjian);
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                platForm = 4;
                                shareZONE();
                            }
                        });
                        break;
                    case SINA:
                        iv_share_item_logo.setImageResource(R.drawable.ania_weibo);
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                platForm = 0;
                                shareSina();
                            }
                        });
                        break;
                    case FRIEND:
                        iv_share_item_logo.setImageResource(R.drawable.ccoo_icon_friend);
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareFriend();
                            }
                        });
                        break;
                    case DETAIL:
                        iv_share_item_logo.setImageResource(R.drawable.ic_share_con);
                        vh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDetail();
                            }
                        });
                        break;

                    default:
                        break;
                }
            }

            @Override
            public int getLayoutId(int type) {
                return R.layout.share_conm_item;
            }
        };
        rv_share_item_con.setAdapter(mShareAdapter);
        mShareAdapter.notifyDataSetChanged();

        // The action row and its divider view_decode are hidden for a null or empty mDealTypeList;
        // an adapter is built only for a non-empty list.
        if (ShareComAction.mDealTypeList != null) {
            if (ShareComAction.mDealTypeList.isEmpty()) {
                rv_deal_item_con.setVisibility(View.GONE);
                view_decode.setVisibility(View.GONE);
            } else {
                rv_deal_item_con.setVisibility(View.VISIBLE);
                view_decode.setVisibility(View.VISIBLE);
                mDealAdapter = new JQuickAdapter<ShareItemInfo>(ShareComAction.mDealTypeList) {
                    @Override
                    public void convert(VH vh, ShareItemInfo shareItemInfo, int pos) {
                        vh.setText(R.id.tv_share_item_name, shareItemInfo.getName());
                        if (shareItemInfo.isShowTip()) {
                            vh.getView(R.id.tv_share_item_tip).setVisibility(View.VISIBLE);
                            vh.setText(R.id.tv_share_item_tip, shareItemInfo.getTip());
                        }
                        ImageView iv_share_item_logo = (ImageView) vh.getView(R.id.iv_share_item_logo);
                        switch (shareItemInfo.getType()) {
                            // Every action item closes the sheet after its work; all except copy
                            // do that work by posting an EventBus event.
                            case COPY:
                                iv_share_item_logo.setImageResource(R.drawable.ccoo_icon_copy);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        copy();
                                    }
                                });
                                break;
                            case REPORT:
                                iv_share_item_logo.setImageResource(R.drawable.ic_report_for_share);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reportUser();
                                    }
                                });
                                break;
                            case EDIT:
                                iv_share_item_logo.setImageResource(R.drawable.ic_edit_for_share);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        editArticle();
                                    }
                                });
                                break;
                            case DEL:
                                iv_share_item_logo.setImageResource(R.drawable.ic_delete_for_share);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delArticle();
                                    }
                                });
                                break;
                            case COLLECTION:
                                iv_share_item_logo.setImageResource(R.drawable.ic_collection_for_share);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        collectionArticle();
                                    }
                                });
                                break;
                            case REFRESH:
                                iv_share_item_logo.setImageResource(R.drawable.ic_refresh_for_share);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refresh();
                                    }
                                });
                                break;
                            case MANAGER:
                                iv_share_item_logo.setImageResource(R.drawable.ic_manager_for_share);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        managerArticle();
                                    }
                                });
                                break;
                            case SHIELD:
                                iv_share_item_logo.setImageResource(R.drawable.ic_shield_for_share);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shieldArticle();
                                    }
                                });
                                break;
                            case HOME:
                                iv_share_item_logo.setImageResource(R.drawable.ic_com_share_home);
                                vh.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        backToHome();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public int getLayoutId(int type) {
                        return R.layout.share_conm_item;
                    }
                };
                rv_deal_item_con.setAdapter(mDealAdapter);
                mDealAdapter.notifyDataSetChanged();
            }
        } else {
            rv_deal_item_con.setVisibility(View.GONE);
            view_decode.setVisibility(View.GONE);
        }

        // The tip is refreshed on every initData, so update also picks up a changed
        // mCurrentStatus.
        setShareTitle();
    }

    /**
     * mCurrentStatus：0 不显示提示；
     * 101：未绑定无法领取 102 等级不足无法领取 103 账号异常无法领取 104：立即分享 105：以分享过无法领取 106：分享完 107：未登录无法领取
     */
    private void setShareTitle() {
        PacyLogUtils.i("mShareComAction-----" + ShareComAction.mCurrentStatus);
        // Any non-zero status while logged out shows the login prompt and returns, so a logged-out
        // user never sees the texts for 101 to 106.
        if (ShareComAction.mCurrentStatus != 0 && !PublicUtils.isLogin()) {
            mTvTipShare.setText("您还没有登录，登录后才可领取分享红包。");
            mIvTipIcon.setImageResource(R.drawable.share_lable_false);
            mTvTipPhone.setVisibility(View.VISIBLE);
            mTvTipPhone.setText("现在去登录 >");
            mLlTipShare.setVisibility(View.VISIBLE);
            mTvTipPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UsernameLoginActivity.jump(ShareComActivity.this, ShareComAction.class.getSimpleName());
                    finish();
                }
            });
            return;
        }

        // Each status sets the tip text, icon and whether the tv_phone_bind link is visible and
        // where it leads.
        switch (ShareComAction.mCurrentStatus) {
            case 101:
                //101 未绑定无法领取
                mTvTipShare.setText("您还没有绑定手机号，分享后无法领取红包。");
                mTvTipPhone.setVisibility(View.VISIBLE);
                // The link opens BandingTelActivity with the DAN_DU_BANG_DING and AUTHID extras
                // set to true and closes the sheet.
                mTvTipPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShareComActivity.this, BandingTelActivity.class);
                        intent.putExtra("DAN_DU_BANG_DING", true);
                        intent.putExtra("AUTHID", true);
                        startActivity(intent);
                        finish();
                    }
                });
                mIvTipIcon.setImageResource(R.drawable.share_lable_false);
                mLlTipShare.setVisibility(View.VISIBLE);
                break;
            case 102:
                //102 等级不足无法领取
                mTvTipShare.setText(Html.fromHtml("您的等级不足，分享后无法领取红包。<font color='#F13631'>签到、发帖、点赞、分享,</font>可以快速提升个人等级"));
                mTvTipPhone.setVisibility(View.GONE);
                mIvTipIcon.setImageResource(R.drawable.share_lable_false);
                mLlTipShare.setVisibility(View.VISIBLE);
                break;
            case 103:
                //103 账号异常无法领取
                mTvTipShare.setText("您的账号存在异常，可能无法正常领取红包。");
                mTvTipPhone.setVisibility(View.GONE);
                mIvTipIcon.setImageResource(R.drawable.share_lable_false);
                mLlTipShare.setVisibility(View.VISIBLE);
                break;
            case 104:
                //104：立即分享
                mTvTipShare.setText("您今天还没有分享此帖，立即分享拿红包");
                mTvTipPhone.setVisibility(View.GONE);
                mIvTipIcon.setImageResource(R.drawable.share_lable_true);
                mLlTipShare.setVisibility(View.VISIBLE);
                break;
            case 105:
                //105：以分享过无法领取
                mTvTipShare.setText("您今天已经分享过此帖，换个帖子分享吧");
                mTvTipPhone.setVisibility(View.GONE);
                mIvTipIcon.setImageResource(R.drawable.share_lable_false);
                mLlTipShare.setVisibility(View.VISIBLE);
                break;
            case 106:
                //106：分享完
                mTvTipShare.setText("今天的分享红包全部被您找到了，明日继续哦");
                mTvTipPhone.setVisibility(View.GONE);
                mIvTipIcon.setImageResource(R.drawable.share_lable_false);
                mLlTipShare.setVisibility(View.VISIBLE);
                break;
            case 107:
                //107：未登录无法领取
                mTvTipShare.setText("您还没有登录，登录后才可领取分享红包。");
                mIvTipIcon.setImageResource(R.drawable.share_lable_false);
                mTvTipPhone.setVisibility(View.VISIBLE);
                mTvTipPhone.setText("去登录 >");
                mLlTipShare.setVisibility(View.VISIBLE);
                mTvTipPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UsernameLoginActivity.jump(ShareComActivity.this, ShareComAction.class.getSimpleName());
                        finish();
                    }
                });
                break;
            // Status 0 hides the whole tip, while an unknown status only hides the icon and leaves
            // the text and the tip's visibility unchanged.
            case 0:
                mLlTipShare.setVisibility(View.GONE);
                break;
            default:
                mIvTipIcon.setVisibility(View.GONE);
                break;
        }
    }

    private void initEvent() {
        tv_cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void shareWX() {
        // The picture is downloaded in a background task; the request goes to WeChat on the main
        // thread (runOnUiThread in sharePicToWx and shareWebToWx).
        mDisposable = PublicUtils.addSimpleTask(() -> {
            // The bitmap is mShareBit when mOnlyImg is empty, otherwise it is downloaded from
            // mOnlyImg; a model that is neither IMG nor WEB sends nothing.
            if (ShareComAction.mShareModel == ShareModel.IMG) {
                sharePicToWx(TextUtils.isEmpty(ShareComAction.mOnlyImg) ? ShareComAction.mShareBit : getBitmap(ShareComAction.mOnlyImg), false);
            } else if (ShareComAction.mShareModel == ShareModel.WEB) {
                shareWebToWx(false);
            }
        });
    }

    private void shareWXC() {
        mDisposable = PublicUtils.addSimpleTask(() -> {
            // Same as shareWX except that isWXC is true, which targets the timeline scene.
            if (ShareComAction.mShareModel == ShareModel.IMG) {
                sharePicToWx(TextUtils.isEmpty(ShareComAction.mOnlyImg) ? ShareComAction.mShareBit : getBitmap(ShareComAction.mOnlyImg), true);
            } else if (ShareComAction.mShareModel == ShareModel.WEB) {
                shareWebToWx(true);
            }
        });
    }

    private void shareQQ() {
        // As for WeChat, the picture is downloaded in a background task and the share itself starts
        // on the main thread.
        mDisposable = PublicUtils.addSimpleTask(() -> {
            // Any model other than IMG, not only WEB, takes the web-page path.
            if (ShareComAction.mShareModel == ShareModel.IMG) {
                sharePicToQQ(false);
            } else {
                shareWebToQQ(false);
            }
        });
    }

    private void shareZONE() {
        mDisposable = PublicUtils.addSimpleTask(() -> {
            if (ShareComAction.mShareModel == ShareModel.IMG) {
                sharePicToQQ(true);
            } else {
                shareWebToQQ(true);
            }
        });
    }

    private void shareSina() {
        sendSinaMessage();
    }

    /**
     * Runs on the calling thread with no background task; picture shares send only the image URL,
     * other models send title, description, link and IDs.
     */
    private void shareFriend() {
        if (ShareComAction.mShareModel == ShareModel.IMG) {
            sharePicToChatFriend();
        } else {
            shareToChatFriend();
        }
    }

    private void shareDetail() {
        // HuaTiShare leaves the detail share to an EventBus subscriber; otherwise
        // ShareArticleConActivity opens with the action ID, article ID and title.
        if (ShareComAction.HuaTiShare) {
            EventBus.getDefault().post(new ShareHuaTiEvent());
            finish();
        } else {
            Intent intent = new Intent(this, ShareArticleConActivity.class);
            intent.putExtra("actionID", ShareComAction.mActionID);
            intent.putExtra("articleID", ShareComAction.mArticleID);
            intent.putExtra("shareTitle", ShareComAction.mShareTitle);
            startActivity(intent);
            finish();
        }

    }

    private void copy() {
        PublicUtils mPublicUtils = new PublicUtils(this);
        // When the link contains the wap prefix, every occurrence is replaced with the city URL
        // before copying; other links are copied unchanged.
        if (ShareComAction.mShareUrl.contains(PublicUtils.getWapSqUrl())) {
            mPublicUtils.copy(ShareComAction.mShareUrl.replace(PublicUtils.getWapSqUrl(), PublicUtils.getCityUrl()));
        } else {
            mPublicUtils.copy(ShareComAction.mShareUrl);
        }
        CustomToast.showToast(this, "复制成功！");
        finish();
    }

    private void reportUser() {
        // The host screen reacts through its subscriber for this event; this sheet only posts the
        // event and closes.
        EventBus.getDefault().post(new ReportEvent());
        finish();
    }

    private void editArticle() {
        EventBus.getDefault().post(new EditArticleEvent());
        finish();
    }

    private void delArticle() {
        EventBus.getDefault().post(new DelArticleEvent());
        finish();
    }

    private void collectionArticle() {
        EventBus.getDefault().post(new ColArticleEvent());
        finish();
    }

    private void refresh() {
        EventBus.getDefault().post(new RefreshEvent());
        finish();
    }

    private void managerArticle() {
        EventBus.getDefault().post(new ManaArticleEvent());
        finish();
    }

    private void shieldArticle() {
        EventBus.getDefault().post(new ShieldEvent());
        finish();
    }

    private void backToHome() {
        // Here the sheet finishes before the event is posted, unlike the other action methods.
        finish();
        EventBus.getDefault().post(new BackHomeEvent());
    }

    //分享图片到好友
    private void sharePicToChatFriend() {
        try {
            // Picture entities use share type 1 and carry only the image URL.
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareType(1);
            shareEntity.setShareImage(ShareComAction.mShareImgUrl);
            String content = GsonUtils.toJsonStr(shareEntity);
            if (PublicUtils.isLogin()) {
                Intent intent = new Intent(this, ShareFriendActivity.class);
                intent.putExtra("SHARE_CONTENT", content);
                startActivityForResult(intent, 100);
            } else {
                // When logged out, the login screen receives the target class name and a map
                // holding the same content under SHARE_CONTENT.
                HashMap<String, Object> map = new HashMap<>();
                map.put("SHARE_CONTENT", content);
                UsernameLoginActivity.jump(ShareComActivity.this, ShareFriendActivity.class.getName(), map);
            }
        } catch (Exception ex) {
            // An exception while building or launching is only logged, and the sheet closes either
            // way.
            ex.printStackTrace();
        }
        finish();
    }

    /**
     * 分享到好友
     */
    private void shareToChatFriend() {
        ShareEntity shareEntity = new ShareEntity();
        // An empty title becomes "外部链接" and an empty description falls back to the link itself.
        shareEntity.setShareTitle(TextUtils.isEmpty(
                ShareComAction.mShareTitle) ? "外部链接"
                : ShareComAction.mShareTitle);
        shareEntity.setShareDesc(TextUtils.isEmpty(ShareComAction.mShareDes) ? ShareComAction.mShareUrl
                : ShareComAction.mShareDes);
        shareEntity.setShareImage(ShareComAction.mShareImgUrl);
        shareEntity.setLink(ShareComAction.mShareUrl);
        shareEntity.setIds(ShareComAction.mFourIDS);
        String content = GsonUtils.toJsonStr(shareEntity);
        if (PublicUtils.isLogin()) {
            Intent intent = new Intent(ShareComActivity.this, ShareFriendActivity.class);
            intent.putExtra("SHARE_CONTENT", content);
            startActivityForResult(intent, 100);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("SHARE_CONTENT", content);
            UsernameLoginActivity.jump(ShareComActivity.this, ShareFriendActivity.class.getName(), map);
        }

        finish();

    }

//分享到SINA
private void initSinaShare() {
    // Must run before sendSinaMsg, which returns without sharing while mWeiboShareAPI is null.
    mAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html",
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    mWeiboShareAPI = WBAPIFactory.createWBAPI(ShareComActivity.this);
    mWeiboShareAPI.registerApp(ShareComActivity.this, mAuthInfo);
}

    private void sendSinaMessage() {
        // Runs in a background task because getImageObj and getWebpageObj read the image over the
        // network.
        mDisposable = PublicUtils.addSimpleTask(() -> sendSinaMsg());
    }

    private void sendSinaMsg(){
        // No Weibo API means nothing is sent and no handler message is produced.
        if (mWeiboShareAPI == null) {
            return;
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (ShareComAction.mShareModel == ShareModel.IMG) {
            weiboMessage.mediaObject = getImageObj();
        } else {
            weiboMessage.mediaObject = getWebpageObj(this);
        }
        mWeiboShareAPI.shareMessage(ShareComActivity.this, weiboMessage, false);

    }

    private ImageObject getImageObj() {
        // Unlike the other loaders, a failed download has no launcher-icon fallback;
        // MalformedURLException is an IOException, so a bad URL also leaves bitmap null.
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = null;
        try {
            URL url = new URL(ShareComAction.mShareImgUrl);
            try (InputStream in = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageObject.setImageData(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    public static WebpageObject getWebpageObj(Activity activity) {
        WebpageObject mediaObject = new WebpageObject();
        // A random UUID makes each message's identify unique.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = ShareComAction.mShareTitle;
        mediaObject.description = ShareComAction.mShareDes;

        // 缩略图：有图片地址时下载并缩放，否则或失败时使用应用图标
        Bitmap bmp = null;
        if (TextUtils.isEmpty(ShareComAction.mShareImgUrl)) {
            bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        } else {
            try {
                URL url = new URL(ShareComAction.mShareImgUrl);

                try (InputStream in = url.openStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }

                // A failed decode returns null, so createScaledBitmap throws and the catch
                // switches to the launcher icon.
                bmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            } catch (Exception e) {
                e.printStackTrace();
                bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            }

        }
        ByteArrayOutputStream baos = null;
        //设置缩略图
        try {
            baos = new ByteArrayOutputStream();
            // Thumbnail bytes are JPEG at quality 85; if compress throws, thumbData stays unset
            // and the message is still returned.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            byte[] datas = baos.toByteArray();
            mediaObject.thumbData = datas;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The page link goes in actionUrl and defaultText is a fixed string.
        mediaObject.actionUrl = ShareComAction.mShareUrl;
        mediaObject.defaultText = "示例城市网";

        return mediaObject;
    }


    private void shareWebToQQ(boolean isZone) {
        // Called from a background task: the thumbnail download blocks and the share starts on the
        // main thread.
        UMWeb thisAct = new UMWeb(ShareComAction.mShareUrl);
        thisAct.setTitle(ShareComAction.mShareTitle);
        thisAct.setDescription(ShareComAction.mShareDes);
        try {
            URL url = new URL(ShareComAction.mShareImgUrl);
            Bitmap bit;
            try (InputStream in = url.openStream()) {
                bit = BitmapFactory.decodeStream(in);
            }
            bit = Bitmap.createScaledBitmap(bit, 100, 100, true);
            thisAct.setThumb(new UMImage(this, bit));
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            thisAct.setThumb(new UMImage(this, bit));
        }
        this.runOnUiThread(() -> {
            if (isZone) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withMedia(thisAct)
                        .share();
            } else {
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(thisAct)
                        .share();
            }
        });

    }

    /**
     * 增加缓存图片分享
     */
    private void sharePicToQQ(boolean isZone) {

        try {
            Bitmap bitmap;
            // Sources in order: in-memory bitmap, mShareImgUrl read as a local file, the cached
            // copy, and finally a new download.
            bitmap = TextUtils.isEmpty(ShareComAction.mOnlyImg) ? ShareComAction.mShareBit : getBitmap(ShareComAction.mOnlyImg);
            if (bitmap == null) {
                // With no bitmap, mShareImgUrl is first tried as a local file path.
                File file = new File(ShareComAction.mShareImgUrl);
                if (file.exists()) {
                    startShareQQ(new UMImage(this, file), isZone);
                    return;
                }
                // A copy fetched earlier is looked up by the MD5-based path instead of downloading
                // again.
                if (ImageUtils.isHaveImg(ShareComAction.mShareImgUrl)) {
                    //已经加入分享缓存
                    file = new File(ImageUtils.getImagePathMd5(ShareComAction.mShareImgUrl));
                    startShareQQ(new UMImage(this, file), isZone);
                    return;
                }
                // The cache file name is the MD5 of the URL, so the download lands in the app
                // image cache under that name.
                final String picName = Md5Util.md5(ShareComAction.mShareImgUrl);

                final String path = StroageUtil.getCcooAppImageCachePath();
                // Sharing starts only in onComplete; no share starts on any other outcome of the
                // download.
                HttpParamsTool.downloadFile(ShareComAction.mShareImgUrl, path + picName, new CcooDownCallBack() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        UMImage image = new UMImage(ShareComActivity.this, new File(path + picName));
                        startShareQQ(image, isZone);
                    }
                });
            } else {
                // An in-memory bitmap is shared whole, with a 100x100 copy as thumbnail and SCALE
                // compression.
                UMImage image = new UMImage(this, bitmap);
                Bitmap bit = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                image.setThumb(new UMImage(this, bit));
                image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                startShareQQ(image, isZone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startShareQQ(UMImage image, boolean isZone) {
        // The Umeng share is started on the main thread because callers reach here from a
        // background task or a download callback.
        this.runOnUiThread(() -> {
            if (isZone) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();
            } else {
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();
            }
        });

    }

    private void shareWebToWx(final boolean isWXC) {
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ShareComAction.mShareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // Timeline shares always use the general title and description.
        if (isWXC) {
            msg.title = ShareComAction.mShareTitle;
            msg.description = ShareComAction.mShareDes;
        } else {
            // Chat shares prefer the app-specific title and description whenever mShareAppTitle is
            // non-empty.
            if (!TextUtils.isEmpty(ShareComAction.mShareAppTitle)) {
                msg.title = ShareComAction.mShareAppTitle;
                msg.description = ShareComAction.mShareAppdes;
            } else {
                msg.title = ShareComAction.mShareTitle;
                msg.description = ShareComAction.mShareDes;
            }
        }

        try {
            // getBitmap can still return null when decoding fails without an exception;
            // createScaledBitmap then throws and the catch uses the launcher icon.
            Bitmap bmp = getBitmap(ShareComAction.mShareImgUrl);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            // bmpToByteArray scales to 100x100 again and encodes PNG.
            msg.thumbData = bmpToByteArray(thumbBmp, true);

        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            msg.thumbData = bmpToByteArray(bmp, true);

        }

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "webpage" followed by the current time in milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // isWXC true selects the timeline scene, false a chat session.
                req.scene = isWXC ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;

                api.sendReq(req);
            }
        });
    }

    private void sharePicToWx(final Bitmap mBitmap, final boolean isWXC) {
        // The full bitmap goes into the image object and a scaled copy becomes the thumbnail.
        WXImageObject imgObj = new WXImageObject(mBitmap);
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap bmp = Bitmap.createScaledBitmap(mBitmap, 100, 100, true);
        // The source bitmap, which may be ShareComAction.mShareBit, is recycled here and must not
        // be drawn or reused afterwards.
        mBitmap.recycle();
        msg.thumbData = bmpToByteArray(bmp, true);  // 设置缩略图


        this.runOnUiThread(() -> {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isWXC ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);

        });
    }

    private Bitmap getBitmap(String imgUrl) {
        // Blocking network read, so it runs only inside background tasks; an exception yields the
        // launcher icon, but a failed decode without an exception returns null.
        Bitmap bitmap = null;
        try {
            URL url = new URL(imgUrl);
            try (InputStream in = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }

        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        }
        return bitmap;
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the type, for example "img" and 1234 give
        // "img1234"; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = null;
        byte[] result = new byte[0];
        try {
            // Every input is scaled to 100x100, whatever its size; if scaling or compressing
            // throws, the empty array is returned.
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            scaled.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to both SDKs, whose callbacks map complete, error and cancel onto
        // handler codes 1, 0 and 2.
        super.onActivityResult(requestCode, resultCode, data);
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI.doResultIntent(data, new WbShareCallback() {
                @Override
                public void onComplete() {
                    handler.sendMessage(handler.obtainMessage(110, 1));

                }

                @Override
                public void onError(UiError uiError) {
                    handler.sendMessage(handler.obtainMessage(110, 0));

                }

                @Override
                public void onCancel() {
                    handler.sendMessage(handler.obtainMessage(110, 2));
                }
            });
        }
        // Umeng needs the forwarded result so umShareListener fires after returning from QQ or
        // QZone.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private PostHandler handlerPeizhi = new PostHandler() {
        // Response to the share report: success posts ShareEnvBean for the platform when
        // canCallBack is set, shows the server message with "分享成功~" as its default text, and
        // closes.
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (ShareComAction.canCallBack) {
                EventBus.getDefault().post(ShareEnvBean.getInstance(platForm));
            }
            PublicUtils publicUtils = new PublicUtils(ShareComActivity.this);
            publicUtils.setMessageShow(content, "分享成功~");

            finish();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Only an error message equal to "1001" shows the net_not_open toast; every failure
            // closes the sheet.
            if (error.getMessage() != null && error.getMessage().equals("1001")) {
                CustomToast.showToast(ShareComActivity.this, getString(R.string.net_not_open));
            }
            finish();
        }
    };

    private String creatParamsPeizhi() {
        // Request body for PHSocket_SetUserActionDispose; a JSONException is logged and the partly
        // filled object is still sent.
        JSONObject subJson = new JSONObject();
        try {
            subJson.put("siteID", PublicUtils.getCityId());
            subJson.put("userID", PublicUtils.getUserIDInt());
            subJson.put("actionID", ShareComAction.mActionID);
            subJson.put("vID", ShareComAction.mArticleID);
            // toUserID is always 0 here.
            subJson.put("toUserID", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserActionDispose", subJson);
    }


}
