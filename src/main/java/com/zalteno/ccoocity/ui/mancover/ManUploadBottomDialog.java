/*
 * Shows a bottom-anchored dialog where the user picks one tag from a list fetched from the server
 * and laid out as pages of nine grid cells. The constructor builds the views and response handler,
 * shows a spinner and posts the request. On success, viewpagerSetData fills data, sizes the page
 * indicator, attaches the pager adapter and shows the dialog. Tapping a cell stores its id and
 * name in shared fields and redraws the grids to move the tick. Confirm copies the name into the
 * caller's TextView, appends the id to the caller's StringBuffer, then dismisses.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selection fields are shared by the pager, every grid adapter and the confirm button, while
 * the TextView and StringBuffer from the caller receive the result.
 */
public class ManUploadBottomDialog {

    private Dialog dialog; // 半透明的背景
    private LayoutInflater inflater;
    private View shareview;
    private Context context;
    private PublicUtils utils;
    private PostHandler viewpagerHandler;
    /**
     * Filled from the server response; page p, cell c maps to entry p*9+c.
     */
    private List<CoverBean> data = new ArrayList();
    private ViewPager viewPager;
    private MyProgressDialog smallDialog; //加载进度条
    private LinearLayout roundLay;
    private ImageView roundImage1;
    private ImageView roundImage2;
    private ImageView roundImage3;
    private Button conFirmbtn;
    /**
     * Built only in viewpagerSetData after data arrives, and the page-change listener indexes it.
     */
    private ImageView[] roundImage;
    /**
     * Empty string means nothing is picked yet; confirm checks this, and each grid cell compares
     * it with its item's id to decide whether to show the tick.
     */
    private String gvFlagId = "";
    private String gvFlagName = "";
    private TextView impressionText;
    /**
     * Owned by the caller; confirm appends the chosen id instead of replacing the contents.
     */
    private StringBuffer impressionID;

    /**
     * Order matters: initView creates smallDialog and the dialog that the handler callbacks touch,
     * and the handler must exist before the request is posted. The selection dialog is not shown
     * here, only once the response parses into at least one item.
     */
    public ManUploadBottomDialog(Context context, TextView textView, StringBuffer stringBuffer) {
        this.impressionText = textView;
        this.impressionID = stringBuffer;
        initTool(context);
        initView();
        initHandler();
        smallDialog.show();
        HttpParamsTool.Post(viewpagerCreatParams(), viewpagerHandler, context);
    }

    //初始化工具类
    public void initTool(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        utils = new PublicUtils(context);
    }

    public void initView() {
        shareview = inflater.inflate(R.layout.baby_upload_viewpager_layout, null);
        TextView title_text = (TextView) shareview.findViewById(R.id.title_text);
        title_text.setText("希望你的照片在哪展示？");


        roundLay = (LinearLayout) shareview.findViewById(R.id.round_lay);
        //页面指示点
        roundImage1 = (ImageView) shareview.findViewById(R.id.round_image1);
        roundImage2 = (ImageView) shareview.findViewById(R.id.round_image2);
        roundImage3 = (ImageView) shareview.findViewById(R.id.round_image3);
        //viewpager页面
        viewPager = (ViewPager) shareview.findViewById(R.id.viewpager);
        //预加载页面数
        viewPager.setOffscreenPageLimit(3);
        //设置监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                int s;
                // Gives the dot at the selected page's index the first drawable and the other two
                // the second; selecting page 1 dims dots 0 and 2.
                for (s = 0; s <= 2; s++) {
                    if (s == position) {
                        roundImage[s].setImageResource(R.drawable.main_tuan_dian1);
                    } else {
                        roundImage[s].setImageResource(R.drawable.main_tuan_dian2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        conFirmbtn = (Button) shareview.findViewById(R.id.confirm_btn);
        conFirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pick is required; without one only a toast appears and the dialog stays open.
                if (!gvFlagId.equals("")) {
                    //联动
                    impressionText.setText(gvFlagName);
                    impressionID.append(gvFlagId);
                    dialog.dismiss();
                } else {
                    CustomToast.showToast(context, "请选择一个标签");

                }
            }
        });
        //定义Dialog
        dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(shareview);
        dialog.setCanceledOnTouchOutside(true);
        //调整dialog的大小 start
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // y is set to the full display height, while x 0 and the stored screen width span the
        // window across the screen; the context must be an Activity or this cast throws.
        lp.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        lp.width = CcooApp.mScreenWidth;
        dialog.onWindowAttributesChanged(lp);
        // end
        dialog.setCanceledOnTouchOutside(true);

        // Created last in initView; the constructor shows it right after initHandler.
        smallDialog = new MyProgressDialog(context);

    }

    public void initHandler() {
        viewpagerHandler = new PostHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Parses the response and shows the selection dialog if it yields items; the
                // spinner is dismissed either way.
                viewpagerSetData(s);
                smallDialog.dismiss();
            }


            @Override
            public void onFailure(Throwable throwable) {
                // On failure only a connection message appears and the selection dialog is never
                // shown.
                utils.showConnectFail(throwable);
                smallDialog.dismiss();
            }

        };

    }

    private String viewpagerCreatParams() {
        String CoverCode = "PHSocket_GetTCoverWallTypeListInfo";
        JSONObject je = new JSONObject();

        try {
            je.put("userID", PublicUtils.getUserID());
            je.put("siteID", PublicUtils.getCityId());
            // Asks for the first page of up to 27 entries, at most three pages of nine cells,
            // matching the three indicator dots.
            je.put("curPage", 1);
            je.put("pageSize", 27);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the request body built from the method code and the JSON arguments.
        return Parameter.createnewsParam(CoverCode, je);

    }

    //viewpager
    private void viewpagerSetData(String s) {

        // An empty or null response shows an error toast and leaves the dialog unshown.
        if (s == null || s.equals("")) {
            CustomToast.showToastError2(context);
            return;
        }
        try {
            JSONObject json = new JSONObject(s);
            // Each nested level arrives as a string and is parsed again: ServerInfo, then the
            // TCoverWallTypeList object, then the array of the same name inside it.
            JSONObject ServerInfo = new JSONObject(json.getString("ServerInfo"));

            JSONObject TCoverWallTypeList = new JSONObject(ServerInfo.getString("TCoverWallTypeList"));
            JSONArray arr = new JSONArray(TCoverWallTypeList.getString("TCoverWallTypeList"));

            for (int i = 0; i < arr.length(); i++) {

                // Each element supplies Id and WallName as the bean's id and name; a missing key
                // throws and falls to the catch below.
                JSONObject jo = arr.optJSONObject(i);
                CoverBean bean1 = new CoverBean();
                bean1.setId(jo.get("Id").toString());
                bean1.setName(jo.get("WallName").toString());
                data.add(bean1);
            }

            // With no entries the user is told there is nothing to choose and the dialog is never
            // shown.
            if (data.size() == 0) {
                CustomToast.showToast(context, "暂无印象可以评选");
                return;
            }
            int size2;
            // Page count is the ceiling of size over nine: 20 entries give 20/9=2 plus 1, so 3
            // pages, while 18 give exactly 2.
            if (data.size() % 9 == 0) {
                size2 = data.size() / 9;
            } else {
                size2 = data.size() / 9 + 1;
            }
            roundImage = new ImageView[]{roundImage1, roundImage2, roundImage3};
            int r;
            // Hides dots for pages that do not exist; with 2 pages, r=3 exceeds size2, so the
            // third dot goes.
            for (r = 1; r <= 3; r++) {
                if (r > size2) {
                    roundImage[r - 1].setVisibility(View.GONE);
                }
            }

            // With one page the loop has already hidden dots two and three, and this hides the
            // first, so no indicator remains.
            if (size2 == 1) {
                roundImage[0].setVisibility(View.GONE);
            }
            roundLay.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // The adapter is attached only after data is filled, so getCount sees the final size.
            viewPager.setAdapter(new TopPagerAdapater());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToastError2(context);
        }
    }


    class TopPagerAdapater extends PagerAdapter {

        @Override
        public int getCount() {
            // Same ceiling as size2 in viewpagerSetData, keeping the page count in step with the
            // dots.
            if (data.size() == 0) {
                return 0;
            } else if (data.size() % 9 == 0) {
                return data.size() / 9;
            } else {
                return data.size() / 9 + 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Pages are matched by their root view, because instantiateItem returns the inflated
            // layout itself.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public Object instantiateItem(View container, final int pos) {
            // Each page gets a new grid whose adapter knows this page's index pos.
            View layout = inflater.inflate(
                    R.layout.baby_upload_gv_layout, null);
            GridView gv = (GridView) layout.findViewById(R.id.gv1);
            final gvAdapter adapter = new gvAdapter(pos);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps page and cell to the flat list index, so page 1, cell 4 is entry 13.
                    gvFlagId = data.get(pos * 9 + position).getId();
                    gvFlagName = data.get(pos * 9 + position).getName();
                    // Redraws every live page, so the tick moves to the newly picked cell.
                    for (int i = 0; i < viewPager.getChildCount(); i++) {
                        GridView pageGv = (GridView) viewPager.getChildAt(i).findViewById(R.id.gv1);
                        ((BaseAdapter) pageGv.getAdapter()).notifyDataSetChanged();
                    }
                }
            });
            ((ViewPager) container).addView(layout);
            return layout;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return null;
        }

    }

    class gvAdapter extends BaseAdapter {
        /**
         * Index of the page this grid shows, used to offset into data.
         */
        private int item;

        public gvAdapter(int item) {
            super();
            this.item = item;
        }

        /**
         * getItem and getItemId return placeholders; cells read data directly through item*9+pos.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            View layout = inflater.inflate(
                    R.layout.cover_homepage_data_impression_item, null);
            TextView nameTextView = (TextView) layout.findViewById(R.id.name_textview);
            ImageView okImage = (ImageView) layout.findViewById(R.id.ok_image);
            TextView bgText = (TextView) layout.findViewById(R.id.bg_text);
            // 设置背景
            if (pos % 5 == 0) {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
            } else if (pos % 4 == 0) {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
            } else if (pos % 3 == 0) {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
            } else if (pos % 2 == 0) {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
            } else {
                nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
            }
            // The last page may be partial: with 20 entries, page 2 fills cells 0 and 1 (entries
            // 18 and 19) and hides cells 2 to 8.
            if (item * 9 + pos < data.size()) {

                nameTextView.setText(data.get(item * 9 + pos).getName());
                // The tick and overlay show only on the cell whose id equals the current pick; the
                // click listener's redraw moves them.
                if (gvFlagId.equals(data.get(item * 9 + pos).getId())) {
                    okImage.setVisibility(View.VISIBLE);
                    bgText.setVisibility(View.VISIBLE);
                } else {
                    okImage.setVisibility(View.GONE);
                    bgText.setVisibility(View.GONE);
                }
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
            return layout;
        }

        @Override
        public int getCount() {
            // Always nine cells per page; the bounds check in getView hides those past the end of
            // data.
            return 9;
        }

    }
}
