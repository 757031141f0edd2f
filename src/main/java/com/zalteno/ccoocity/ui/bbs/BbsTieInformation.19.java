package com.zalteno.ccoocity.ui.bbs;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.entity.BbsXingquEntity;
import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsToupiaoInfo;
import com.zalteno.ccoocity.ui.commutil.util.FaceTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.news.entity.XiangGuanTuiJianBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BbsTieInformation extends BaseFragmentActivity implements
		KeyboardChangeListener.KeyBoardListener, View.OnClickListener {

	private int color_333;
	private int id;
	private boolean onLongClick = false;

	class MyOnLongClickListener implements View.OnLongClickListener {
		private BbsHuifuInfo longClickBean;
		private int longClickPos = 0;

		public MyOnLongClickListener(BbsHuifuInfo bean, int pos) {
			this.longClickBean = bean;
			this.longClickPos = pos;
		}

		@Override
		public boolean onLongClick(View v) {
			if (longClickBean != null) {
				// The target is kept in activity fields so the popup's actions know which reply,
				// which position and which kind of item were pressed.
				longClickBbsHuifuInfo = longClickBean;
				longClickPosition = longClickPos;
				longClickIsLou = false;
				/* 判断是否有修改权限 */
				boolean isShowEdit = longClickBean.getIsEditPower() == 1 ? true : false;
				showLongClickPop(v,isShowEdit);
				// Returning true consumes the event, so a normal click does not fire as well.
				return true;
			}
			return false;
		}
	}

	class MyOnLongClickListenerLou implements View.OnLongClickListener {
		private BbsChildInfo longClickBean;
		private int longClickPos = 0;
		private boolean isLou1;

		public MyOnLongClickListenerLou(BbsChildInfo bean, int pos,boolean isLou1) {
			this.longClickBean = bean;
			this.longClickPos = pos;
			this.isLou1 = isLou1;
		}

		@Override
		public boolean onLongClick(View v) {
			if (longClickBean != null) {
				longClickBbsChildInfo=longClickBean;
				longClickPosition = longClickPos;
				// Marks a child reply (楼中楼). isLou1 records which of the two inline child rows was
				// pressed.
				longClickIsLou = true;
				longClickIsLou1 = isLou1;
				boolean isShowEdit = longClickBean.getIsEditPower() == 1 ? true : false;
				showLongClickPop(v,isShowEdit);
				return true;
			}
			return false;
		}
	}

	private boolean longClickIsLou;
	private boolean longClickIsLou1;
	private int longClickPosition;
	private BbsHuifuInfo longClickBbsHuifuInfo;
	BbsChildInfo longClickBbsChildInfo;

	class MyAdapter extends BaseAdapter {

		LinearLayout.LayoutParams layoutParams;

		private void addLou(HolderReply holderReply, BbsHuifuInfo bean,
				int position) {
			// clild must be a numeric string, or parseInt throws NumberFormatException.
			int clild = Integer.parseInt(bean.getClild());
			if (clild > 0) {
				if (bean.getInfo1() == null && bean.getInfo2() == null) {
					holderReply.reply_view.setVisibility(View.GONE);
					return;
				}

				// The stub is inflated only once. reply_view is replaced by the inflated view, so
				// later binds of this holder take the else branch and only toggle visibility.
				if (holderReply.reply_view instanceof ViewStub) {
					ViewStub viewStub = (ViewStub) holderReply.reply_view;
					// setLayoutInflater exists only from API 16; below that the stub uses its own
					// inflater.
					if (Build.VERSION.SDK_INT >= 16) {
						viewStub.setLayoutInflater(mInflater);
					}
					holderReply.reply_view = viewStub.inflate();
					holderReply.reply_tv_1 = (TextView) holderReply.reply_view
							.findViewById(R.id.reply_tv_1);
					holderReply.reply_tv_2 = (TextView) holderReply.reply_view
							.findViewById(R.id.reply_tv_2);
					holderReply.more_tv = (TextView) holderReply.reply_view
							.findViewById(R.id.more_tv);
				} else {
					holderReply.reply_view.setVisibility(View.VISIBLE);
				}
				// At most two child replies are shown inline, and the rest are counted: clild 5
				// shows "更多3条回复".
				if (clild > 2) {
					holderReply.more_tv.setVisibility(View.VISIBLE);
					holderReply.more_tv.setText("更多" + (clild - 2) + "条回复");
				} else {
					holderReply.more_tv.setVisibility(View.GONE);
				}

				if (bean.getInfo1() != null) {
					holderReply.reply_tv_1.setVisibility(View.VISIBLE);
					styleText(holderReply.reply_tv_1, bean.getInfo1(), bean,
							position,true);
				} else {
					holderReply.reply_tv_1.setVisibility(View.GONE);
				}

				if (bean.getInfo2() != null) {
					holderReply.reply_tv_2.setVisibility(View.VISIBLE);
					styleText(holderReply.reply_tv_2, bean.getInfo2(), bean,
							position,false);
				} else {
					holderReply.reply_tv_2.setVisibility(View.GONE);
				}
			} else {
				holderReply.reply_view.setVisibility(View.GONE);

			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Text segments and images alternate: image i follows text i, and the last text has no
		 * image after it. Three texts and two images give t0, img0, t1, img1, t2.
		 */
		private void addImgText(LinearLayout view, final BbsHuifuInfo bean,
				int position) {
			int size = bean.getListzi().size();
			if (size > 0) {
				List<String> listzi = bean.getListzi();
				for (int i = 0; i < size; i++) {

					if (i == bean.getListzi().size() - 1) {
						// 如果是最后一个
						if (!listzi.get(i).trim().equals("")) {
							TextView customTextView = (TextView) mInflater.inflate(R.layout.tv, null);
							customTextView.setTextColor(color_333);
							customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, utils.getluntanTex());
							FaceTools.addBiaoqing(listzi.get(i),customTextView);

							// Only the last text segment also gets a click listener.
							setOnLongClickListener(customTextView, bean, position);
							setClickListener(customTextView, bean, position);
							view.addView(customTextView, layoutParams);
						}
					} else {
						// 非最后一个
						if (!listzi.get(i).trim().equals("")) {
							TextView customTextView = (TextView) mInflater.inflate(R.layout.tv, null);
							customTextView.setTextColor(color_333);
							customTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, utils.getluntanTex());
							FaceTools.addBiaoqing(listzi.get(i),customTextView);

							setOnLongClickListener(customTextView, bean, position);
							view.addView(customTextView, layoutParams);
						}

						if (i < bean.getList().size()) {
							SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);
							ImageLoaderTools.loadBbbsInfoReplyImage(simpleDraweeView, bean.getList().get(i));
							final int num = i;

							simpleDraweeView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i1 = new Intent(activity,BbsPhotoShowActivity.class);
									i1.putExtra("isBbsJump", true);
									i1.putExtra("num", num);
									i1.putExtra("list", (Serializable) bean.getList());
									startActivity(i1);

								}
							});

							view.addView(simpleDraweeView);

						}
					}
				}
			}
		}
	}

	class ClickXgtjListener implements View.OnClickListener {
		private XiangGuanTuiJianBean xiangGuanTuiJian;

		public ClickXgtjListener(XiangGuanTuiJianBean xiangGuanTuiJian) {
			this.xiangGuanTuiJian = xiangGuanTuiJian;
		}

		@Override
		public void onClick(View v) {
			if (xiangGuanTuiJian != null) {
				PageTurnUtils.turnPage(xiangGuanTuiJian.getNavId(), "1", xiangGuanTuiJian.getUrl(), "", activity);
				// Closes this page after navigating to the recommended item.
				finish();
			}
		}
	}

	class ClickXingquListener implements View.OnClickListener {
		private BbsXingquEntity danampBean;

		public ClickXingquListener(BbsXingquEntity danampBean) {
			this.danampBean = danampBean;
		}

		@Override
		public void onClick(View v) {
			if (danampBean != null) {
				// 跳转
				PageTurnUtils.turnPage(danampBean.getNavId(), "1", danampBean.getUrl(), "", activity);
				finish();
			}
		}
	}

	/**
	 * Two-column vote grid. Each cell is half of the screen width less 25dp, in integer pixels: a
	 * 1080px screen at density 3 gives (1080 - 75) / 2 = 502.
	 */
	class PicVoteGridViewAdapter extends BaseAdapter{

		private int itemWidth;
		
		public PicVoteGridViewAdapter(){
			itemWidth=(CcooApp.mScreenWidth-PublicUtils.dip2px(25))/2;
		}
		
		@Override
		public int getCount() {
			
			return dataToupiao.size();
		}

		@Override
		public Object getItem(int position) {
			
			return dataToupiao.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			PicVoteViewHolder holder = null;
			// 只有当第一次使用此holder时才会new一个，以后重用holder
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bbs_pic_toupiao, null);
				holder = new PicVoteViewHolder();
				
				holder.pic_vote_gridview_item_img = (SimpleDraweeView) convertView.findViewById(R.id.pic_vote_gridview_item_img);
				holder.xuanze_btn = (TextView) convertView.findViewById(R.id.xuanze_btn);
				holder.piaoshu = (TextView) convertView.findViewById(R.id.piaoshu);
				holder.baifenbi = (TextView) convertView.findViewById(R.id.baifenbi);
				holder.toupiao_jindubar = (ProgressBar) convertView.findViewById(R.id.toupiao_jindubar);
				holder.content_discription = (TextView) convertView.findViewById(R.id.content_discription);
				
				convertView.setTag(holder);
			} else {
				holder = (PicVoteViewHolder) convertView.getTag();
			}
			
			holder.xuanze_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is set again on every bind so that it captures this cell's
					// position, not the one a recycled view was first built for.
					if (isDanXuan) {//判断是单选还是多选true单选
						// Single choice: clearing the map first keeps exactly one key, and
						// xuanxiang is just that position.
						voteStatus.clear();
						voteStatus.put(position + "", position + "");
						xuanxiang=position+"";
					} else {//多选
						if (voteStatus.containsKey(position + "")) {
							voteStatus.remove(position + "");
						} else {
							voteStatus.put(position + "", position + "");
						}
						
						// Multiple choice: the selected positions are joined with "|" and the
						// leading "|" is removed, so positions 0 and 2 give "0|2". The order is
						// the map's iteration order.
						xuanxiang="";
						for(Map.Entry<String,String>entry:voteStatus.entrySet()){
							xuanxiang=xuanxiang+"|"+entry.getKey();
						}
						xuanxiang=xuanxiang.replaceFirst("\\|", "");
					}
					// Redraws the grid so that each cell's selected or unselected background
					// follows voteStatus.
					notifyDataSetChanged();
				}
			});
			
			//判断是否显示投票button
			if (isOver) {
				holder.toupiao_jindubar.setVisibility(View.VISIBLE);
				holder.piaoshu.setVisibility(View.VISIBLE);
				holder.baifenbi.setVisibility(View.VISIBLE);
				
				holder.xuanze_btn.setVisibility(View.INVISIBLE);
			}else {
				if (isVoted) {
					holder.toupiao_jindubar.setVisibility(View.VISIBLE);
					holder.piaoshu.setVisibility(View.VISIBLE);
					holder.baifenbi.setVisibility(View.VISIBLE);
					holder.xuanze_btn.setVisibility(View.INVISIBLE);
				}else {
					holder.xuanze_btn.setVisibility(View.VISIBLE);
					holder.toupiao_jindubar.setVisibility(View.INVISIBLE);
					holder.piaoshu.setVisibility(View.INVISIBLE);
					holder.baifenbi.setVisibility(View.INVISIBLE);
				}
			}
			
			BbsToupiaoInfo bean = dataToupiao.get(position);
			
			// 给imgvew设置高宽
			ViewGroup.LayoutParams layoutParams = holder.pic_vote_gridview_item_img.getLayoutParams();
			layoutParams.width = itemWidth;
			layoutParams.height = itemWidth;
			holder.pic_vote_gridview_item_img.setLayoutParams(layoutParams);
			
			//动画
			double num=dataToupiao.get(position).getPercentum();
			// The bar is animated only when it is visible, which is when voting is over or this
			// user has already voted.
			if (holder.toupiao_jindubar.getVisibility()==View.VISIBLE) {
				progressAnimator(holder.toupiao_jindubar, num);
			}
			
			holder.piaoshu.setText(bean.getVoteNum());
			holder.baifenbi.setText(getPercentNum(bean.getPercentum()));

			String url = bean.getOption();
			
			// The option must contain "http". The image URL is everything from there on, and a
			// missing "http" makes indexOf return -1 and substring throw.
			url = url.substring(url.indexOf("http"));
			
			Object lastObj = holder.pic_vote_gridview_item_img.getTag();
			// 当重用view的时候判断是否相同
			if (lastObj == null || lastObj.toString().equals("")) {
				holder.pic_vote_gridview_item_img.setTag(url);
				ImageLoaderTools.display(url, holder.pic_vote_gridview_item_img, itemWidth,itemWidth);
				
			} else if (!lastObj.toString().equals(url)) {
				holder.pic_vote_gridview_item_img.setTag(url);
				ImageLoaderTools.display(url, holder.pic_vote_gridview_item_img, itemWidth,itemWidth);
			}
			
			
			holder.pic_vote_gridview_item_img.setBackgroundResource(0);
			String option = bean.getOption();
			
			holder.content_discription.setText(option.substring(0, option.indexOf("http")-1));
			
			if (isDanXuan) {//单选
				if (voteStatus.containsKey(position+"")) {
					holder.xuanze_btn.setBackgroundResource(R.drawable.btn_choose_photo_s);
				}else {
					holder.xuanze_btn.setBackgroundResource(R.drawable.btn_choose_photo_n);
				}
			}else{//多选
				if (voteStatus.containsKey(position+"")) {
					holder.xuanze_btn.setBackgroundResource(R.drawable.xuanzhong);
				}else {
					holder.xuanze_btn.setBackgroundResource(R.drawable.xuanze);
				}
			}
			return convertView;
		}
		
	}
	/** viewholder存储组件对象 **/
	class PicVoteViewHolder {
		SimpleDraweeView pic_vote_gridview_item_img;
		TextView xuanze_btn, piaoshu, baifenbi, content_discription;
		ProgressBar toupiao_jindubar;
	}
	
	private boolean isVoted;//是否投过票
	private boolean isDanXuan;//是否单选
	private static String xuanxiang = "";//选择的选项
	private List<BbsToupiaoInfo>dataToupiao = new ArrayList<>();
	private Map<String, String>voteStatus;//判断是否选中
	private boolean isOver;
	private LayoutInflater mInflater;

	public class WXListener implements ISetShare{

		@Override
		public void setShare(int num) {
			// The share result travels to handler as message 110, with num as the message object.
			Message message = new Message();
			message.obj = num;
			message.what = 110;
			handler.sendMessage(message);					
		}
		
	}
}
