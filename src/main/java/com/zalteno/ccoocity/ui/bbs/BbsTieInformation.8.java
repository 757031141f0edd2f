package com.zalteno.ccoocity.ui.bbs;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ClickSpanCallBack;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.entity.RelationData;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.unity.BbsBaomingInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsQianglouInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyGridView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener,
		OnClickListener {
	private static String xuanxiang = "";
	private TextView vote_text_state;
	private ImageView vote_image_btn;
	private TextView vote_time;
	public BbsInformationInfo bbsInformation;
	private XuantingListview mainView;
	private ListView listview;
	private LinearLayout guanzhuTitle_fl;
	private X5WebView x5WebView;
	private EditText edittext;
	public ReplyBottomTool replyBottomTool;

	private TextView name_title;
	private SimpleDraweeView image_title;
	private View loadingView;
	private TextView guanzhuTitle_tv;
	private int mScrollY;
	private TextView content;

	private View guanzhu_fl;
	private TextView guanzhu_tv;
	private View chat_v;
	private int Style = 0;
	private View headTopRl;

	private SimpleDraweeView adTopIv;
	private SimpleDraweeView bottomTopIv;
	private SimpleDraweeView adCenterIv;
	private DetailAdEntity topAdEntity;
	private DetailAdEntity bottomAdEntity;
	private DetailAdEntity centerAdEntity;
	private RedPackInfo mRedPackInfo;
    
	private String xuanShangzhi = "0";
	
	private LayoutInflater mInflater;
	private int id;
	
	private List<BbsToupiaoInfo> dataToupiao = new ArrayList<BbsToupiaoInfo>();

	private LinearLayout tpLayAdd;
	private PicVoteGridViewAdapter picVoteGridViewAdapter;
	private int toupiaoID = 0;
	private boolean isTextVote = true;
	private BbsQianglouInfo qianglouInfo;
	private BbsBaomingInfo baomingInfo;
	TextView hdNum;
	TextView hdSubmit;

	private List<RelationData> RelationDataList = new ArrayList<RelationData>();

	public boolean isWenda = false;
	public int wenFloor = 0;

	private boolean isOver;
	private boolean isVoted;

	private Map<String, String> voteStatus;
	private View[] wenziTouPiaoViews;
	private String Vdays;
	private String Vmemo;
	private boolean isDanXuan;
	private Map<Integer,Boolean> fuxuanMap;
	private int voteTotals;
	private boolean isWebFinished;
	private boolean isExec;
	private int allHeight = 0;

	/**
	 * 显示帖子头部，包括投票信息、问答描述、活动报名、抢楼等
	 */
	private void addHeadView() {
		View headView = mInflater.inflate(R.layout.bbs_info_detail_top, null);
		LinearLayout titleBar = (LinearLayout) headView.findViewById(R.id.layout);

		ImageView ivIsShenhe = (ImageView) headView.findViewById(R.id.iv_is_shenhe);
		if (bbsInformation.getState() == 2) {
			ivIsShenhe.setVisibility(View.VISIBLE);
			ivIsShenhe.setImageResource(R.drawable.shenhe_wait);
		} else if (bbsInformation.getState() == 4) {
			ivIsShenhe.setVisibility(View.VISIBLE);
			ivIsShenhe.setImageResource(R.drawable.shenhe_not_pass);
		}else {
			ivIsShenhe.setVisibility(View.GONE);
		}

		//红包帖子
		headTopRl = headView.findViewById(R.id.headTopRl);
		LinearLayout ll_red_rule_part = (LinearLayout) headView.findViewById(R.id.ll_red_rule_part);
		TextView tv_red_rule_tip = (TextView) headView.findViewById(R.id.tv_red_rule_tip);
		TextView tv_red_rule_do = (TextView) headView.findViewById(R.id.tv_red_rule_do);
		if (mRedPackInfo != null) {
			ll_red_rule_part.setVisibility(View.VISIBLE);
			tv_red_rule_tip.setText(mRedPackInfo.getTopicTopMemo());
			tv_red_rule_do.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(),activity);
				}
			});
		}

		//广告
		adTopIv = (SimpleDraweeView) headView.findViewById(R.id.adTopIv);
		adCenterIv = (SimpleDraweeView) headView.findViewById(R.id.adCenterIv);
		bottomTopIv = (SimpleDraweeView) headView.findViewById(R.id.bottomTopIv);

		chat_v = headView.findViewById(R.id.chat_v);
		guanzhu_fl = headView.findViewById(R.id.guanzhu_fl);
		guanzhu_tv = (TextView) headView.findViewById(R.id.guanzhu_tv);
		guanzhu_fl.setOnClickListener(this);
		if (bbsInformation.getUserID() == PublicUtils.getUserIDInt()) {
			guanzhu_fl.setVisibility(View.GONE);
		} else {
			guanzhu_fl.setVisibility(View.VISIBLE);
		}
		if (bbsInformation.getIsFriend() == 1) {
			guanzhu_tv.setText("私信");
			chat_v.setVisibility(View.VISIBLE);

			guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
			guanzhuTitle_tv.setText("已关注");
			guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
		} else {
			guanzhu_tv.setText("+关注");
			chat_v.setVisibility(View.GONE);

			guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
			guanzhuTitle_tv.setText("+关注");
			guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
		}

		TextView title = (TextView) headView.findViewById(R.id.title);
		TextPaint tp = title.getPaint();  
		tp.setFakeBoldText(true);
		TextView xuanshang_log = (TextView) headView.findViewById(R.id.xuanshang_log);
		TextView boardname = (TextView) headView.findViewById(R.id.boardname);
		TextView yuedushu_tv = (TextView) headView.findViewById(R.id.yuedushu_tv);
		TextView name = (TextView) headView.findViewById(R.id.name);
		TextView time = (TextView) headView.findViewById(R.id.time);
		content = (TextView) headView.findViewById(R.id.content);
		SimpleDraweeView image_tou = (SimpleDraweeView) headView.findViewById(R.id.image_tou);
		LinearLayout dongLayout = (LinearLayout) headView.findViewById(R.id.dongLayout);
		TextView dengji = (TextView) headView.findViewById(R.id.dengji);
		TextView text_address = (TextView) headView.findViewById(R.id.text_address);
		LinearLayout lay_address = (LinearLayout) headView.findViewById(R.id.lay_address);

		LinearLayout guanlian_container = (LinearLayout) headView.findViewById(R.id.guanlian_container);//相关帖子容器

		LinearLayout laydd = (LinearLayout) headView.findViewById(R.id.lay_huodong);
		LinearLayout layTp = (LinearLayout) headView.findViewById(R.id.lay_toupiao);
		LinearLayout layqlc = (LinearLayout) headView.findViewById(R.id.lay_qianglou);
		TextView question_state = (TextView) headView.findViewById(R.id.question_state);
		LinearLayout question_jianjie = (LinearLayout) headView.findViewById(R.id.question_jianjie);
		LinearLayout diyiceng = (LinearLayout) headView.findViewById(R.id.diyiceng);
		LinearLayout diyiceng2 = (LinearLayout) headView.findViewById(R.id.diyiceng2);
		TextView daan_btn = (TextView) headView.findViewById(R.id.daan_btn);
		TextView huidazhuangtai = (TextView) headView.findViewById(R.id.huidazhuangtai_tips);
		LinearLayout xuanshang_number = (LinearLayout) headView.findViewById(R.id.xuanshang_number);
		LinearLayout xuanshang_number2 = (LinearLayout) headView.findViewById(R.id.xuanshang_number2);
		TextView xuanshang_number_text2 = (TextView) headView.findViewById(R.id.xuanshang_number_text2);
		TextView xuanshang_number_text = (TextView) headView.findViewById(R.id.xuanshang_number_text);

		TextView huidazhuangtai2 = (TextView) headView.findViewById(R.id.huidazhuangtai_tips2);
		RelativeLayout questionTiezi = (RelativeLayout) headView.findViewById(R.id.question_tiezi_log);

		if(Style == 1){
			headTopRl.setVisibility(View.GONE);
			View topLineView = headView.findViewById(R.id.topLineView);
			topLineView.setVisibility(View.GONE);
		}
		
		if(baomingInfo != null){
			laydd.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			SimpleDraweeView huodong_image = (SimpleDraweeView) headView.findViewById(R.id.huodong_image);
			TextView huodong_title = (TextView) headView.findViewById(R.id.huodong_title);
			TextView huodong_time = (TextView) headView.findViewById(R.id.huodong_time);
			TextView huodong_time2 = (TextView) headView.findViewById(R.id.huodong_time2);
			TextView huodong_person = (TextView) headView.findViewById(R.id.huodong_person);
			hdNum = (TextView) headView.findViewById(R.id.huodong_num);
			hdSubmit = (TextView) headView.findViewById(R.id.huodong_submit);
			huodong_title.setText(baomingInfo.getTitle());
			huodong_time.setText("活动时间："+baomingInfo.getBeginTime().split(" ")[0]+"至"+baomingInfo.getEndTime().split(" ")[0]);
			huodong_time2.setText("报名截止时间："+baomingInfo.getBmEndTime().split(" ")[0]);
			huodong_person.setText("发起人："+baomingInfo.getNick());
			hdNum.setText(baomingInfo.getBmTotal());
			ImageLoaderTools.display(baomingInfo.getPhoto(), huodong_image);
			final boolean flag = baomingInfo.getIsBmEnd();
			if(flag){
				hdSubmit.setText("已结束");
				hdSubmit.setBackgroundResource(R.drawable.shape_ccc_r);
			}
			if(bbsInformation.getIsBaoMing() == 1){
				hdSubmit.setText("已报名");
				hdSubmit.setEnabled(false);
				hdSubmit.setBackgroundResource(R.drawable.shape_ccc_r);
			}else {
				hdSubmit.setEnabled(true);
			}

			hdSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flag){
						CustomToast.showToast(activity, "报名已经结束");
					}else {
						try {
							Intent  it = new Intent(BbsTieInformation.this.activity, BbsHuodongBmActivity.class);
							it.putExtra("kaiguan", baomingInfo.getKaiguan());
							it.putExtra("other", baomingInfo.getOther());
							it.putExtra("id", id);
							it.putExtra("must", baomingInfo.getMustItem());
							it.putExtra("sort", baomingInfo.getSorting());
							startActivityForResult(it, 30);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}
		if(dataToupiao.size() > 0){
			layTp.setVisibility(View.VISIBLE);
			tpLayAdd = (LinearLayout) headView.findViewById(R.id.toupiao_add);

			MyGridView pic_toupiao_add = (MyGridView)headView.findViewById(R.id.pic_toupiao_add);
			pic_toupiao_add.setSelector(new ColorDrawable(0x00000000));
			TextView vote_shuoming = (TextView) headView.findViewById(R.id.vote_shuoming);
			if(Vmemo != null && !"".equals(Vmemo) && !"null".equals(Vmemo)){
				vote_shuoming.setVisibility(View.VISIBLE);
				vote_shuoming.setText("投票结果说明："+Vmemo);				
			}else{
				vote_shuoming.setVisibility(View.GONE);
			}
			vote_time = (TextView) headView.findViewById(R.id.vote_time);
			vote_text_state = (TextView) headView.findViewById(R.id.vote_text_state);
			vote_image_btn = (ImageView) headView.findViewById(R.id.vote_image_btn);
			TextView vote_count = (TextView) headView.findViewById(R.id.vote_count);


			tpLayAdd.removeAllViews();

			if(isDanXuan == false && isTextVote == true){
				fuxuanMap = new HashMap<Integer, Boolean>(); 
			}
			wenziTouPiaoViews = new View[dataToupiao.size()];
			voteStatus = new HashMap<String, String>();
			int num = 0;
			for (int i = 0; i < dataToupiao.size(); i++) {
				final int position = i;
				pic_toupiao_add.setVisibility(View.GONE);
				tpLayAdd.setVisibility(View.VISIBLE);
				//定义一个view
				if(isTextVote == true){
					View touPiaoView = mInflater.inflate(
							R.layout.bbs_toupiao_item, null);
					TextView vote_content = (TextView) touPiaoView.findViewById(R.id.vote_content);

					TextView choicebtn = (TextView) touPiaoView.findViewById(R.id.choice_danxuan);
					choicebtn.setTag(i+"");
					wenziTouPiaoViews[i] = choicebtn;
					RelativeLayout before_vote = (RelativeLayout) touPiaoView.findViewById(R.id.before_vote);
					LinearLayout after_vote = (LinearLayout) touPiaoView.findViewById(R.id.after_vote);
					TextView toupiao_title = (TextView) touPiaoView.findViewById(R.id.toupiao_title);
					ProgressBar toupiao_jindubar = (ProgressBar) touPiaoView.findViewById(R.id.toupiao_jindubar);
					TextView toupiao_content = (TextView) touPiaoView.findViewById(R.id.toupiao_content);
					if(isVoted == true){//如果已投票
						before_vote.setVisibility(View.GONE);
						after_vote.setVisibility(View.VISIBLE);
						choicebtn.setVisibility(View.GONE);
						toupiao_title.setText(dataToupiao.get(i).getOption());
						toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票  " + getPercentNum(dataToupiao.get(i).getPercentum()));
						if(isOver == true){//如果投票活动结束了
							vote_text_state.setText("已结束");
							vote_time.setVisibility(View.VISIBLE);
							vote_time.setText("投票活动已结束");
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
						}else{
							vote_text_state.setText("已投");
							vote_time.setVisibility(View.VISIBLE);
							if (Integer.parseInt(Vdays) > 1) {
								vote_time.setText("距离投票截止还有" + Vdays + "天");
							} else if (Integer.parseInt(Vdays) <= 1) {
								vote_time.setText("投票将在今晚结束");
							}
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
						}
						vote_text_state.setTextColor(Color.parseColor("#999999"));
					}else{
						before_vote.setVisibility(View.VISIBLE);
						after_vote.setVisibility(View.GONE);
						vote_content.setText(dataToupiao.get(i).getOption());
						if(isDanXuan){
							choicebtn.setVisibility(View.VISIBLE);
							choicebtn.setBackgroundResource(R.drawable.checkbox_style);			
						}else{
							choicebtn.setVisibility(View.VISIBLE);
							choicebtn.setBackgroundResource(R.drawable.checkbox_style2);
						}
						if(isOver == true){//如果投票活动结束了
							before_vote.setVisibility(View.GONE);
							after_vote.setVisibility(View.VISIBLE);
							toupiao_title.setText(dataToupiao.get(i).getOption());
							toupiao_content.setText(dataToupiao.get(i).getVoteNum() + "票  " + getPercentNum(dataToupiao.get(i).getPercentum()));
							vote_text_state.setText("已结束");
							vote_text_state.setTextColor(Color.parseColor("#999999"));
							vote_time.setVisibility(View.VISIBLE);
							vote_time.setText("投票活动已结束");
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
						}else{
							if (Integer.parseInt(Vdays) > 1) {
								vote_time.setText("距离投票截止还有" + Vdays + "天");
							} else if (Integer.parseInt(Vdays) <= 1) {
								vote_time.setText("投票将在今晚结束");
							}
							vote_text_state.setText("投票");
							vote_text_state.setTextColor(Color.parseColor("#ffffff"));
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention);
						}
						toupiao_title.setText(dataToupiao.get(i).getOption());
					}

					if(after_vote.getVisibility() == View.VISIBLE){
						progressAnimator(toupiao_jindubar, dataToupiao
								.get(i).getPercentum());
					}
					num += Integer.parseInt(dataToupiao.get(i).getVoteNum());
					//关于选中改变背景
					choicebtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							toupiaoID = Integer.parseInt(dataToupiao.get(position).getVoteId());
							if(isDanXuan){//判断是不是单项投票
								for (View view : wenziTouPiaoViews) {
									view.setBackgroundResource(R.drawable.btn_choose_photo_n);
								}
								v.setBackgroundResource(R.drawable.btn_choose_photo_s);
								xuanxiang = v.getTag().toString();
							}else{
								if(voteStatus.containsKey(v.getTag().toString())){
									voteStatus.remove(v.getTag().toString());
									v.setBackgroundResource(R.drawable.xuanze);
								}else{
									v.setBackgroundResource(R.drawable.xuanzhong);
									voteStatus.put(v.getTag().toString(), v.getTag().toString());
								}
								xuanxiang = "";
								for (Map.Entry<String, String> entry:voteStatus.entrySet()){  
									xuanxiang += "|"+entry.getKey();
								} 
								xuanxiang = xuanxiang.replaceFirst("\\|", "");
							}
						}
					});
					tpLayAdd.addView(touPiaoView,i);
					if(isDanXuan == false && isTextVote == true){
						fuxuanMap.put(i, false);
					}
					vote_count.setText(num+"人参与投票");
				}else{
					tpLayAdd.setVisibility(View.GONE);
					pic_toupiao_add.setVisibility(View.VISIBLE);
					picVoteGridViewAdapter = new PicVoteGridViewAdapter();
					pic_toupiao_add.setAdapter(picVoteGridViewAdapter);
					vote_time.setVisibility(View.VISIBLE);
					vote_count.setText(voteTotals+"人参与投票");
					if(isOver == false){
						if (Integer.parseInt(Vdays) > 1) {
							vote_time.setText("距离投票截止还有" + Vdays + "天");
						} else if (Integer.parseInt(Vdays) <= 1) {
							vote_time.setText("投票将在今晚结束");
						}
						if(isVoted == true){//如果已投票
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
							vote_text_state.setText("已投");
							vote_text_state.setTextColor(Color.parseColor("#999999"));
						}else{
							vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention);
							vote_text_state.setText("投票");
							vote_text_state.setTextColor(Color.parseColor("#ffffff"));
						}
					}else{
						vote_time.setText("投票活动已经结束");
						vote_image_btn.setBackgroundResource(R.drawable.cover_main_attention1);
						vote_text_state.setText("已结束");
						vote_text_state.setTextColor(Color.parseColor("#999999"));
					}
					
					
				}				
			}
			vote_image_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(vote_text_state.getText().toString().trim().equals("已投")){
						CustomToast.showToast(activity, "你已经投过票了~");
					}else if(vote_text_state.getText().toString().trim().equals("已结束")){
						CustomToast.showToast(activity, "投票活动已结束~");
					}else if(utils.isCanConnect()){
						if(isDanXuan){
							if(xuanxiang.equals("")){
								CustomToast.showToast(activity, "请至少选择1个投票选项~");
								return;
							}
						}else{
							String[] r =xuanxiang.split("\\|");
							if(r.length < 2){
								CustomToast.showToast(activity, "请至少选择2个投票选项~");
								return;
							}
						}
						showProgress();
						requestToupiao(toupiaoID, xuanxiang);
					}
				}
			});
		}
		
		if(qianglouInfo != null){//判断是不是抢楼帖子
			layqlc.setVisibility(View.VISIBLE);
			TextView qianglou_time = (TextView) headView.findViewById(R.id.qianglou_time);
			TextView qianglou_floor = (TextView) headView.findViewById(R.id.qianglou_floor);
			TextView qianglou_quanxian = (TextView) headView.findViewById(R.id.qianglou_quanxian);
			TextView qianglou_cengshu = (TextView) headView.findViewById(R.id.qianglou_cengshu);
			TextView qianglou_content = (TextView) headView.findViewById(R.id.qianglou_content);
			LinearLayout llContentLimit = (LinearLayout) headView.findViewById(R.id.llContentLimit);
			LinearLayout llSingleUserLimit = (LinearLayout) headView.findViewById(R.id.llSingleUserLimit);
			TextView qianglou_cengshu_single = (TextView) headView.findViewById(R.id.qianglou_cengshu_single);
			
			qianglou_time.setText(qianglouInfo.getBeginTime().split(" ")[0]+"至"+qianglouInfo.getEndTime().split(" ")[0]);
			qianglou_floor.setText(qianglouInfo.getEndFloor());
			qianglou_quanxian.setText(qianglouInfo.getGroupName());
			qianglou_cengshu.setText(qianglouInfo.getContinuousNum());
			qianglou_content.setText(qianglouInfo.getMustContent());
			if(qianglouInfo.getMustContent()==null||qianglouInfo.getMustContent().equals("")){
				llContentLimit.setVisibility(View.GONE);
			}else{
				llContentLimit.setVisibility(View.VISIBLE);
			}
			if(qianglouInfo.getSingleMaxNum()==null||qianglouInfo.getSingleMaxNum().equals("")){
				llSingleUserLimit.setVisibility(View.GONE);
			}else{
				if(llContentLimit.getVisibility()==View.GONE){
					LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) llSingleUserLimit.getLayoutParams();
					lp.setMargins(PublicUtils.dip2px(10), PublicUtils.dip2px(10), PublicUtils.dip2px(10), PublicUtils.dip2px(10));
					llSingleUserLimit.setLayoutParams(lp);
				}
				llSingleUserLimit.setVisibility(View.VISIBLE);
				qianglou_cengshu_single.setText(qianglouInfo.getSingleMaxNum());
			}
		}
		
		if(isWenda){//如果是问答帖
			ViewGroup.LayoutParams params = question_jianjie.getLayoutParams();
			params.width = CcooApp.mScreenWidth - PublicUtils.dip2px(151);
			question_jianjie.setLayoutParams(params);
			questionTiezi.setVisibility(View.VISIBLE);
			if(xuanShangzhi != null && !xuanShangzhi.equals("0")){//有悬赏值
				xuanshang_log.setVisibility(View.GONE);
				xuanshang_log.setText("悬赏"+xuanShangzhi);
			}else{
				xuanshang_log.setVisibility(View.GONE);
			}
			if(wenFloor == 0){//如果楼层为0，则表示未解决
				diyiceng.setVisibility(View.VISIBLE);
				diyiceng2.setVisibility(View.GONE);
				diyiceng.setGravity(Gravity.CENTER_VERTICAL);
				TextPaint tpf = question_state.getPaint();  
				tpf.setFakeBoldText(true); 
				question_state.setText("未解决");
				question_state.setTextColor(Color.parseColor("#333333"));
				xuanshang_number.setVisibility(View.VISIBLE);
				if(xuanShangzhi != null && !xuanShangzhi.equals("0")){//有悬赏值
					huidazhuangtai.setText("马上帮楼主解答！");
					huidazhuangtai.setTextColor(Color.parseColor("#999999"));
					if (PublicUtils.px2dip(CcooApp.mScreenWidth) < 360) {
						xuanshang_number.setVisibility(View.GONE);
						xuanshang_number_text.setText("");
						diyiceng2.setVisibility(View.VISIBLE);
						huidazhuangtai2.setVisibility(View.GONE);
						xuanshang_number2.setVisibility(View.VISIBLE);
						xuanshang_number_text2.setText("悬赏"+xuanShangzhi);
						
					} else {
						xuanshang_number.setVisibility(View.VISIBLE);
						xuanshang_number_text.setText("悬赏"+xuanShangzhi);
						diyiceng2.setVisibility(View.GONE);
						huidazhuangtai2.setVisibility(View.GONE);
						xuanshang_number2.setVisibility(View.GONE);
					}
				}else{
					xuanshang_number.setVisibility(View.GONE);
					huidazhuangtai.setText("马上帮楼主解答！");
					huidazhuangtai.setTextColor(Color.parseColor("#999999"));
				}
				daan_btn.setText("我要回答");
				daan_btn.setBackgroundResource(R.drawable.shape_baoming_4);
				daan_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						edittext.requestFocus();
						edittext.setFocusable(true);
						edittext.setFocusableInTouchMode(true);
						replyBottomTool.showKeyBoard();
						replyBottomTool.showEdit();
					}
				});
			}else{//如果楼层不是0，则表示已经解决了
				diyiceng.setVisibility(View.VISIBLE);
				TextPaint tpf = question_state.getPaint();  
				tpf.setFakeBoldText(false); 
				question_state.setText("已解决");
				question_state.setTextColor(Color.parseColor("#333333"));
				String huidazhuangtaitips = "最佳答案由"+bbsInformation.getWenDaRnick()+"给出";
				SpannableStringBuilder style = new SpannableStringBuilder(huidazhuangtaitips);  
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#1873CF")), 5, bbsInformation.getWenDaRnick().length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				huidazhuangtai.setText(style);
				if(xuanShangzhi != null && !xuanShangzhi.equals("0")){//有悬赏值
					diyiceng.setGravity(Gravity.NO_GRAVITY);
					diyiceng2.setVisibility(View.VISIBLE);
					huidazhuangtai2.setVisibility(View.VISIBLE);
					xuanshang_number2.setVisibility(View.GONE);
					String zhuangtai2 = "获得楼主悬赏"+xuanShangzhi;
					SpannableStringBuilder style2 = new SpannableStringBuilder(zhuangtai2);  
					style2.setSpan(new ForegroundColorSpan(Color.parseColor("#FD990F")), zhuangtai2.length()-xuanShangzhi.length(), zhuangtai2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					huidazhuangtai2.setText(style2);
				}else{
					huidazhuangtai2.setVisibility(View.VISIBLE);
					xuanshang_number2.setVisibility(View.GONE);
					diyiceng2.setVisibility(View.GONE);
				}
				xuanshang_number.setVisibility(View.GONE);
				daan_btn.setText("查看答案");
				daan_btn.setBackgroundResource(R.drawable.shape_baoming_5);
				daan_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						navMenuChange(0);
						if (bbsInformation.getWenDaUp()>=0) {
							if (listview.getAdapter().getCount() > bbsInformation.getWenDaUp()) {
								listview.setSelection(bbsInformation.getWenDaUp());
							}
						}
					}
				});
			}
		
		}
		title.setText(bbsInformation.getTitle());
		boardname.setText(bbsInformation.getBoardName());
		boardname.setOnClickListener(v -> {
            Intent it = new Intent(activity, BbsBankuaiInformationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("ID",Integer.parseInt(bbsInformation.getBoardID()));
            it.putExtras(bundle);
            startActivity(it);
        });

		if(Style == 1){
			boardname.setText(bbsInformation.getRole());
			yuedushu_tv.setText(TimeTool.getTime(bbsInformation.getAddtime()) + "   " + PublicUtils.dealNumber(bbsInformation.getHits()) + " 阅读");
			boardname.setOnClickListener(v -> {
				Intent it = new Intent(BbsTieInformation.this.activity, MyPageMainActivity.class);
				it.putExtra("UID", bbsInformation.getUserID());
				it.putExtra("flag",
						CcooApp.getInstance().getString(R.string.bbs));
				startActivity(it);
			});
		}else{
			yuedushu_tv.setText(PublicUtils.dealNumber(bbsInformation.getHits()) + " 阅读");
		}

		if(Style != 1 && PublicUtils.isShowAddress(bbsInformation.getMapName())){
			lay_address.setVisibility(View.VISIBLE);
			text_address.setText(bbsInformation.getMapName());
		}else{
			lay_address.setVisibility(View.GONE);
		}
		time.setText(TimeTool.getTime(bbsInformation.getAddtime()));
		name.setText(bbsInformation.getRole());
		name_title.setText(bbsInformation.getRole());

		ImageLoaderTools.displayCircle(bbsInformation.getRoleImg(), image_title);
		ImageLoaderTools.displayCircle(bbsInformation.getRoleImg(), image_tou);
		PublicUtils.setLevelBg(dengji, bbsInformation.getLev());

		image_tou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(BbsTieInformation.this.activity, MyPageMainActivity.class);
				it.putExtra("UID", bbsInformation.getUserID());
				it.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
				startActivity(it);
			}
		});
		name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(BbsTieInformation.this.activity, MyPageMainActivity.class);
				it.putExtra("UID", bbsInformation.getUserID());
				it.putExtra("flag",
						CcooApp.getInstance().getString(R.string.bbs));
				startActivity(it);
			}
		});
		dongLayout.removeAllViews();
		
		if(!TextUtils.isEmpty(bbsInformation.getAtUser()) && bbsInformation.getAtUser().contains(",")){
			TextView tv = (TextView) mInflater.inflate(R.layout.tv, null);
			CharSequence sps = SmileyParser
					.getInstances().addSmileySpans(" ", true, "", bbsInformation.getAtUser(), new ClickSpanCallBack() {

						@Override
						public void atFriendClick(int userID) {
							Intent intent = new Intent(activity, MyPageMainActivity.class);
							intent.putExtra("UID", userID);
							intent.putExtra("flag", CcooApp.getInstance().getString(R.string.bbs));
							startActivity(intent);
						}

						@Override
						public void onClick() {

						}
					});
			tv.setText(sps);
			tv.setMovementMethod(LinkMovementMethod.getInstance());//让@用户链接可点击
			dongLayout.addView(tv);
		}
		
		utils.setBbsPic(true);
		if(!this.isFinishing()){
			x5WebView.addJavascriptInterface(utils, "app");
			String b = "";
			if(bbsInformation.getIsHide()==1){//隐藏回复
				b = bbsInformation.getMemo();
			}else{
				b = bbsInformation.getTbody();
			}
			x5WebView.loadDataWithBaseURL("file:///android_asset/",
					b.replaceAll("file:///", "file:///android_asset/").replace(
							"</body></html>",new StringBuilder().append("<script>").append("\nfunction callScroll(scrollToTop, innerHeight) {\n").append("\t$(window).trigger('scroll', [scrollToTop, innerHeight]);\n").append("}\n").append("var a = document.getElementsByTagName('a');for(var i=0;i<a.length;i++){a[i].setAttribute('target','');}").append("</script>").append("\n</body></html>").toString()),
					"text/html", "utf-8", null); 
			dongLayout.addView(x5WebView);
		}

		//相关帖子
		guanlian_container.removeAllViews();
		if (RelationDataList != null && RelationDataList.size() > 0) {
			guanlian_container.setVisibility(View.VISIBLE);
			View guanlian_layout = mInflater.inflate(R.layout.layout_bbs_info_guanlian, null);
			LinearLayout guanlian_ll = (LinearLayout) guanlian_layout.findViewById(R.id.guanlian_ll);

			for(RelationData data : RelationDataList){
				View guanlian_it_layout = mInflater.inflate(R.layout.layout_bbs_info_guanlian_item, null);
				TextView tvGuanLianItem = (TextView) guanlian_it_layout.findViewById(R.id.tvGuanLianItem);
				tvGuanLianItem.setText(data.getTitle());
				tvGuanLianItem.setOnClickListener(v -> {
					PageTurnUtils.turnPage(data.getUrl(), activity);//跳转相应页面
					finish();
				});
				tvGuanLianItem.setTypeface(Typeface.createFromAsset(getAssets(), "font/syshan.otf"));
				guanlian_ll.addView(tvGuanLianItem);
			}
			guanlian_container.addView(guanlian_layout);
		}

		//加广告
		if (topAdEntity != null) {
			adTopIv.setVisibility(View.VISIBLE);
			adTopIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
			PublicUtils.initDetaiTiepianAd(activity, adTopIv, topAdEntity.getPic(), true);
			adTopIv.setOnClickListener(v -> PageTurnUtils.turnPage(topAdEntity.getNId(), topAdEntity.getUrlType() + "",
					topAdEntity.getWeburl(), topAdEntity.getTitle(), activity));
		}
		if (centerAdEntity != null) {
			adCenterIv.setVisibility(View.VISIBLE);
			adCenterIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
			PublicUtils.initDetaiTiepianAd(activity, adCenterIv, centerAdEntity.getPic(), true);
			adCenterIv.setOnClickListener(v -> PageTurnUtils.turnPage(centerAdEntity.getNId(), centerAdEntity.getUrlType() + "",
					centerAdEntity.getWeburl(), centerAdEntity.getTitle(), activity));
		}
		if (bottomAdEntity != null) {
			bottomTopIv.setVisibility(View.VISIBLE);
			bottomTopIv.getLayoutParams().height = DetailAdEntity.getDetailAdHeight(activity);
			PublicUtils.initDetaiTiepianAd(activity, bottomTopIv, bottomAdEntity.getPic(), true);
			bottomTopIv.setOnClickListener(v -> PageTurnUtils.turnPage(bottomAdEntity.getNId(), bottomAdEntity.getUrlType() + "",
					bottomAdEntity.getWeburl(), bottomAdEntity.getTitle(), activity));
		}


		dongLayout.setVisibility(View.VISIBLE);
		replyBottomTool.showReplyNum(Integer.parseInt(bbsInformation.getReply()));
		replyBottomTool.showZanNum(bbsInformation.getDingCount());
		mainView.contentContainer.addView(headView);
		handler.postDelayed(() -> {
            if (isExec) {
                return;
            }
            isExec = true;
            isWebFinished = true;
            loadHeightJs();
            Integer readRecord = CcooApp
                    .getReadRecord(PublicUtils.getCityId() + "_" + 1 + "_" + id);
            if (readRecord != null) {
                mScrollY = readRecord;
                if (readRecord == 1) {
                    listview.setSelection(1);
                } else {
                    listview.setSelectionFromTop(0, readRecord);
                }
            }
            loadingView.setVisibility(View.GONE);
        }, 5000);
		headTopRl.post(new Runnable() {
			@Override
			public void run() {
				allHeight = allHeight + headTopRl.getMeasuredHeight();
			}
		});
		titleBar.post(new Runnable() {
			@Override
			public void run() {
				allHeight = allHeight + titleBar.getMeasuredHeight();
			}
		});
		if (adTopIv.getVisibility() == View.VISIBLE) {
			allHeight = allHeight + PublicUtils.dip2px(130);
		} else if (laydd.getVisibility() == View.VISIBLE) {
			allHeight = allHeight + PublicUtils.dip2px(170);
		}
		PacyLogUtils.i("allHeight======"+allHeight);
	}
}
