/*
 * Shows short text messages through ToastUtils and keeps one styled shared Toast. getInstance
 * lazily builds that Toast on the application context and restyles the TextView children of its
 * default view. showToast drops a null context and a blank message before delegating, and the
 * fixed-message helpers route through it, except showToastLogin, which opens the login screen. A
 * static block looks up Toast's private mTN field and its mHandler by reflection, so that hook can
 * swap that handler for a SafelyHandlerWarpper built around the original.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import java.lang.reflect.Field;

public class CustomToast {
    /**
     * Created once by getInstance and reused for every later call.
     */
    private static Toast mToast;
    private static Field sField_TN;
    private static Field sField_TN_Handler;
 
    static {
        // If a lookup fails, the exception is printed and the field stays null; hook then fails
        // inside its own try and leaves the toast unchanged.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            // The original handler is handed to the wrapper's constructor before the wrapper
            // replaces it on the TN object.
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
    public static Toast getInstance()
    {
        if (mToast == null) {
            mToast = Toast.makeText(CcooApp.getInstance(), "", Toast.LENGTH_SHORT);
            // getView() can return null, and then styling is skipped; otherwise each TextView
            // child gets the app typeface and a 14dp text size.
            LinearLayout linearLayout = (LinearLayout) mToast.getView();
            if(linearLayout !=  null){
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) instanceof TextView) {
                        PublicUtils.setTypeFace(CcooApp.getInstance(), ((TextView) linearLayout.getChildAt(i)));
                        ((TextView) linearLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                }
            }
        }
        return mToast;
    }


    /**
     * 设置文字样式
     */
    private static void setTextStyle(){
        //修改字体样式
        if(mToast != null) {
            // Applies the same styling as getInstance to a toast that already exists; if none has
            // been built yet, it does nothing.
            LinearLayout linearLayout = (LinearLayout) mToast.getView();
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) instanceof TextView) {
                        PublicUtils.setTypeFace(CcooApp.getInstance(), ((TextView) linearLayout.getChildAt(i)));
                        ((TextView) linearLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                }
            }
        }
    }

 
   /**
    * A null context, or a message that is null, empty or only whitespace such as "  ", shows
    * nothing.
    */
   public static void showToast(Context context, String msg, int deration){
        if(context == null ){
            return;
        }
        if (TextUtils.isEmpty(msg)||msg.trim().equals("")){
            return;
        }
       try {
           // Any exception thrown by ToastUtils is printed and swallowed, so a failed toast never
           // reaches the caller.
           ToastUtils.show(msg);
       }catch (Exception e){
           e.printStackTrace();
       }
    }
    public static void showToast(Context context, String msg){
      // Defaults the duration to Toast.LENGTH_SHORT.
      showToast(context,msg,Toast.LENGTH_SHORT);

    }



    public static void showToastError1(Context context){

        showToast(context,"哎呀 网络连接不上~");
    }

    public static void showToastError2(Context context){
    }
    public static void showToastLogin(Context context){

        if(context==null){
            return;
        }
        // Starts UsernameLoginActivity instead of showing a message; a null context does nothing.
        context.startActivity(new Intent(context, UsernameLoginActivity.class));
    }
    public static void showToastUserIdError(Context context){

        showToast(context,"该用户不存在~");
    }

    public static void showLoad(Context context){

        showToast(context,"正在载入，请稍后~");
    }
}
