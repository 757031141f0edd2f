/*
 * Lists the expression packs stored locally in the "gifflag" preferences and lets the user delete
 * them one at a time. On create it builds the list from the preference keys. Each key is a pack
 * title, and its cover path is taken from the stored value. A row's delete button stores the row
 * index in positionFlag and opens a confirmation dialog. Confirming removes the preference entry,
 * posts the removed bean and a GifDownLoadEventEntity on EventBus, and redraws the list and the
 * empty-state views. Tapping the empty-state text returns result 222 to the caller.
 */
package com.zalteno.ccoocity.ui.expression.controller;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.expression.model.GifListBean;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GifDeleteActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView noneImage;
	private TextView noneText1;
	private TextView noneText2;
	
	private LayoutInflater inflater;
	private TextView titleText;
	private TextView backText;
	
	/**
	 * Shared by the adapter, the dialog callback and setNoneMethod; positionFlag indexes into it.
	 */
	private List<GifListBean> data1;
	private ListView lv1;
	private MyBottomAdapter adapter1;
	
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	
	private DialogCommon dialog;
	/**
	 * Written by a row's delete click and read by the dialog's ok callback once the user confirms.
	 */
	private int positionFlag=0;
	
	private LinearLayout noneLay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mesnotification_layout);
		
		// Order matters: initTools creates data1 and the inflater, which initView's adapter and
		// the dialog callback use, and setData fills data1 and binds the adapter last.
		initTools();
		initView();
		initDialog();
		setData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Redraws the rows each time the screen becomes visible again.
		if(adapter1 != null){
			adapter1.notifyDataSetChanged();
		}
	}
	
	public void initTools(){
		inflater = LayoutInflater.from(activity);
		
		data1=new ArrayList<GifListBean>();
	}

	public void initView(){
		backText = (TextView)findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		backText.setOnClickListener(this);
		titleText= (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		titleText.setText("表情管理");
		
		noneImage= (ImageView) findViewById(R.id.none_image);
		noneText1= (TextView) findViewById(R.id.none_text1);
		noneText2= (TextView) findViewById(R.id.none_text2);
		lv1=(ListView) findViewById(R.id.lv);
		adapter1=new MyBottomAdapter();
		layoutLoad1=(LinearLayout) findViewById(R.id.layout_load);
		layoutFail1=(LinearLayout) findViewById(R.id.layout_fail);
	}
	
	public void initDialog(){
		dialog = new DialogCommon(activity,"", "表情删除后需重新下载，确定删除吗？", "取消", "删除",
				   new DialogCommon.CallBack() {
						
					@Override
					public void ok(Dialog dialog) {
						dialog.dismiss();
						// The preference entry is removed and the bean is posted before
						// data1.remove, because both read data1.get(positionFlag); after removal
						// that index points at the next pack or is out of range.
						PreferencesManager.remove("gifflag",data1.get(positionFlag).getTitle());
						EventBus.getDefault().post(data1.get(positionFlag));
						data1.remove(positionFlag);
						adapter1.notifyDataSetChanged();
						setNoneMethod();
						dialog.dismiss();
						
						// Marks the stored pack set as changed under "updategif" and notifies
						// subscribers of GifDownLoadEventEntity.
						PreferencesManager.putBoolean("updategif", "update", true);
						EventBus.getDefault().post(new GifDownTool.GifDownLoadEventEntity());
					}
					
					@Override
					public void cancel(Dialog dialog) {
						dialog.dismiss();
					}
				   });
		
		dialog.setLeftBold();
	}
	
	private void setData(){
		String[] keys = PreferencesManager.getAllKeys("gifflag");
		// With no stored keys, data1 stays empty and setNoneMethod shows the empty state.
		if(keys!=null&&keys.length>0){
			GifListBean bean;
			for(String key:keys){
				String value = PreferencesManager.getString("gifflag", key, "");
				String[] values = value.split(",");
				bean=new GifListBean();
				bean.setTitle(key);
				// For a value such as "a~/sdcard/p.gif,b~x", splitting on "," gives
				// "a~/sdcard/p.gif", and the part after "~" gives "/sdcard/p.gif". The first field
				// must contain a "~".
				bean.setImage(values[0].split("~")[1]);
				data1.add(bean);
			}
		}
		lv1.setAdapter(adapter1);
		
		/**判断为空的方法*/
		setNoneMethod();
		
		// All data is local, so the loading layout is hidden as soon as the list is bound.
		layoutLoad1.setVisibility(View.GONE);
		
	}
	
	/**没有数据的时候*/
	public void setNoneMethod(){
		// Switches between the list and the empty-state views. It runs after the first load and
		// after every deletion.
		if(data1.size()==0){
			lv1.setVisibility(View.GONE);
			noneImage.setVisibility(View.VISIBLE);
			noneText1.setVisibility(View.VISIBLE);
			noneText2.setVisibility(View.VISIBLE);
			// The click listener is attached only here, so none_text2 reacts in onClick only once
			// the list has become empty.
			noneText2.setOnClickListener(this);
		}else{
			lv1.setVisibility(View.VISIBLE);
			noneImage.setVisibility(View.GONE);
			noneText1.setVisibility(View.GONE);
			noneText2.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view){
		int id = view.getId();
		if(id==com.zalteno.ccoocity.ui.R.id.back_text){
			finish();
		}else if(id==R.id.none_text2){
			// GifInfoActivity finishes itself when it receives result code 222.
			setResult(222, getIntent());
			finish();
		}
	}
	
	class MyBottomAdapter extends BaseAdapter{
		
		/**
		 * An 80dp size converted to pixels, passed as both width and height for each cover image.
		 */
		private int picSize = PublicUtils.dip2px(80f);

		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
			// for newly inflated rows.
			if(convertView != null){
				holder = (ViewHolder)convertView.getTag();
			}
			else{
				convertView = inflater.inflate(R.layout.gifadd_item, null);
				holder = new ViewHolder();
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				holder.nameText2 = (TextView) convertView.findViewById(R.id.name_text2);
				holder. moneyImage = (ImageView) convertView.findViewById(R.id.money_image);
				holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
				holder.levelText = (TextView) convertView.findViewById(R.id.level_text);
				holder.downText = (TextView) convertView.findViewById(R.id.down_text);
				holder.pro=(ProgressBar) convertView.findViewById(R.id.progressBar);
				convertView.setTag(holder);
			}
			
			Uri gifUri = Uri.parse("file://"+data1.get(position).getImage());
			
			ImageLoaderTools.display(gifUri, holder.image, picSize, picSize);
			
			holder.nameText2.setText(data1.get(position).getTitle());

			holder.downText.setText("删除");
			holder.downText.setTextColor(getResources().getColor(R.color.color_666));
			holder.downText.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
			// The listener is replaced on every bind, so the captured position always matches the
			// row currently shown.
			holder.downText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positionFlag=position;
					dialog.show();
				}
			});
			
			// The shared gifadd_item layout is reused here: price, coin and level fields are
			// hidden and only the title is shown.
			holder.nameText.setVisibility(View.GONE);
			holder.moneyImage.setVisibility(View.GONE);
			holder.moneyText.setVisibility(View.GONE);
			holder.levelText.setVisibility(View.GONE);
			holder.nameText2.setVisibility(View.VISIBLE);
			
			return convertView;
		}
		
	}

	public class ViewHolder{
		SimpleDraweeView image;
		TextView nameText;
		TextView nameText2;
		ImageView moneyImage;
		TextView moneyText;
		TextView levelText;
		TextView downText;
		ProgressBar pro;
	}

}
