/*
 * Feeds a ListView with search results. When a search string is set through setReplaceStr, each
 * row shows author and time and the title's first case-insensitive match is highlighted; with
 * none, only the plain title shows. setData and setReplaceStr only store values, so the caller
 * must call notifyDataSetChanged.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.SearchResult;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

public class BbsSearchAdapter extends BaseAdapter {

	private Context mContext;
	LayoutInflater inflater;
	private List<SearchResult.ServerInfoBean> data_;
	private String replaceStr;

	public void setData(List<SearchResult.ServerInfoBean> data_) {
		this.data_ = data_;
	}

	public BbsSearchAdapter(Context context,List<SearchResult.ServerInfoBean> data_){
		
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.data_ = data_;
	}
	
	public void setReplaceStr(String sousuoStr) {
		this.replaceStr = sousuoStr;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		int size = data_==null?0:data_.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		return data_==null?null:data_.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Reuses recycled rows, keeping their view lookups in the tag.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.adapter_bbs_search, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();

		}
		SearchResult.ServerInfoBean bean = data_.get(position);
		if(TextUtils.isEmpty(replaceStr)){
			holder.line2_view.setVisibility(View.GONE);
			holder.title_tv.setText(bean.getTitle());
		}else{
			holder.line2_view.setVisibility(View.VISIBLE);
			holder.title_tv.setText( changeTextColor(bean.getTitle(),replaceStr));
			// An empty author is shown as the label 本地资讯.
			if(TextUtils.isEmpty(bean.getAuthor())){
				holder.zuozhe_tv.setText("本地资讯");
			}else{
				holder.zuozhe_tv.setText(PublicUtils.getTextSplit(mContext,bean.getAuthor(),4,6,8,"..."));
			}
			holder.time_tv.setText(bean.getLastTime());
		}
		return convertView;
	}


	/**
	 * Styles the text before and after the first match with sousuo_333 and the match with
	 * sousuo_red; 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Example: "Hello World" with "world" matches at
	 * 6, giving 0 to 6, 6 to 11 and an empty 11 to 11. With no match the text is returned
	 * unstyled.
	 */
	private SpannableString changeTextColor(String text,String replace){
		SpannableString spanString = new SpannableString(text);
		int start = text.toLowerCase().indexOf(replace.toLowerCase());
		if (start==-1) {
			return spanString;
		}
		TextAppearanceSpan span333 = new TextAppearanceSpan(mContext,R.style.sousuo_333);
		spanString.setSpan(span333, 0, start, 33);

		TextAppearanceSpan spanRed = new TextAppearanceSpan(mContext,R.style.sousuo_red);
		spanString.setSpan(spanRed, start, start+(replace.length()), 33);

		spanString.setSpan(new TextAppearanceSpan(mContext,R.style.sousuo_333), start+replace.length(), text.length(), 33);
		return spanString;
	}

	
	/**
	 * Holds the row's looked-up views so getView does not search again on reuse.
	 */
	public class ViewHolder {
		TextView title_tv ;
		TextView zuozhe_tv ;
		TextView reply_textview ;
		TextView time_tv ;
		View line2_view;
		View rootView;
		public ViewHolder(View view) {
			rootView = view;
			title_tv = (TextView) view.findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
			zuozhe_tv = (TextView) view.findViewById(R.id.zuozhe_tv);
			reply_textview = (TextView) view.findViewById(R.id.reply_textview);
			time_tv = (TextView) view.findViewById(R.id.time_tv);
			line2_view = view.findViewById(R.id.line2_view);
		}
		
	}
	
}
