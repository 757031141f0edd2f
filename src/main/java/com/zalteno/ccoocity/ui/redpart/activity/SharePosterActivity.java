/*
 * Renders a share poster from the user's avatar, name, earnings text and a QR code of a share
 * link, then saves it as a JPEG or passes it to a share action. Values arrive through the
 * launching intent in onCreate, initView binds the views, initData fills them and computes one
 * file name, and initEvent wires the buttons. Both buttons request a permission first; only on
 * agreement do shareTT or shoreTTD capture the poster layout into a bitmap and write it, either
 * through SaveTools on newer Android or through saveBitmap plus a media-scan broadcast. WeChat
 * share results come back through WXListener and the handler, which shows a result toast.
 */
package com.zalteno.ccoocity.ui.redpart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.share.ShareComAction;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.pcon.SaveTools;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SharePosterActivity extends BaseActivity {
    private ImageView mIvUserHeader;
    private TextView mTvUserName,mTvDesMsg;
    private ImageView mIvShareCode;
    private TextView mTvSaveLocal,mTvShareFriend,mTvShareLocalName;
    private TextView mTvEarnMoney;

    private String headImg;
    private String userName;
    /**
     * The share URL is encoded and appended to this address after "codeStr=".
     */
    private String earnMoney,codeUrl = "http://qr-service.example/qrimg.ashx?scale=200&codeStr=";
    /**
     * Page link taken from the "url" extra; it is encoded and appended to codeUrl, so this is the
     * text the QR image carries.
     */
    private String codeShareUrl;
    /**
     * Computed once per activity instance, so repeated saves or shares from the same screen target
     * the same path, which lets shareTT and shoreTTD detect an earlier write.
     */
    private String filename;

    private LinearLayout mllBackPart;
    private LinearLayout mllSharePoster;

    /**
     * Kept as a field so the listener registered with PublicUtils stays reachable for as long as
     * the activity does.
     */
    private WXListener wxListener;
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_poster_dialog);

        // Without extras the method returns before views are bound or listeners attached, leaving
        // only the bare layout and no working buttons.
        if(getIntent().getExtras()==null){
            return;
        }
        headImg = getIntent().getStringExtra("headImg");
        userName = getIntent().getStringExtra("userName");
        earnMoney = getIntent().getStringExtra("money");
        codeShareUrl = getIntent().getStringExtra("url");
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        wxListener = new WXListener();
        // The listener is registered before the views exist; its results only post to the handler,
        // so they do not depend on initView having run.
        PublicUtils.setweixinshare(wxListener,2);
        initView();
        initData();
        initEvent();
    }
    private void initView(){
        mllBackPart = findViewById(R.id.ll_back_part);
        mIvUserHeader = findViewById(R.id.iv_user_header);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvDesMsg = findViewById(R.id.tv_des_msg);
        mllSharePoster = findViewById(R.id.ll_share_poster);
        mTvEarnMoney = findViewById(R.id.tv_earn_money);
        mIvShareCode = findViewById(R.id.iv_share_code);
        mTvSaveLocal = findViewById(R.id.tv_save_local);
        mTvShareFriend = findViewById(R.id.tv_share_friend);
        mTvShareLocalName = findViewById(R.id.tv_share_local_name);
        // When the screen type is 2 the poster stops sharing space by weight and instead spans the
        // full width at its natural height.
        if (PublicUtils.getScreenType()==2){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mllSharePoster.getLayoutParams();
            params.width=LinearLayout.LayoutParams.MATCH_PARENT;
            params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            params.weight=0;
            mllSharePoster.setLayoutParams(params);
        }
    }

    private void initData(){
        ImageLoad.loadCircleImg(mIvUserHeader,headImg);
        mTvUserName.setText(userName);
        // The city name is wrapped in a red font tag, so only that part of the sentence is
        // coloured once the HTML is parsed.
        mTvDesMsg.setText(Html.fromHtml("我正在用"+"<font color="+"\"red\">"+PublicUtils.getCityName() +"</font>"+"APP看家乡事"));
        mTvEarnMoney.setText(earnMoney);
        // The download prompt names a fixed app for the cases PublicUtils flags, and otherwise
        // builds the name from the current city.
        if(PublicUtils.isDzOrSpecialDz()){
            mTvShareLocalName.setText("长按识别二维码，下载邻水信息港APP");
        }else{
            mTvShareLocalName.setText("长按识别二维码，下载"+PublicUtils.getCityName()+"城市通APP");
        }

        // The QR image is requested only after layout, because before that getWidth and getHeight
        // return 0 and the loader would get no target size.
        mIvShareCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the load run once, since later layout passes
                // would otherwise request the image again.
                mIvShareCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = mIvShareCode.getWidth();
                int height = mIvShareCode.getHeight();
                // Uri.encode turns reserved characters into escapes, for example a link "a b&c"
                // becomes "a%20b%26c", so the link's own ampersands cannot split the service's
                // query string.
                ImageLoad.loadNormalImage(mIvShareCode,codeUrl+Uri.encode(codeShareUrl),width,height);
            }
        });
        filename = "/PIC_poster_"+ new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date())+".jpg";
    }

    private void initEvent(){
        mllBackPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvSaveLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission type 1 is requested before any write; both denial paths show the
                // storage permission message, and an error is silently ignored, so nothing is
                // saved then.
                PermissionPopCheckUtil.getInstance().withActivity(SharePosterActivity.this).withPermissionType(1).withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        shareTT();
                    }

                    @Override
                    public void onDeAgreed(List<String> permission) {
                        Toast.makeText(SharePosterActivity.this, R.string.permission_storage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNeverAsk(List<String> permission) {
                        Toast.makeText(SharePosterActivity.this, R.string.permission_storage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError() {
                    }
                }).questPermission();

            }
        });

        mTvShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission gate as the save button, but agreement leads to sharing rather
                // than just saving.
                PermissionPopCheckUtil.getInstance().withActivity(SharePosterActivity.this).withPermissionType(1).withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        shoreTTD();
                    }

                    @Override
                    public void onDeAgreed(List<String> permission) {
                        Toast.makeText(SharePosterActivity.this, R.string.permission_storage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNeverAsk(List<String> permission) {
                        Toast.makeText(SharePosterActivity.this, R.string.permission_storage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError() {
                    }
                }).questPermission();
            }
        });

    }
    private void shareTT(){
        File file = new File(getPICPath());
        // A file already at the poster path counts as saved, so a second tap shows a notice
        // instead of writing again.
        if (file.exists()) {
            Toast.makeText(this, "海报已经保存", Toast.LENGTH_SHORT).show();
            return;
        }

        Bitmap bitmap = loadBitmapFromView(mllSharePoster);
        if (bitmap != null) {
            // Above Android P the image goes through SaveTools into the gallery; on P and below it
            // is written directly to the public Pictures folder.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                SaveTools.get().saveImageToGalleryFor11(this, "article", bitmap,filename);
            }else{
                saveBitmap(bitmap,getPICPath(),1);
                // The scan broadcast asks the media scanner to index the new file so it shows up
                // in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
            }
        } else {
            Toast.makeText(this, "海报生成失败", Toast.LENGTH_SHORT).show();
        }
    }
    private void shoreTTD(){
        Bitmap bitmap = loadBitmapFromView(mllSharePoster);
        if (bitmap != null) {
            File file = new File(getPICPath());
            // An existing poster file is shared as is, without capturing or writing it again.
            if (file.exists()) {
                ShareComAction shareComAction = new ShareComAction();
                shareComAction.setShareBitmap(bitmap);
                shareComAction.setShareImgUrl(getPICPath());
                shareComAction.setShareImg();
                shareComAction.setCallBack(false);
                shareComAction.startShareWithView(this);
            }else {
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    SaveTools.get().saveImageToGalleryFor11(this, "article", bitmap,filename);
                    ShareComAction shareComAction = new ShareComAction();
                    shareComAction.setShareBitmap(bitmap);
                    shareComAction.setShareImgUrl(getPICPath());
                    shareComAction.setShareImg();
                    shareComAction.setCallBack(false);
                    shareComAction.startShareWithView(this);
                }else{
                    // Type 0 makes saveBitmap start the share itself once the write succeeds, so
                    // this branch needs no separate share call.
                    saveBitmap(bitmap,getPICPath(),0);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                }
            }
        } else {
            Toast.makeText(this, "海报生成失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 注意：v必须可见且高宽精准
     */
    private static Bitmap loadBitmapFromView(View v) {
        // The bitmap has the view's current pixel size at 4 bytes per pixel, so a 720 by 1280
        // poster takes 3,686,400 bytes; a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Drawing onto the canvas captures the view and all its children exactly as laid out on
        // screen.
        v.draw(c);
        return b;
    }

    /**
     * With type 1 a toast is shown after writing; any other value starts an image share of the
     * written file. When the write did not complete, the outer catch shows the failure toast
     * instead.
     */
    public void saveBitmap(final Bitmap bitmap, final String outputFilePath,int type) {
        try {
            mkDirs(outputFilePath);
            BufferedOutputStream bos = null;
            // Stays false unless compress reports success, and is cleared again if closing the
            // stream fails, since buffered data may not have reached the file.
            boolean written = false;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(outputFilePath));
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                }

                if (!written) {
                    // Throwing from the finally block hands every failed write to the outer catch,
                    // so the success toast or share runs only after a complete, closed file.
                    throw new IOException("bitmap not written");
                }
                if (type==1){
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                }else{
                    ShareComAction shareComAction = new ShareComAction();
                    shareComAction.setShareBitmap(bitmap);
                    shareComAction.setShareImgUrl(outputFilePath);
                    shareComAction.setShareImg();
                    shareComAction.setCallBack(false);
                    shareComAction.startShareWithView(this);
                }
            }
        }catch (Exception e){

            if (type==1){
                Toast.makeText(this, "海报保存失败", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "海报生成失败", Toast.LENGTH_SHORT).show();
            }

        }

    }
    private String getPICPath() {
        // filename begins with a slash, so appending it to the directory gives a path such as
        // ".../Pictures/poster/PIC_poster_<time>.jpg".
        return new File(getFilePath() + filename).getAbsolutePath();
    }

    public static String getFilePath() {
        // The poster folder lives under the shared Pictures directory and is created on first use;
        // the result of mkdirs is not checked here.
        File file =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "poster");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();

    }
    public static void mkDirs(String fileName) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        // Creates any missing parent folders of the target path so the FileOutputStream can open
        // the file.
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }
    /**
     * 将图片缩放为100x100后转成PNG字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Stays an empty array if scaling or compression throws, so callers get zero bytes rather
        // than null.
        byte[] result = new byte[0];
        ByteArrayOutputStream output=null;
        try {
            // Scaling ignores the aspect ratio, so a non-square bitmap is stretched to the square
            // size.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // The current time in milliseconds is appended to the type, for example "img" at 12345
        // gives "img12345", and a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Created when the activity is constructed, so messages are handled on the main thread's
     * looper and the toasts can be shown there.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            try
            {
                int what = msg.what;
                // A non-Integer payload throws a ClassCastException, which the catch below prints
                // instead of crashing.
                int result = (Integer) msg.obj;
                // Only messages tagged 0x6E, the tag WXListener uses, are handled; result values
                // other than 0, 1 and 2 show nothing.
                if (0x6E == what)
                {
                    switch (result)
                    {
                        case 0:
                            CustomToast.showToast(SharePosterActivity.this, "分享失败~");
                            break;
                        case 1:
                            CustomToast.showToast(SharePosterActivity.this, "分享成功~");
                            break;
                        case 2:
                            CustomToast.showToast(SharePosterActivity.this, "分享取消~");
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    };

    public class WXListener implements ISetShare
    {

        @Override
        public void setShare(int shareStatus)
        {
            // Posting through the handler moves the share result onto the main thread, whatever
            // thread calls setShare.
            Message message = new Message();
            message.obj = shareStatus;
            message.what = 0x6E;
            handler.sendMessage(message);
        }
    }
}
