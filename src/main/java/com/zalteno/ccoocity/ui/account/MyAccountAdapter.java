/*
 * Binds a list of saved account records to swipe-menu list rows. Each row shows the record's role
 * name, an avatar when it has an image URL, and a selected or unselected check icon depending on
 * whether its user name matches the logged-in user's. The activity supplies the list through
 * setData, which also refreshes the view; until then the adapter reports zero rows.
 */
package com.zalteno.ccoocity.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.swipemenu.BaseSwipListAdapter;

import java.util.List;

public class MyAccountAdapter extends BaseSwipListAdapter {

	private Context mContext;
	private List<AccoutModel> mData;

	public MyAccountAdapter(Context context) {
		this.mContext = context;
	}

	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the record, so callers look records up by index in
		// their own list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Rows are recycled: a row is inflated and its ViewHolder stored as the tag only when no
		// old view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_accout_manager, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mName.setText(mData.get(position).getRoleName());
		// Only the row whose user name equals the logged-in user's gets the selected icon.
		if (PublicUtils.getUserName().equals(mData.get(position).getUserName())) {
			holder.mCheck.setImageResource(R.drawable.icon_selected);
		} else {
			holder.mCheck.setImageResource(R.drawable.icon_no_selected);
		}

		String faceUrl = mData.get(position).getRoleImg();

		// A null or empty URL hides the avatar with GONE so it takes no space. VISIBLE is set
		// again because a recycled row may have been hidden.
		if (!TextUtils.isEmpty(faceUrl)) {
			ImageLoaderTools.display(faceUrl, holder.mFace);
			holder.mFace.setVisibility(View.VISIBLE);
		} else {
			holder.mFace.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Stores the caller's list by reference, so the activity's later removals show after the next
	 * notify.
	 */
	public void setData(List<AccoutModel> mDataList) {
		this.mData = mDataList;

		notifyDataSetChanged();
	}

	public class ViewHolder {

		public SimpleDraweeView mFace;
		public TextView mName;
		public ImageView mCheck;

		public ViewHolder(View view) {

			mName = (TextView) view.findViewById(R.id.accout_nick);
			mFace = (SimpleDraweeView) view.findViewById(R.id.account_face);
			mCheck = (ImageView) view.findViewById(R.id.account_check);
		}
	}

}
