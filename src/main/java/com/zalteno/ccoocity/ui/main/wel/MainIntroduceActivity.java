/*
 * Shows a swipeable series of full-screen intro images and, when the last image is tapped, decides
 * where the app goes next. onCreate builds one view per image into dataView, which the inner
 * TopPagerAdapter serves to the ViewPager. The tap leads to checkDoJump, which marks the intro as
 * shown. It then either fetches a customized city and its app config over two chained requests,
 * opens the main screen for a city already saved, opens the location screen, or calls
 * requestHomeSetting with the site id held in mCityCommand. kuaZhanAndJump stores that command and
 * its home city before opening the main screen.
 */
package com.zalteno.ccoocity.ui.main.wel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.CityListParser;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.my.entity.CityCommand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainIntroduceActivity extends BaseActivity {
    private PublicUtils utils;
    /**
     * Pre-inflated pages in display order; the adapter adds and removes these same View objects
     * rather than creating new ones.
     */
    private List<View> dataView = new ArrayList<View>();
    private ViewPager viewpager;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_introduce_activity);
        utils = new PublicUtils(this);
        inflater = LayoutInflater.from(this);
        // Three pages by default; the special build adds main_intro3 as the third of four.
        int[] bitResourceId = new int[]{R.drawable.main_intro1, R.drawable.main_intro2, R.drawable.main_intro4};
        if (PublicUtils.isDzOrSpecialDz()) {
            bitResourceId = new int[]{R.drawable.main_intro1, R.drawable.main_intro2, R.drawable.main_intro3, R.drawable.main_intro4};
        }
        View view = null;
        ImageView imageView = null;
        for (int i = 0; i < bitResourceId.length; i++) {
            // Inflated with a null parent because the adapter attaches each view to the pager
            // itself.
            view = inflater.inflate(R.layout.main_introduce_image, null);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            imageView.setImageBitmap(utils.readBitMap(bitResourceId[i]));
            // Only the last page reacts to taps, e.g. with three images only i == 2 gets the
            // listener, so the user must swipe to the end to leave.
            if (i == bitResourceId.length - 1) {
                imageView.setOnClickListener(v -> checkDoJump());
            }
            dataView.add(view);
        }
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        TopPagerAdapter adapter = new TopPagerAdapter();
        viewpager.setAdapter(adapter);
    }


    /**
     * Requests permission type 0 and moves on to checkSave whether it is granted, denied or
     * permanently denied; only onError stops the chain.
     */
    private void chePhone() {
        PermissionPopCheckUtil.getInstance().withActivity(activity).withPermissionType(0).withListener(new PermissionListener() {
            @Override
            public void onAgreed() {
                checkSave();
            }

            @Override
            public void onDeAgreed(List<String> permissions) {
                checkSave();
            }

            @Override
            public void onNeverAsk(List<String> permissions) {
                checkSave();
            }

            @Override
            public void onError() {
            }
        }).questPermission();
    }

    private void checkSave() {
        // Same pattern for permission type 1, ending in checkDoJump for every outcome except
        // onError.
        PermissionPopCheckUtil.getInstance().withActivity(activity).withPermissionType(1).withListener(new PermissionListener() {
            @Override
            public void onAgreed() {
                checkDoJump();
            }

            @Override
            public void onDeAgreed(List<String> permissions) {
                checkDoJump();
            }

            @Override
            public void onNeverAsk(List<String> permissions) {
                checkDoJump();
            }

            @Override
            public void onError() {
            }
        }).questPermission();
    }

    private void checkDoJump() {
        // Written before any branching, so the intro is recorded as shown even if a later request
        // fails.
        PreferencesManager.putInt("MAININTRODUCE", "code", 1);
        if(PublicUtils.isDzOrSpecialDz()){
            fetchCustomerCityInfo();
        }else {
            // A saved city needs both an id other than -1 and a non-empty name before the main
            // screen is opened directly.
            if (PublicUtils.getCityId() != -1 && !PublicUtils.getCityName().equals("")) {
                startActivity(new Intent(activity, MainCcooActivity.class).putExtra("welcomeFlag", false));
                finish();
            } else {
                // mCityCommand is read but not declared in this class; it is null unless the
                // handler from getCityCommandHandler has parsed one.
                if (mCityCommand == null) {
                    startActivity(new Intent(activity, MainLocationActivity.class));
                    finish();
                } else {
                    requestHomeSetting(mCityCommand.getSiteid());
                }
            }
        }
    }

    private void fetchCustomerCityInfo() {
        // The progress indicator stays visible across both chained requests and is dismissed only
        // where the chain ends, in one of the failure branches here or inside fetchAppSetInfo.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        // put declares the checked JSONException, hence the catch.
        try {
            jsonObject.put("siteID", 789);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String enCodeStr = Parameter.createnewsParam("PHSocket_GetCustomizedAPPConfig", jsonObject);
        HttpParamsTool.post(activity, enCodeStr, new CcooStringCallBack(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CommonResult status = CommonResult.parserStatus(s);
                if (status.success()) {
                    // A successful status can still carry server info that does not parse into a
                    // City, which is handled separately below.
                    City city = CityListParser.parseCityByJson(status.getServerInfo());
                    if(city != null){
                        PublicUtils.saveCity(city);
                        // The config request runs only after the city is saved, so the main screen
                        // is never opened from this path without a city.
                        fetchAppSetInfo();
                    }else{
                        dismissProgress();
                        CustomToast.showToast(activity,"城市站信息获取失败~");
                    }
                } else {
                    dismissProgress();
                    CustomToast.showToast(activity, status.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                dismissProgress();
                PublicUtils.showConnectFail(activity,throwable);
            }
        });
    }

    @Override
    public void basePermissionCallback() {
        super.basePermissionCallback();
    }
    private void fetchAppSetInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", 789);
            jsonObject.put("type", 2);
            jsonObject.put("phone", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String enCodeStr = Parameter.createnewsParam("PHSocket_GetAppSetInfo",jsonObject);
        // Both the success and the onError paths open the main screen, so a failed config request
        // does not block entry; only the success path parses the config first.
        HttpParamsTool.post(activity, enCodeStr, new CcooStringCallBack(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                PeizhiParserTools.parserResultPeizhi(activity, s);
                dismissProgress();
                startActivity(new Intent(activity, MainCcooActivity.class).putExtra("welcomeFlag", false));
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissProgress();
                startActivity(new Intent(activity, MainCcooActivity.class).putExtra("welcomeFlag", false));
                finish();
            }
        });
    }

    @Override
    public CcooStringCallBack getCityCommandHandler() {
        // Replaces the handler field on every call and returns it.
        handler = new PostHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CommonResult result = CommonResult.parserStatus(s);
                // Only status 1000 sets mCityCommand; any other status leaves the previous value
                // untouched.
                if (result.getStatus() == 1000) {
                    try {
                        // Skips parsing once the screen is closing, so a late response cannot
                        // change state on a finished activity.
                        if (activity == null || activity.isFinishing()) return;
                        mCityCommand = BaseJsonParser.fromJson(result.getServerInfo(), new TypeToken<CityCommand>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        };
        return handler;
    }

    public void saveHomeCity() {
        try {
            // Prefers a city found by site id; if none matches, a City is built from the command's
            // csc data with phone registration 0 and an empty pinyin.
            City save = PublicUtils.matchCity(mCityCommand.getSiteid());
            if(save == null){
                if(mCityCommand.getCsc() != null) {
                    CityCommand.CscBean cscBean=mCityCommand.getCsc();
                    save = new City();
                    save.setId(cscBean.getSiteID());
                    save.setCityName(cscBean.getWapSiteName());
                    save.setName(cscBean.getAreaName());
                    save.setCityUrl(cscBean.getWapSiteUrl());
                    save.setIsPhoneReg(0);
                    save.setName_pinyin("");
                    save.setIsAuthe(cscBean.getIsAuthe());
                    save.setWapSqUrl(cscBean.getWapSqUrl());
                    save.setWapSqOldUrl(cscBean.getWapSqOldUrl());
                }
            }
            // If neither source produced a city, nothing is saved.
            if (save != null) {
                // The home_* entries are written only while home_areaName is empty, so the first
                // home city saved is kept, while current_city below is overwritten every time.
                if (PreferencesManager.getString("city_choice", "home_areaName", "").equals("")) {
                    PreferencesManager.putInt("city_choice", "home_siteID", save.getId());
                    PreferencesManager.putString("city_choice", "home_areaName", save.getName());
                    PreferencesManager.putString("city_choice", "home_wapSiteName", save.getCityName());
                    PreferencesManager.putString("city_choice", "home_wapSqUrl", save.getWapSqUrl());
                    PreferencesManager.putString("city_choice", "home_wapSiteUrl", save.getCityUrl());
                    PreferencesManager.putString("city_choice", "home_wapSqOldUrl", save.getWapSqOldUrl());
                    PreferencesManager.putInt("city_choice", "home_isPhoneReg", save.getIsPhoneReg());
                    PreferencesManager.putString("city_choice", "home_isAuthe", save.getIsAuthe());
                    PreferencesManager.putString("city_choice", "home_spell", save.getName_pinyin());
                    PreferencesManager.putString("city_choice", "home_initial", save.getInitial());
                }
                Tools.writePreferObj(activity, "preferences", "current_city", save);
                PreferencesManager.putBoolean("preferences", "isLocation", false);
                // Marks the app as installed only when CcooApp does not already report it.
                if (!CcooApp.getInstance().isInstalled()) {
                    PreferencesManager.putBoolean("preferences", "preferencesInstall", true);
                }
                CcooApp.getInstance().setCurrentCity(save);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 快站跳转逻辑处理
     */
    @Override
    public void kuaZhanAndJump() {
        try {

            // Set before the navigation so the flag is already in place when the main screen
            // starts.
            Constants.COMMOND_DIALOG = 31;
            // Saves the command as JSON so it can be read back after this activity finishes.
            PreferencesManager.putString("CITY_COMMOND", "CITY_COMMOND", BaseJsonParser.toJson(mCityCommand));
            //快站跳转 需要将粘贴板信息抹去
            if(myClipboard != null)myClipboard.setText("");
            saveHomeCity();
            Intent intent = new Intent();
            intent.setClass(activity, MainCcooActivity.class);
            intent.putExtra("welcomeFlag", false);
            // CLEAR_TOP removes activities above an existing MainCcooActivity instance instead of
            // stacking another one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void ringCityCommond() {

    }



    /**
     * Serves the fixed pages from dataView; the page View itself is the key returned by
     * instantiateItem, which is why isViewFromObject compares by identity.
     */
    private class TopPagerAdapter extends PagerAdapter {// viewpager适配器

        @Override
        public int getCount() {
            return dataView.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in dataView so instantiateItem can add it again
            // when the user swipes back.
            container.removeView(dataView.get(position));
        }




        @Override
        public int getItemPosition(Object object) {

            // The default result reports every page as unchanged, which holds because dataView is
            // never modified after onCreate.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container,final int position) {

            container.addView(dataView.get(position));

            return dataView.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        // Answers false to the base class's swipe-back query for this screen.
        return false;
    }
}
