/*
 * Full-screen activity that asks the server for the user's hongbao list and shows one
 * HongBaoNewFragment per entry in a swipeable pager. The request fires from initData; the
 * PostHandler reply goes to parseData, which builds the adapter once. Network errors, null
 * content, a missing ServerInfo key and an empty list all end in close, which posts the
 * HONGBAOSCAN string on EventBus before finishing.
 */
package com.zalteno.ccoocity.ui.hongbao;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.hongbao.anim.ScaleInTransformer;
import com.zalteno.ccoocity.ui.hongbao.entity.HBNewInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoScanActivity extends AppCompatActivity {
    private ViewPager vp_hongbao;
    private ImageView iv_hongbao_close;
    /**
     * Fragments are appended per reply and handed to the adapter; the list is never cleared.
     */
    private List<HongBaoNewFragment> mHongBaoList=new ArrayList<>();
    private HongBaoPagerAdapter mHongBaoPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hongbao_scan_layout);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        vp_hongbao = (ViewPager) findViewById(R.id.vp_hongbao);
        iv_hongbao_close= (ImageView) findViewById(R.id.iv_hongbao_close);
        initData();
    }

    private void initData() {
        HttpParamsTool.post(this,createParams(),handler);
        // Keeps three pages on each side of the current one alive, and spaces pages 20 pixels
        // apart.
        vp_hongbao.setOffscreenPageLimit(3);
        vp_hongbao.setPageMargin(20);
        // Passing true makes the pager draw pages from last to first.
        vp_hongbao.setPageTransformer(true, new ScaleInTransformer());
        vp_hongbao.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_hongbao_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

    }

    /**
     * Field initializers run before onCreate, so this handler exists by the time initData posts
     * the request.
     */
    PostHandler handler=new PostHandler(){
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            parseData(content);
        }
        @Override
        public void onFailure(Throwable error) {
            close();

        }
    };
    private void parseData(String content) {
        if(content!=null){
            Gson gson=new Gson();
            try {
                JSONObject json=new JSONObject(content);
                // getString throws JSONException when ServerInfo is absent; a JSON array value
                // comes back as its text, which Gson then turns into the list.
                String data=json.getString("ServerInfo");
                List<HBNewInfo> hBInfoList=gson.fromJson(data, new TypeToken<List<HBNewInfo>>(){}.getType());

                // A null result, as Gson gives for the text null, or an empty array both close the
                // activity.
                if(hBInfoList!=null&&hBInfoList.size()>0){
                    for(HBNewInfo hBInfo:hBInfoList){
                        mHongBaoList.add(HongBaoNewFragment.newInstance(hBInfo));
                    }
                    mHongBaoPagerAdapter=new HongBaoPagerAdapter(getSupportFragmentManager(),mHongBaoList);
                    vp_hongbao.setAdapter(mHongBaoPagerAdapter);
                }else {
                    close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                close();
            }
        }else{
            close();
        }
    }
    private String createParams( ){
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PublicUtils.getUserID());
            // If a put fails, the error is only printed and the request goes out with the fields
            // added so far.
            params.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonParams = Parameter.createParam("PHSocket_ScanUserHb", params);
        return jsonParams;
    }
    private void close(){
        EventBus.getDefault().post("HONGBAOSCAN");
        finish();
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; close then posts the event so listeners learn the
        // scan screen ended.
        super.onBackPressed();
        close();
    }
}
