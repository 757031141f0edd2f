/*
 * Binds each Maka user entry to a list row showing the avatar, the nickname, the sex with an age
 * label, and an author badge. The activity supplies entries through setData and a listener. A row
 * click stores the entry in the MakaC slot chosen by the type given at construction, then calls
 * the listener. getAgeFromBirthTime turns a birthday into a label in years or months.
 */
package com.zalteno.ccoocity.ui.maka;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MakaUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This list belongs to the adapter; setData refills it from a copy.
     */
    private List<MakaUserEntity> mDatas = new ArrayList<>();
    private MakaListener mMakaListener;
    private Context mContext;
    private String mType;//类型

    public MakaUserAdapter(Context context, String type) {
        this.mContext = context;
        this.mType = type;
    }

    public void setMakaListener(MakaListener makaListener) {
        this.mMakaListener = makaListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return VH.get(parent, R.layout.maka_list_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH holder1 = (VH) holder;
        MakaUserEntity makaUserEntity = mDatas.get(position);
        ImageLoad.loadCircleImg((ImageView) holder1.getView(R.id.make_user_header), makaUserEntity.getUserface());
        holder1.setText(R.id.make_user_name_item, makaUserEntity.getNick());
        String storyInfoSub = null;
        try {
            // A birthday must be in yyyy-MM-dd form; a value that fails to parse shows the sex
            // alone.
            storyInfoSub = getAgeFromBirthTime(new SimpleDateFormat("yyyy-MM-dd").parse(makaUserEntity.getBirthday()));
            if (TextUtils.isEmpty(storyInfoSub)) {
                holder1.setText(R.id.make_user_sex_desc_item, makaUserEntity.getSex());
            } else {
                holder1.setText(R.id.make_user_sex_desc_item, makaUserEntity.getSex() + "-" + storyInfoSub);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder1.setText(R.id.make_user_sex_desc_item, makaUserEntity.getSex());
        }

        if (makaUserEntity.isAuthor()) {
            holder1.getView(R.id.make_user_author_item).setVisibility(View.VISIBLE);
        } else {
            holder1.getView(R.id.make_user_author_item).setVisibility(View.GONE);
        }
        // The click handler captures this row's entry. Binding again when the row is recycled
        // replaces the handler, so a click reports the entry currently shown.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mType must not be null here; "Commit" writes mCurrentMaka and any other value
                // writes mCurrentPublishMaka.
                if (mType.equals("Commit")) {
                    MakaC.mCurrentMaka = makaUserEntity;
                } else {
                    MakaC.mCurrentPublishMaka = makaUserEntity;
                }
                if (null != mMakaListener) {
                    mMakaListener.onItemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The given list is copied, so later changes to the caller's list do not reach the adapter
     * until setData is called again.
     */
    public void setData(List<MakaUserEntity> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 根据生日算年龄（返回：岁 or 月）
     */
    private String getAgeFromBirthTime(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        //获取当前系统时间
        // 当前年月日
        int yearNow = cal.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so adding 1 to both the current and birth months gives 1 to
        // 12 and keeps them comparable.
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);
        // The current year, month and day are read before setTime overwrites the same Calendar
        // with the birthday.
        cal.setTime(birthDay);
        // 生日年月日
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Full years are counted, one less when this year's birthday has not yet come, and given
        // with "岁". Under one year, the full months are given with "月". Otherwise it gives "1月".
        int years = yearNow - yearBirth;
        int months = monthNow - monthBirth;
        // Example: the current month is 3 and day 10, and the birth month is 5 and day 20 of the
        // previous year. That gives years 1 and months -2, then -3 because day 10 < 20, and after
        // the borrow years 0 and months 9, returning "9月".
        if (dayNow < dayBirth) {
            months--;
        }
        if (months < 0) {
            years--;
            months += 12;
        }
        if (years > 0) {
            return years + "岁";
        } else if (months > 0) {
            return months + "月";
        } else {
            // Reached when both the years and the months are not positive, for example a birthday
            // less than a full month ago.
            return "1月";
        }
    }

    /**
     * Called once after a row click has stored its entry in MakaC.
     */
    interface MakaListener {
        void onItemClick();
    }
}
