/*
 * Shared permission helper that explains a runtime permission in a top banner dialog before asking
 * for it, and remembers the user's refusals in preferences. Callers set an activity, a category
 * code and a listener through the chained setters, then call questPermission, which reports
 * onAgreed at once when the category's permissions are already held. Otherwise
 * startQuestPermission reads the saved flags for that category and either reports onNeverAsk or
 * onDeAgreed without prompting, or hands over to startQuest. startQuest shows PopPermissionDialog
 * and runs the XXPermissions request, whose callback writes the refusal flags and time back and
 * dismisses the dialog. Because one instance is shared, a caller that skips a setter reuses the
 * value left by the previous caller.
 */
package com.zalteno.ccoocity.ui.commutil.popwindow;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 权限弹窗判断
 */

public class PermissionPopCheckUtil {

    /**
     * Host for the grant checks, the explanation dialog and the XXPermissions request; it stays
     * referenced by the shared instance after the request ends.
     */
    private Activity mActivity;
    //0:手机
    //1:存储
    //2:位置
    //3:相机
    //4:录音
    private int mPermissionType;
    private PermissionListener mPermissionListener;
    /**
     * Created on the first getInstance call and returned by every later call, so all configuration
     * lives in one object.
     */
    private static PermissionPopCheckUtil mPermissionPopCheckUtil;
    //权限请求拒绝后再次询问的间隔（两天）
    private static final long dayTime = 2 * 24 * 60 * 60 * 1000;
    //沿ContextWrapper链查找所属的Activity
    public static Activity scanForActivity(Context cont){

        // A null context yields null rather than recursing.
        if (null == cont)
            return null;

        // Unwraps one ContextWrapper layer per call until an Activity is found; a chain that ends
        // in a context that is neither yields null.
        if (cont instanceof Activity)
            return (Activity)cont;

        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    /**
     * Not synchronized; the fields it exposes are rewritten by each caller's with* calls.
     */
    public static PermissionPopCheckUtil getInstance() {
        if (mPermissionPopCheckUtil == null) {
            mPermissionPopCheckUtil = new PermissionPopCheckUtil();
        }
        return mPermissionPopCheckUtil;
    }

    public PermissionPopCheckUtil withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }


    /**
     * Codes 0 to 4 match the switch in questPermission; any other value is answered with onAgreed
     * and never prompts.
     */
    public PermissionPopCheckUtil withPermissionType(int permissionType) {
        mPermissionType = permissionType;
        return this;
    }

    public PermissionPopCheckUtil withListener(PermissionListener permissionListener) {
        mPermissionListener = permissionListener;
        return this;
    }

    //对外公布
    public void questPermission() {
        // The listener must be set before this call, since every exit path, including these error
        // exits, calls it.
        if (mActivity == null) {
            mPermissionListener.onError();
            return;
        }
        if (mActivity.isFinishing()) {
            mPermissionListener.onError();
            return;
        }
        switch (mPermissionType) {
            case 0:
                // Already-granted permissions skip the dialog, the preference flags and the
                // request entirely.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    startQuestPermission(new String[]{Manifest.permission.READ_PHONE_STATE});
                } else {
                    mPermissionListener.onAgreed();
                }
                break;
            case 1:
                // Storage needs both read and write; if either is missing, both are requested
                // together.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    startQuestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    mPermissionListener.onAgreed();
                }
                break;
            case 2:
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    startQuestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                } else {
                    mPermissionListener.onAgreed();
                }
                break;
            case 3:
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    startQuestPermission(new String[]{Manifest.permission.CAMERA});
                } else {
                    mPermissionListener.onAgreed();
                }
                break;
            case 4:
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    startQuestPermission(new String[]{Manifest.permission.RECORD_AUDIO});
                } else {
                    mPermissionListener.onAgreed();
                }
                break;

            // Unknown codes report agreement, which also keeps them away from the dialog's switch.
            default:
                mPermissionListener.onAgreed();
                break;
        }
    }

    //弹泡泡
    private void startQuestPermission(String[] permissions) {
        //已勾选不再询问时，直接回调onNeverAsk
        String permissionStr = "permissions_permission_"+mPermissionType;
        // For type 2 the keys are "permissions_permission_2", "permissions_permission_2_Never" and
        // "permissions_permission_2_TIME", all in the "MAININTRODUCE" store.
        String permissionNeverStr = permissionStr + "_Never";
        // Set only by onDenied when the request reports never; once true, this category is not
        // requested again through this class.
        boolean isNever = PreferencesManager.getBoolean("MAININTRODUCE",permissionNeverStr,false);
        if (isNever) {
            List<String> permissionList = new ArrayList<>();
            for (String per : permissions) {
                permissionList.add(per);
            }
            mPermissionListener.onNeverAsk(permissionList);
        } else {
            //未被拒绝过时直接请求
            boolean isAgreed = PreferencesManager.getBoolean("MAININTRODUCE",permissionStr,true);
            // Defaults to true, so a category that has never been refused is requested straight
            // away; onDenied writes false.
            if (isAgreed) {
                startQuest(permissions,permissionStr);
            } else {
                //本次权限点击拒绝并且没有勾选不再提示前提下，判断询问时间，超两天再次询问一次
                long time_c = PreferencesManager.getLong("MAININTRODUCE",permissionStr+"_TIME", System.currentTimeMillis());
                // The stored-time read defaults to now, so a missing timestamp gives a gap of
                // about zero and no new request.
                long time_n = System.currentTimeMillis();
                // Example: refused at T and asked again at T plus one day gives 86,400,000 ms, not
                // above 172,800,000, so onDeAgreed is reported; at T plus three days the request
                // runs again.
                if (time_n - time_c > dayTime) {
                    startQuest(permissions,permissionStr);
                } else {
                    List<String> permissionList = new ArrayList<>();
                    for (String per : permissions) {
                        permissionList.add(per);
                    }
                    mPermissionListener.onDeAgreed(permissionList);
                }
            }
        }
    }

    private void startQuest(String[] permissions,String permissionStr) {
        // Re-checked here because a dialog cannot be shown on a finishing activity.
        if (mActivity.isFinishing()){
            mPermissionListener.onError();
            return;
        }
        // The dialog reads mPermissionType while it is built, so the type must already be set.
        PopPermissionDialog mPopPermissionDialog = new PopPermissionDialog(mActivity);
        // Captured in a final local so the result reaches the listener of this request even if the
        // shared instance is reconfigured before the callback fires.
        final PermissionListener listener = mPermissionListener;
        // The dialog cannot be cancelled by the user; only the two callbacks below dismiss it.
        mPopPermissionDialog.show();
        XXPermissions.with(mActivity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // This fires whenever the callback reports grants, but only reports
                        // agreement when all are granted.
                        if (all) {
                            listener.onAgreed();
                        }
                        // Dismissed whether or not every permission was granted.
                        mPopPermissionDialog.dismiss();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent refusal is stored under the _Never key, so later calls go
                        // straight to onNeverAsk.
                        if (never) {
                            PreferencesManager.putBoolean("MAININTRODUCE",permissionStr+"_Never",true);
                            listener.onNeverAsk(permissions);
                        } else {
                            // Writing false makes later calls take the two-day waiting branch in
                            // startQuestPermission.
                            PreferencesManager.putBoolean("MAININTRODUCE",permissionStr,false);
                            //本次权限点击拒绝并且没有勾选不再提示前提下，记录询问时间
                            PreferencesManager.putLong("MAININTRODUCE",permissionStr+"_TIME", System.currentTimeMillis());
                            listener.onDeAgreed(permissions);
                        }
                        mPopPermissionDialog.dismiss();
                    }
                });
    }

    //弹窗说明
    class PopPermissionDialog extends Dialog {

        private ImageView iv_permission_logo;
        private TextView tv_permission_name,tv_permission_desc;

        /**
         * Builds the views and fills them from the outer mPermissionType in the constructor, so
         * the content is fixed once created.
         */
        public PopPermissionDialog(Context context) {
            super(context, R.style.CustomDialog);
            setContentView(R.layout.layout_pop_permission);
            initView();
            initData();
        }

        private void initView() {
            tv_permission_name = findViewById(R.id.tv_permission_name);
            tv_permission_desc = findViewById(R.id.tv_permission_desc);
            iv_permission_logo = findViewById(R.id.iv_permission_logo);
            // Outside touches and back presses cannot close it, keeping it up until the request
            // result arrives.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Pinned to the top of the screen at full width.
            window.setGravity(Gravity.TOP);
            // Not focusable, so the dialog does not take input focus.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.pop_animstyle);    //设置窗口弹出动画
        }

        private void initData(){
            // Only codes 0 to 4 are handled; other codes never reach the dialog because
            // questPermission answers them with onAgreed.
            switch (mPermissionType){
                case 0://手机
                    iv_permission_logo.setImageResource(R.drawable.icon_permission_phone);
                    tv_permission_name.setText("手机权限申请说明");
                    tv_permission_desc.setText("用于确保您的帐号安全功能，广告来源统计业务，APP使用统计功能时我们会收集您的设备标识。您不授权该权限不会影响APP的功能正常使用。");
                    break;
                case 1://存储
                    iv_permission_logo.setImageResource(R.drawable.icon_permission_store);
                    tv_permission_name.setText("存储权限申请说明");
                    tv_permission_desc.setText("用于信息、评论、私信、商品发布上传照片、视频和语音；修改个人头像及更新简历资料；商家企业修改店铺资料；扫码识别本地二维码功能。不授权将影响上述功能使用，但不会影响APP其他功能。");
                    break;
                case 2://位置
                    iv_permission_logo.setImageResource(R.drawable.icon_permission_loc);
                    tv_permission_name.setText("位置权限申请说明");
                    tv_permission_desc.setText("用于所在城市站点定位选择；私信聊天位置分享及线路规划；商家企业地址位置导航；发布动态信息及个人主页所在模糊位置展示。不授权将影响上述功能使用，但不会影响APP其他功能。");
                    break;
                case 3://相机
                    iv_permission_logo.setImageResource(R.drawable.icon_permission_camera);
                    tv_permission_name.setText("相机权限申请说明");
                    tv_permission_desc.setText("为您提供二维码扫描并识别功能；您上传头像时使用拍摄照片功能；发布信息和发表评论过程中选择上传图片、视频信息时使用拍摄功能；聊天时发送照片、视频时使用拍摄功能；求职者上传视频简历和图片介绍时使用拍摄功能；招聘者上传公司信息时使用拍摄功能；房屋拥有者或中介上传房屋视频信息和图片信息时使用拍摄功能；您不授权该权限将影响上述功能使用，但不会影响APP其它功能使用。");
                    break;
                case 4://录音
                    iv_permission_logo.setImageResource(R.drawable.icon_permission_audio);
                    tv_permission_name.setText("录音权限申请说明");
                    tv_permission_desc.setText("为您提供发布信息和发表评论过程中选择语音功能；聊天时发送语音功能；您不授权该权限将影响上述功能使用，但不会影响APP其它功能使用。");
                    break;
            }
        }
    }

}
