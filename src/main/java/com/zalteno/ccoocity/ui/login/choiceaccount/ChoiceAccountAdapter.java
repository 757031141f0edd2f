/*
 * Binds a list of AccoutBean entries into rows that show an avatar, shortened nickname, masked
 * user name, level badge and city. A check icon marks the one selected row. Selection is a single
 * index that starts at 0, so the first row appears checked before any tap. A tap reports the
 * position to the optional listener, moves the index, and rebinds every row so the old check
 * clears.
 */
package com.zalteno.ccoocity.ui.login.choiceaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;

import java.util.List;

public class ChoiceAccountAdapter extends RecyclerView.Adapter<ChoiceAccoutnViewHolder> {

    private Context mContext;
    private List<AccoutBean> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the checked row, compared against each bound position; it is not adjusted when the
     * list is replaced.
     */
    private int mSelected = 0;

    public ChoiceAccountAdapter(Context context, List<AccoutBean> mData) {
        this.mData = mData;
        mContext = context;
    }

    @Override
    public ChoiceAccoutnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ChoiceAccoutnViewHolder(LayoutInflater.from(mContext).inflate(R.layout.login_choice_accout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChoiceAccoutnViewHolder holder, final int position) {
        try {
            final AccoutBean mBean = mData.get(position);
            //最后一项不显示分割线
            if (position == getItemCount() - 1) {
                holder.mLine.setVisibility(View.INVISIBLE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
            }

            if (position == mSelected) {
                holder.mCheck.setImageResource(R.drawable.icon_selected);
            } else {
                holder.mCheck.setImageResource(R.drawable.icon_no_selected);
            }
            ImageLoaderTools.display(mBean.getRoleImg(), holder.mFace);
            holder.mNick.setText(PublicUtils.getTextSplit(mContext, mBean.getRoleName(), 4, 5, 6, ".."));
            // Names longer than 11 characters show their first 4 and last 4 characters around
            // "***". For example, "abcdefghijkl" (12 characters) becomes "(abcd***ijkl)". An
            // 11-character name is shown whole, and a null name shows "()".
            if (mBean.getUserName() != null && mBean.getUserName().length() > 11) {
                holder.mUsername.setText("(" + mBean.getUserName().substring(0, 4) + "***" + mBean.getUserName().substring(mBean.getUserName().length() - 4, mBean.getUserName().length()) + ")");
            } else {
                holder.mUsername.setText("(" + (mBean.getUserName() == null ? "" : mBean.getUserName()) + ")");
            }
            PublicUtils.setLevelBg(holder.mLevel, mBean.getLevel() + "");
            holder.mCityName.setText(mBean.getSiteName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is the one captured at bind time. The listener runs before
                        // the selection moves, and notifyDataSetChanged then redraws all rows.
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                    mSelected = position;
                    notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the rows to refresh.
     */
    public void setmData(List<AccoutBean> mData) {
        this.mData = mData;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    interface OnItemClickListener {
        void onItemClick(View view, int positon);
    }

}
