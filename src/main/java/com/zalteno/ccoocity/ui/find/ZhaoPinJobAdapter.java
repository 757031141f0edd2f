/*
 * Fills RecyclerView job rows from a list of JobBean records, one row per entry.
 * onCreateViewHolder inflates the row, and JobHolder looks up its child views once.
 * onBindViewHolder then copies the bean's fields into those views, resets every optional badge and
 * tag so a recycled row shows nothing stale, and sets a click listener that opens the job through
 * PageTurnUtils. The adapter keeps the caller's list by reference, so the caller must use the
 * usual notify calls after changing it.
 */
package com.zalteno.ccoocity.ui.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;

import java.util.List;

/**
 * 招聘Adapter
 *
 */
public class ZhaoPinJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Kept by reference, not copied: getItemCount and onBindViewHolder read it directly, so both
     * see any change the caller makes.
     */
    private List<JobBean> datas;

    public ZhaoPinJobAdapter(List<JobBean> datas, Context context) {
        this.datas = datas;

        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout parameters on the root of the layout file are
        // not applied to the row.
        View view = View.inflate(viewGroup.getContext(), R.layout.main_job_layout2, null);
        RecyclerView.ViewHolder viewHolder = new JobHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        final JobBean job = datas.get(i);
        String isMQ = job.getIsMQ();
        // "1" and "2" each show the mqTv badge with a different background, and any other value
        // hides it, so a recycled row never keeps an old badge.
        switch (isMQ) {
            case "1": {
                ((JobHolder) viewHolder).mqTv.setVisibility(View.VISIBLE);
                ((JobHolder) viewHolder).mqTv.setBackgroundResource(R.drawable.job_mingqi);
                break;
            }
            case "2": {
                ((JobHolder) viewHolder).mqTv.setVisibility(View.VISIBLE);
                ((JobHolder) viewHolder).mqTv.setBackgroundResource(R.drawable.job_renzheng);
                break;
            }
            default:
                ((JobHolder) viewHolder).mqTv.setVisibility(View.GONE);
                break;
        }
        ((JobHolder) viewHolder).title_text.setText(job.getTitle());
        ((JobHolder) viewHolder).price_text.setText(job.getSalary());
        ((JobHolder) viewHolder).company_text.setText(job.getCompName());
        ((JobHolder) viewHolder).jingyan_text.setText(job.getRecord());
        ((JobHolder) viewHolder).xueli_text.setText(job.getEducation());


        // The recommend text is cleared rather than hidden when the flag is not "1", which also
        // wipes text left by the row's previous job.
        if (job.getIsTJ().equals("1")) {
            ((JobHolder) viewHolder).tuijian_text.setText("推荐");
        } else {
            ((JobHolder) viewHolder).tuijian_text.setText("");
        }
        ((JobHolder) viewHolder).time_text2.setText(TimeTool.getTime(job.getEditTime()));

        //处理福利标签
        ((JobHolder) viewHolder).fuli_ll.setVisibility(View.GONE);
        // All welfare tag views and their container are hidden before anything is shown, because
        // the holder may still display tags from the job it was last bound to.
        for (int i1 = 0; i1 < ((JobHolder) viewHolder).fuli_ll.getChildCount(); i1++) {
            ((JobHolder) viewHolder).fuli_ll.getChildAt(i1).setVisibility(View.GONE);
        }
        String fuli = job.getFuli();
        if (!TextUtils.isEmpty(fuli)) {
            String[] fuliStrings = fuli.split(",");
            if (fuliStrings.length > 0) {
                // At most four tags are shown: "a,b,c,d,e" splits into five pieces, min(5, 4)
                // gives 4, and "e" is dropped. Children are filled by index, so fuli_ll needs
                // TextView children at indexes 0 to length-1.
                int length = Math.min(fuliStrings.length, 4);

                for (int i1 = 0; i1 < length; i1++) {
                    TextView childAt = (TextView) ((JobHolder) viewHolder).fuli_ll.getChildAt(i1);
                    childAt.setText(fuliStrings[i1]);
                    childAt.setVisibility(View.VISIBLE);
                }
                ((JobHolder) viewHolder).fuli_ll.setVisibility(View.VISIBLE);
            }
        }

        ((JobHolder) viewHolder).itemView.setOnClickListener(v -> {
            try {
                // The descriptor wraps the job ID between fixed comma-separated fields. Any
                // exception from the page turn is printed, and the click then does nothing more.
                String info = "5,1," + job.getJobID() + ",0";

                PageTurnUtils.turnPage(info, "1", "", job.getTitle(), context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Holds the row's child views, looked up once when the row is inflated. mqTv is typed as a
     * plain View because only its visibility and background are changed.
     */
    class JobHolder extends RecyclerView.ViewHolder {
        TextView title_text;
        TextView price_text;
        TextView jingyan_text;
        TextView xueli_text;
        TextView company_text;
        View mqTv;
        TextView tuijian_text;
        TextView time_text2;
        LinearLayout fuli_ll;

        public JobHolder(final View itemView) {
            super(itemView);
            title_text = (TextView) itemView.findViewById(R.id.title_text);
            price_text = (TextView) itemView.findViewById(R.id.price_text);
            company_text = (TextView) itemView.findViewById(R.id.company_text);
            jingyan_text = (TextView) itemView.findViewById(R.id.jingyan_text);
            xueli_text = (TextView) itemView.findViewById(R.id.xueli_text);
            tuijian_text = (TextView) itemView.findViewById(R.id.tuijian_text);
            time_text2 = (TextView) itemView.findViewById(R.id.time_text2);
            mqTv = itemView.findViewById(R.id.mqTv);
            fuli_ll = (LinearLayout) itemView.findViewById(R.id.fuli_ll);
        }

    }
}
