/*
 * Shows the recently browsed list by placing BbsSearchMoreLiulanFm into mContainer under a titled
 * top bar. The back text closes the page. The top-right image asks for confirmation before telling
 * the fragment to delete its data, or shows a toast when the fragment reports no history.
 */
package com.zalteno.ccoocity.ui.bbsnew.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.search.fm.BbsSearchMoreLiulanFm;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;

public class LiulanHisActivity extends BaseFragmentActivity {
    private View no_data_view;
    private View back_text;
    private TextView toptitle_text;
    private View topimage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_more_liulan);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);
        initUi();
    }

    private void initUi() {
        back_text = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        toptitle_text = ((TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text));
        topimage2 = findViewById(R.id.topimage2);

        toptitle_text.setText("最近浏览");
        topimage2.setVisibility(View.VISIBLE);
        topimage2.setBackgroundResource(R.drawable.lajixiang_selector);

        back_text.setOnClickListener(v -> finish());
        topimage2.setOnClickListener(v -> showDeleteDialog());
        liulanFm = BbsSearchMoreLiulanFm.newInstance();
        // Committed synchronously, so the fragment is attached before initUi returns; the
        // allowing-state-loss variant does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.mContainer, liulanFm).
                commitNowAllowingStateLoss();
    }

    /**
     * Set once in initUi; the delete dialog reads it on every click.
     */
    private BbsSearchMoreLiulanFm liulanFm;

    private void showDeleteDialog() {
        // The dialog appears only when the fragment reports history; otherwise a toast says there
        // is none.
        if (liulanFm != null && liulanFm.hasHis()) {
            DialogCommon dialog = new DialogCommon(activity, "", "确定要删除浏览历史吗？", "取消", "删除", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    // Checked again because this callback runs later, when the user confirms.
                    if (liulanFm != null) {
                        liulanFm.deleteData();
                    }
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            CustomToast.showToast(activity, "暂无浏览历史~");
        }

    }

}
