/*
 * Shows a list of job-seeker entries, one row per ZhaopinRencaiEntity, all with a single item
 * layout. onCreateViewHolder always builds a PersonHolder, and onBindViewHolder fills it from the
 * entry at that position. The fields filled are avatar, title, requirements, salary, flags, update
 * time and up to three comma-separated tags. A tap on the row opens the entry's link through
 * PageTurnUtils. The adapter reads the caller's list directly and keeps no other state between
 * binds.
 */
package com.zalteno.ccoocity.ui.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.ZhaopinRencaiEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;

import java.util.List;

public class ZhaoPinPersonAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is stored as given and read on every count and bind, so callers that change it must
     * notify the adapter afterwards.
     */
    private List<ZhaopinRencaiEntity> datas;
    /**
     * Used only by the row click listener to open a link.
     */
    private Context context;
    public ZhaoPinPersonAdapter(List<ZhaopinRencaiEntity> datas, Context context) {
        super();
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the RecyclerView supplies the item's layout params when it
        // adds the view.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_zhaopin_rencai, null);
        PersonHolder itemHolder = new PersonHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast below relies on onCreateViewHolder creating only PersonHolder instances.
        final ZhaopinRencaiEntity zhaopinRencaiEntity = datas.get(i);
        String 	hearImg = zhaopinRencaiEntity.getHearImg();

        PersonHolder myHolder =  (PersonHolder)viewHolder;

        ImageLoaderTools.displayCircle(hearImg, myHolder.iv);
        myHolder.nameTv.setText(zhaopinRencaiEntity.getTitle());
        myHolder.infoTv.setText(zhaopinRencaiEntity.getRequirementStr());
        myHolder.moneyTv.setText(zhaopinRencaiEntity.getSalary());


        // Both branches set visibility because holders are reused, and a flag shown for an earlier
        // entry must be cleared. Any value other than 1 hides the view.
        if (zhaopinRencaiEntity.getIsActive() == 1) {
            myHolder.biaoshiView.setVisibility(View.VISIBLE);
        } else {
            myHolder.biaoshiView.setVisibility(View.GONE);
        }

        if (zhaopinRencaiEntity.getSex() == 1) {
            // 男
            myHolder.sexView.setBackgroundResource(R.drawable.zhaopin_nan);
        } else {
            myHolder.sexView.setBackgroundResource(R.drawable.zhaopin_nv);
        }

        if (zhaopinRencaiEntity.getIsCmd() == 1) {
            myHolder.tuijianTv.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the tag's space in the layout, so unrecommended
            // rows line up with recommended ones.
            myHolder.tuijianTv.setVisibility(View.INVISIBLE);
        }
        myHolder.timeTv.setText(zhaopinRencaiEntity.getUpdateTime());

        String liangdian = zhaopinRencaiEntity.getLiangDian();
        if (!TextUtils.isEmpty(liangdian)) {
            myHolder.liangdianLl.setVisibility(View.VISIBLE);
            // All three tag views are hidden first, and then only as many as there are tags are
            // shown again. Up to three are shown, so "a,b,c,d" gives maxSize 3 and shows a, b and
            // c, dropping d.
            myHolder.tv0.setVisibility(View.GONE);
            myHolder.tv1.setVisibility(View.GONE);
            myHolder.tv2.setVisibility(View.GONE);
            // String.split drops trailing empty strings, so a value such as "," gives an empty
            // array. In that case the tag row stays visible but every tag inside it is hidden.
            String[] sArray = liangdian.split(",");
            if (sArray.length > 0) {
                int maxSize = Math.min(3, sArray.length) ;
                if (maxSize == 1) {
                    myHolder.tv0.setText(sArray[0]);
                    myHolder.tv0.setVisibility(View.VISIBLE);

                } else if(maxSize ==2 ){
                    myHolder.tv0.setText(sArray[0]);
                    myHolder.tv1.setText(sArray[1]);
                    myHolder.tv0.setVisibility(View.VISIBLE);
                    myHolder.tv1.setVisibility(View.VISIBLE);
                }else if(maxSize == 3){
                    myHolder.tv0.setText(sArray[0]);
                    myHolder.tv1.setText(sArray[1]);
                    myHolder.tv2.setText(sArray[2]) ;

                    myHolder.tv0.setVisibility(View.VISIBLE);
                    myHolder.tv1.setVisibility(View.VISIBLE);
                    myHolder.tv2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            myHolder.liangdianLl.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so that a reused row opens the link of the entry it
        // now shows.
        myHolder.containerLl.setOnClickListener(view -> {

            String link = zhaopinRencaiEntity.getLinkUrl();
            PageTurnUtils.turnUrl(context, link, "");
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the views of item_zhaopin_rencai so that binding avoids repeated findViewById calls.
     */
    class PersonHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public SimpleDraweeView iv;
        public TextView nameTv;
        public TextView infoTv;
        public TextView moneyTv;
        public TextView tuijianTv;
        public TextView timeTv;
        public View biaoshiView;
        public View more_lay;
        public View containerLl;
        public View liangdianLl;
        public TextView tv0;
        public TextView tv1;
        public TextView tv2;
        public View sexView;

        public PersonHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            nameTv = itemView.findViewById(R.id.nameTv);
            infoTv = itemView.findViewById(R.id.infoTv);
            moneyTv = itemView.findViewById(R.id.moneyTv);
            tuijianTv = itemView.findViewById(R.id.tuijianTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            biaoshiView = itemView.findViewById(R.id.biaoshiView);
            more_lay = itemView.findViewById(R.id.more_lay);
            containerLl = itemView.findViewById(R.id.containerLl);

            liangdianLl = itemView.findViewById(R.id.liangdianLl);
            tv0 = itemView.findViewById(R.id.tv0);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);

            sexView = itemView.findViewById(R.id.sexView);
        }
    }
}
