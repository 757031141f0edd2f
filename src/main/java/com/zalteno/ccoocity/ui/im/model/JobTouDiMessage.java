/*
 * Renders a job-application chat message as a card: the JSON payload is parsed once into a
 * ChatJobTouDiInfoEntity, and showMessage binds that entity into the views of a right-side or
 * left-side chat holder. The constructor keeps the raw string as content, which getSummary returns
 * unchanged. showMessage first picks the holder's views and hides all tag slots. It then fills the
 * education and record tags, title and salary, and sets the action label by comparing the current
 * user ID with the entity's sender and recipient IDs. Finally it shows the card and calls
 * showStatus.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.ChatJobTouDiInfoEntity;

public class JobTouDiMessage extends CustomMessage {
    public String content;
    private ChatJobTouDiInfoEntity jobSendEntity;

    public JobTouDiMessage(String data) {
        super(Type.JOB, data);
        content = data;
        // Parsing happens only here; if it yields null, showMessage returns without drawing
        // anything for this message.
        jobSendEntity = GsonUtils.parseData(data, ChatJobTouDiInfoEntity.class);
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder holder, Context context) {
        // Returning before any view is touched leaves the holder's card in whatever state the
        // adapter left it.
        if (jobSendEntity == null) {
            return;
        }
        TextView jlTDNameTv;
        TextView jlTDTitleTv;
        TextView jlTDsalaryTv;
        TextView[] jlTDdaiyuTv = new TextView[5];
        TextView jTdoSeeDetail;
        View jianLiTouDiInclude;

        LinearLayout jlTDDaiyuLl;
        // Any holder that is not a RightHolder is cast to LeftHolder, so only these two holder
        // types may be passed in. Each side gets its own bubble background, and messageLl padding
        // is zeroed on both.
        if (holder instanceof ChatAdapter.RightHolder) {
            jianLiTouDiInclude = ((ChatAdapter.RightHolder) holder).jianLiTouDiInclude;
            jlTDNameTv = ((ChatAdapter.RightHolder) holder).jlTDNameTv;
            jlTDTitleTv = ((ChatAdapter.RightHolder) holder).jlTDTitleTv;
            jlTDsalaryTv = ((ChatAdapter.RightHolder) holder).jlTDsalaryTv;
            jlTDDaiyuLl = ((ChatAdapter.RightHolder) holder).jlTDDaiyuLl;
            jlTDdaiyuTv[0] = ((ChatAdapter.RightHolder) holder).jlTDdaiyuTv0;
            jlTDdaiyuTv[1] = ((ChatAdapter.RightHolder) holder).jlTDdaiyuTv1;
            jlTDdaiyuTv[2] = ((ChatAdapter.RightHolder) holder).jlTDdaiyuTv2;
            jlTDdaiyuTv[3] = ((ChatAdapter.RightHolder) holder).jlTDdaiyuTv3;
            jlTDdaiyuTv[4] = ((ChatAdapter.RightHolder) holder).jlTDdaiyuTv4;
            jTdoSeeDetail = ((ChatAdapter.RightHolder) holder).jTdoSeeDetail;

            jianLiTouDiInclude.setBackgroundResource(R.drawable.chat_right_gray);
            ((ChatAdapter.RightHolder) holder).messageLl.setPadding(0, 0, 0, 0);

        } else {
            jianLiTouDiInclude = ((ChatAdapter.LeftHolder) holder).jianLiTouDiInclude;
            jlTDNameTv = ((ChatAdapter.LeftHolder) holder).jlTDNameTv;
            jlTDTitleTv = ((ChatAdapter.LeftHolder) holder).jlTDTitleTv;
            jlTDsalaryTv = ((ChatAdapter.LeftHolder) holder).jlTDsalaryTv;
            jlTDDaiyuLl = ((ChatAdapter.LeftHolder) holder).jlTDDaiyuLl;
            jlTDdaiyuTv[0] = ((ChatAdapter.LeftHolder) holder).jlTDdaiyuTv0;
            jlTDdaiyuTv[1] = ((ChatAdapter.LeftHolder) holder).jlTDdaiyuTv1;
            jlTDdaiyuTv[2] = ((ChatAdapter.LeftHolder) holder).jlTDdaiyuTv2;
            jlTDdaiyuTv[3] = ((ChatAdapter.LeftHolder) holder).jlTDdaiyuTv3;
            jlTDdaiyuTv[4] = ((ChatAdapter.LeftHolder) holder).jlTDdaiyuTv4;
            jTdoSeeDetail = ((ChatAdapter.LeftHolder) holder).jTdoSeeDetail;
            jianLiTouDiInclude.setBackgroundResource(R.drawable.bg_bubble_gray);
            ((ChatAdapter.LeftHolder) holder).messageLl.setPadding(0, 0, 0, 0);
        }
        // Holders are recycled, so all five tag slots are hidden before binding; otherwise tags
        // from an earlier message would stay visible. Only slots 0 and 1 are filled below.
        for (int i = 0; i < 5; i++) {
            jlTDdaiyuTv[i].setVisibility(View.GONE);
        }

        LogUtils.showErrorLog("jobTouDiEntity"+jobSendEntity.toString());

        // The tag row is hidden only when both fields are null or empty. For example, education
        // "Bachelor" with an empty record shows the row with only slot 0 visible.
        if (TextUtils.isEmpty(jobSendEntity.getEducation()) && TextUtils.isEmpty(jobSendEntity.getRecord())) {
            jlTDDaiyuLl.setVisibility(View.GONE);
        } else {
            jlTDDaiyuLl.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(jobSendEntity.getEducation())) {
                jlTDdaiyuTv[0].setVisibility(View.VISIBLE);
                jlTDdaiyuTv[0].setText(jobSendEntity.getEducation());
            }
            if (!TextUtils.isEmpty(jobSendEntity.getRecord())) {
                jlTDdaiyuTv[1].setVisibility(View.VISIBLE);
                jlTDdaiyuTv[1].setText(jobSendEntity.getRecord());
            }
        }
        PublicUtils.addTvBlod(jlTDNameTv);
        jlTDNameTv.setText(jobSendEntity.getMsgTitle());
        jlTDTitleTv.setText(jobSendEntity.getJobTitle());
        jlTDsalaryTv.setText(jobSendEntity.getSalary());
        // When the current user is the sender, the label gets gray waiting text. When the user is
        // the recipient, it gets red agree text and a click listener. If neither ID matches, the
        // label keeps the text it already had.
        if (PublicUtils.getUserID().equals(jobSendEntity.getFrom_userid())) {
            jTdoSeeDetail.setText("等待对方投递");
            jTdoSeeDetail.setTextColor(Color.parseColor("#999999"));
        }
        if (PublicUtils.getUserID().equals(jobSendEntity.getTo_userid())) {
            jTdoSeeDetail.setText("同意");
            jTdoSeeDetail.setTextColor(Color.parseColor("#ff6666"));
            jTdoSeeDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // The card is made visible only after every field is bound; showStatus from the parent
        // class then updates the holder's send state.
        jianLiTouDiInclude.setVisibility(View.VISIBLE);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        // Returns the raw JSON given to the constructor, not a formatted text.
        return content;
    }
}
