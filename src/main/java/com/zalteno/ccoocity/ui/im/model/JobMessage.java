/*
 * Shows a job-posting card message. The constructor parses the JSON payload into a
 * ChatJobInfoEntity, rebuilding it from a nested actionParam JSON string when Gson gives no entity
 * or no WebUrl. showMessage binds the card in the left or right holder and sets its width from the
 * screen width. It also lists up to five benefit tags and the company name, and opens WebUrl on
 * tap. getJobSendEntity and setJobSendEntity expose the entity, and a replacement is picked up on
 * the next bind.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.ChatJobInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JobMessage extends CustomMessage {
    public String content;
    private ChatJobInfoEntity jobSendEntity;

    public ChatJobInfoEntity getJobSendEntity() {
        return jobSendEntity;
    }

    public void setJobSendEntity(ChatJobInfoEntity jobSendEntity) {
        this.jobSendEntity = jobSendEntity;
    }


    public JobMessage(String contentTmp) {
        // Registers the message as type JOB with the raw payload before parsing.
        super(CustomMessage.Type.JOB, contentTmp);
        this.content = contentTmp;
        jobSendEntity = GsonUtils.parseData(contentTmp, ChatJobInfoEntity.class);
        // The fallback replaces any parsed entity; absent keys become 0 or an empty string, and a
        // missing actionParam leaves an empty entity after the catch.
        if ((jobSendEntity == null || TextUtils.isEmpty(jobSendEntity.getWebUrl())) && contentTmp.contains("actionParam")) {
            jobSendEntity = new ChatJobInfoEntity();
            String actionParam = "";
            try {
                JSONObject jsonObject = new JSONObject(contentTmp);
                actionParam = jsonObject.getString("actionParam");
                jsonObject = new JSONObject(actionParam);
                jobSendEntity.setWebUrl(jsonObject.optString("WebUrl"));
                jobSendEntity.setJobType(jsonObject.optInt("JobType"));
                jobSendEntity.setTitle(jsonObject.optString("Title"));
                jobSendEntity.setSalary(jsonObject.optString("Salary"));
                jobSendEntity.setRecord(jsonObject.optString("Record"));
                jobSendEntity.setEducation(jsonObject.optString("Education"));
                jobSendEntity.setRequirementStr(jsonObject.optString("RequirementStr"));
                jobSendEntity.setCompName(jsonObject.optString("CompName"));
                jobSendEntity.setFuli(jsonObject.optString("Fuli"));
                jobSendEntity.setWebUrl(jsonObject.optString("WebUrl"));
                jobSendEntity.setWebUrl(jsonObject.optString("WebUrl"));
                jobSendEntity.setEnterpriseUserID(jsonObject.optInt("EnterpriseUserID"));
                jobSendEntity.setUserName(jsonObject.optString("UserName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {
        // A null entity, from a failed parse with no actionParam, leaves the holder unbound.
        if (jobSendEntity == null) {
            return;
        }
        View jobInclude;
        TextView positionNameTv;
        TextView salaryTv;
        TextView yaoqiuTv;
        TextView enterpriceNameTv;
        LinearLayout daiyuLl;
        // Five slots matching the holder's five benefit views; the loops below index them 0 to 4.
        TextView[] daiyuTvs = new TextView[5];
        View mqLl;
        View mqLineView;
        // Both branches collect the same views; only the bubble background differs,
        // chat_right_gray on the right and bg_bubble_gray on the left.
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            ChatAdapter.RightHolder holder = (ChatAdapter.RightHolder) viewHolder;
            jobInclude = holder.jobInclude;
            positionNameTv = holder.positionNameTv;
            salaryTv = holder.salaryTv;
            yaoqiuTv = holder.yaoqiuTv;
            enterpriceNameTv = holder.enterpriceNameTv;
            daiyuLl = holder.daiyuLl;
            daiyuTvs[0] = holder.daiyuTv0;
            daiyuTvs[1] = holder.daiyuTv1;
            daiyuTvs[2] = holder.daiyuTv2;
            daiyuTvs[3] = holder.daiyuTv3;
            daiyuTvs[4] = holder.daiyuTv4;
            mqLl = holder.mqLl;
            mqLineView = holder.mqLineView;
            RelativeLayout panelRl = holder.panelRl;
            jobInclude.setBackgroundResource(R.drawable.chat_right_gray);
            holder.messageLl.setPadding(0, 0, 0, 0);
        } else {
            ChatAdapter.LeftHolder holder = (ChatAdapter.LeftHolder) viewHolder;
            jobInclude = holder.jobInclude;
            positionNameTv = holder.positionNameTv;
            salaryTv = holder.salaryTv;
            yaoqiuTv = holder.yaoqiuTv;
            enterpriceNameTv = holder.enterpriceNameTv;
            daiyuLl = holder.daiyuLl;
            daiyuTvs[0] = holder.daiyuTv0;
            daiyuTvs[1] = holder.daiyuTv1;
            daiyuTvs[2] = holder.daiyuTv2;
            daiyuTvs[3] = holder.daiyuTv3;
            daiyuTvs[4] = holder.daiyuTv4;
            mqLl = holder.mqLl;
            mqLineView = holder.mqLineView;
            LinearLayout parentLL = holder.parentLL;
            jobInclude.setBackgroundResource(R.drawable.bg_bubble_gray);
            holder.messageLl.setPadding(0, 0, 0, 0);
        }
        ViewGroup.LayoutParams lp = jobInclude.getLayoutParams();
        // The screen width is stored in the static CcooApp.mScreenWidth the first time it is found
        // to be 0, and reused after that.
        CcooApp.mScreenWidth = CcooApp.mScreenWidth == 0 ? CcooApp.getScreenWidth(context) : CcooApp.mScreenWidth;
        // The card's width is the screen width minus PublicUtils.dip2px(108), so it tracks the
        // device width rather than the content.
        lp.width = CcooApp.mScreenWidth - PublicUtils.dip2px(108);
        jobInclude.setLayoutParams(lp);
        // All five tags are hidden first, so a recycled holder keeps none from an earlier job.
        for (int i = 0; i < 5; i++) {
            daiyuTvs[i].setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(jobSendEntity.getFuli())) {
            daiyuLl.setVisibility(View.GONE);
        } else {
            daiyuLl.setVisibility(View.VISIBLE);
            // Benefits are comma separated, and only the first five appear. "A,B,C,D,E,F,G" shows
            // A to E and drops F and G, while "A,B" shows two tags and leaves three hidden.
            String[] fuli = jobSendEntity.getFuli().split(",");
            int n = Math.min(5, fuli.length);
            for (int i = 0; i < n; i++) {
                daiyuTvs[i].setVisibility(View.VISIBLE);
                daiyuTvs[i].setText(fuli[i]);
            }
        }
        PublicUtils.addTvBlod(positionNameTv);
        positionNameTv.setText(jobSendEntity.getTitle());
        salaryTv.setText(jobSendEntity.getSalary());
        yaoqiuTv.setText(jobSendEntity.getRequirementStr());
        // The company row is hidden when CompName is empty, instead of showing a blank name.
        if (TextUtils.isEmpty(jobSendEntity.getCompName())) {
            mqLl.setVisibility(View.GONE);
        } else {
            mqLl.setVisibility(View.VISIBLE);
            enterpriceNameTv.setText(jobSendEntity.getCompName());
        }
        // WebUrl is read at tap time, so a later setJobSendEntity also changes the link.
        jobInclude.setOnClickListener(v -> PageTurnUtils.turnUrl(context, jobSendEntity.getWebUrl(), ""));
        jobInclude.setVisibility(View.VISIBLE);
        // Status comes from the inherited showStatus, drawn after the card is visible.
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // The summary is the raw JSON payload, not readable text.
        return content;
    }
}
