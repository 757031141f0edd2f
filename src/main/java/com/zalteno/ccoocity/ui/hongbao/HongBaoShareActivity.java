/*
 * Builds a full-screen share card for a red packet from the launching intent's extras and the
 * current user's profile, then lets the user save the card as an image or share it. onCreate binds
 * every view in initView before configIntent reads the extras and calls setInfo. setInfo fills the
 * card according to RedType, loads the QR image and wires the save and share buttons. Both buttons
 * wait for a permission prompt, then draw llShareDetailPart into a bitmap. On API levels above 28
 * SaveTools stores the bitmap; on older ones saveBitmap writes a JPEG under Pictures/article and a
 * media-scan broadcast follows.
 */
package com.zalteno.ccoocity.ui.hongbao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.share.ShareComAction;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.pcon.SaveTools;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds all card state in instance fields, so getPICPath and both click handlers only work after
 * setInfo has assigned filename.
 */
public class HongBaoShareActivity extends AppCompatActivity {

    /**
     * This backdrop and the four catch frames below have no role except closing the screen when
     * tapped, as set in initView.
     */
    private FrameLayout flBgHongBaoPart;
    private FrameLayout flBgHongBaoCatchPartL;
    private FrameLayout flBgHongBaoCatchPartR;
    private FrameLayout flBgHongBaoCatchPartB;
    private FrameLayout flBgHongBaoCatchPartT;

    /**
     * The card container that loadBitmapFromView draws; whatever is visible inside it at tap time
     * is what gets saved or shared.
     */
    private LinearLayout llShareDetailPart;
    private ImageView ivShareRedUserHeader;
    private TextView tvShareRedUserName;
    private TextView tvShareRedFrom;
    private LinearLayout llShareRedMoneyPart;
    private TextView tvShareRedCurrentMoney;
    private LinearLayout llShareRedCurrentGiftPart;
    private TextView tvShareRedCurrentGift;
    private TextView tvShareRedCurrentGiftType;
    private TextView tvShareRedCurrentDesc;
    private ImageView ivShareRedCode;
    private TextView tvShareRedCurrentFromDesc;
    private LinearLayout llShareGiftPart;
    private TextView tvShareGiftRuleF;
    private TextView tvShareGiftRuleCopy;
    private TextView tvShareGiftRuleT;
    private TextView tvShareRedToFile;
    private TextView tvShareRedToFriend;


    /**
     * Read from the "RedType" extra and missing values default to 0. 1 and 2 select the gift
     * layout; any other value selects the money layout.
     */
    private int RedType;
    private String RedSitName;
    private String RedMsg;
    private String RedDownUrl;
    private String RedWx;
    /**
     * Base address of the QR image service; setInfo appends the URI-encoded RedDownUrl after the
     * trailing codeStr= parameter.
     */
    private String codeUrl = "http://qrcode.example/qrimg.ashx?scale=200&codeStr=";
    /**
     * Set once per setInfo call from the current time and shared by both buttons and getPICPath. A
     * second tap in the same screen therefore resolves to the same file, which the exists() checks
     * rely on.
     */
    private String filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hongbao_share);
        // Stretches the window to full width and height so the closing backdrop areas cover the
        // whole screen around the card.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // initView must come first because configIntent calls setInfo, which writes into the views
        // initView looks up.
        initView();
        configIntent();
    }


    private void configIntent(){
        Intent intent = getIntent();
        // With no extras at all the screen closes before setInfo, so no buttons get listeners. The
        // return is needed because finish() does not stop this method.
        if (null == intent.getExtras()) {
            finish();
            return;
        }

        // Absent string extras come back as null; an absent RedType becomes 0 and falls into the
        // money branch of setInfo.
        RedType = intent.getIntExtra("RedType",0);
        RedMsg = intent.getStringExtra("RedMsg");
        RedSitName = intent.getStringExtra("RedSitName");
        RedDownUrl = intent.getStringExtra("RedDownUrl");
        RedWx = intent.getStringExtra("RedWx");

        setInfo();
    }

    private void initView(){
        flBgHongBaoPart = findViewById(R.id.flBgHongBaoPart);
        flBgHongBaoPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four catch frames use generic layout ids but behave like the backdrop: each tap
        // finishes the activity.
        flBgHongBaoCatchPartL = findViewById(R.id.frameLayout);
        flBgHongBaoCatchPartL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flBgHongBaoCatchPartR = findViewById(R.id.frameLayout2);
        flBgHongBaoCatchPartR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flBgHongBaoCatchPartB = findViewById(R.id.frameLayout3);
        flBgHongBaoCatchPartB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flBgHongBaoCatchPartT = findViewById(R.id.frameLayout4);
        flBgHongBaoCatchPartT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llShareDetailPart = findViewById(R.id.llShareDetailPart);
        ivShareRedUserHeader = findViewById(R.id.ivShareRedUserHeader);
        tvShareRedUserName = findViewById(R.id.tvShareRedUserName);
        tvShareRedFrom = findViewById(R.id.tvShareRedFrom);
        llShareRedMoneyPart = findViewById(R.id.llShareRedMoneyPart);
        tvShareRedCurrentMoney = findViewById(R.id.tvShareRedCurrentMoney);
        llShareRedCurrentGiftPart = findViewById(R.id.llShareRedCurrentGiftPart);
        tvShareRedCurrentGift = findViewById(R.id.tvShareRedCurrentGift);
        tvShareRedCurrentGiftType = findViewById(R.id.tvShareRedCurrentGiftType);
        tvShareRedCurrentDesc = findViewById(R.id.tvShareRedCurrentDesc);
        ivShareRedCode = findViewById(R.id.ivShareRedCode);
        tvShareRedCurrentFromDesc = findViewById(R.id.tvShareRedCurrentFromDesc);
        llShareGiftPart = findViewById(R.id.llShareGiftPart);
        tvShareGiftRuleF = findViewById(R.id.tvShareGiftRuleF);
        tvShareGiftRuleCopy = findViewById(R.id.tvShareGiftRuleCopy);
        tvShareGiftRuleT = findViewById(R.id.tvShareGiftRuleT);
        tvShareRedToFile = findViewById(R.id.tvShareRedToFile);
        tvShareRedToFriend = findViewById(R.id.tvShareRedToFriend);
    }

    private void setInfo() {

        // Builds the target file name from the local time in the pattern shown; for example, a tap
        // at 14:05:09 gives a name ending in _140509.jpg.
        String sf = "Share_red_"+new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date())+".jpg";
        filename = sf;

        // Both the avatar and the nickname come from PublicUtils.getUserInfo(), read twice here,
        // so the card shows the signed-in user's profile.
        ImageLoad.loadCircleImg(ivShareRedUserHeader, PublicUtils.getUserInfo().getUserFace());
        tvShareRedUserName.setText(PublicUtils.getUserInfo().getNick());

        // One branch uses a fixed site name for the special case. The other inserts RedSitName
        // into the QR caption and into the red HTML span that Html.fromHtml renders.
        if (PublicUtils.isDzOrSpecialDz()){
            tvShareRedCurrentFromDesc.setText("长按识别二维码，下载示例城市网APP");
            tvShareRedFrom.setText(Html.fromHtml("我正在用"+"<font color=\"red\">示例城市网</font>APP看家乡事"));
        }else {
            tvShareRedCurrentFromDesc.setText("长按识别二维码，下载"+RedSitName+"城市通APP");
            tvShareRedFrom.setText(Html.fromHtml("我正在用"+"<font color=\"red\">"+RedSitName+"</font>APP看家乡事"));
        }

        // RedMsg goes into both the gift and the money text views; the visibility settings below
        // decide which of the two is seen.
        tvShareRedCurrentGift.setText(RedMsg);
        tvShareRedCurrentMoney.setText(RedMsg);

        // Types 1 and 2 differ only in the label beside the gift text. Both reveal the gift block
        // and the claim rules through setGift, using RedWx as the code to show and copy.
        if (RedType == 1){
            llShareRedMoneyPart.setVisibility(View.GONE);
            llShareRedCurrentGiftPart.setVisibility(View.VISIBLE);
            tvShareRedCurrentGiftType.setText("X1");
            tvShareRedCurrentDesc.setText("快来和我一起抽大奖!");

            setGift(RedWx);

        }else if (RedType == 2){
            llShareRedMoneyPart.setVisibility(View.GONE);
            llShareRedCurrentGiftPart.setVisibility(View.VISIBLE);
            tvShareRedCurrentGiftType.setText("现金红包");
            tvShareRedCurrentDesc.setText("快来和我一起抽大奖!");

            setGift(RedWx);
        }else {
            // Any other type shows the amount instead of the gift block, and hides both the rules
            // block and the second rule line.
            llShareRedMoneyPart.setVisibility(View.VISIBLE);
            llShareRedCurrentGiftPart.setVisibility(View.GONE);
            tvShareRedCurrentDesc.setText("快来和我一起赚钱吧!");

            llShareGiftPart.setVisibility(View.GONE);
            tvShareGiftRuleT.setVisibility(View.GONE);
        }

        // RedDownUrl is encoded before it is appended after codeStr=.
        ImageLoad.loadNormalImage(ivShareRedCode, codeUrl+Uri.encode(RedDownUrl));

        // The save button writes the card to storage without sharing it.
        tvShareRedToFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole save runs only inside onAgreed; a denial or never-ask result just
                // shows the failure toast.
                PermissionPopCheckUtil.getInstance().withActivity(HongBaoShareActivity.this).withPermissionType(1).withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {

                        // The file is checked before drawing, so a repeat tap that reuses filename
                        // stops with the already-exists toast instead of writing again.
                        File f1 = new File(getPICPath());

                        if (f1.exists()) {
                            Toast.makeText(HongBaoShareActivity.this, "图片已经存在", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 将布局内的View转化为bitmap
                        Bitmap bitmap = loadBitmapFromView(llShareDetailPart);

                        // Only API levels above 28 use SaveTools with the "article" folder and the
                        // same filename. Older levels write the file directly and then announce it
                        // with the scanner broadcast.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            SaveTools.get().saveImageToGalleryFor11(HongBaoShareActivity.this, "article", bitmap, filename);
                        }else {
                            // Passing 1 makes saveBitmap show a success or failure toast instead
                            // of starting a share.
                            saveBitmap(bitmap, getPICPath(),1);
                            //发送广播通知更新图库，这样系统图库可以找到这张图片
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // f1 was built from getPICPath before the write, so the scan broadcast
                            // points at the file saveBitmap just created.
                            Uri uri = Uri.fromFile(f1);
                            mediaScanIntent.setData(uri);
                            HongBaoShareActivity.this.sendBroadcast(mediaScanIntent);
                        }
                    }

                    @Override
                    public void onDeAgreed(List<String> permission) {
                        Toast.makeText(HongBaoShareActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNeverAsk(List<String> permission) {
                        Toast.makeText(HongBaoShareActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError() {

                    }
                }).questPermission();
            }
        });

        // The share button draws the same card but ends in ShareComAction, saving the image first
        // when no file exists yet.
        tvShareRedToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionPopCheckUtil.getInstance().withActivity(HongBaoShareActivity.this).withPermissionType(1).withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {

                        // The share path checks the bitmap for null before doing anything else,
                        // unlike the save path.
                        Bitmap bitmap = loadBitmapFromView(llShareDetailPart);

                        if (null == bitmap) {
                            Toast.makeText(HongBaoShareActivity.this, "海报生成失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        File f1 = new File(getPICPath());

                        // An existing file, for example from an earlier save in this screen, is
                        // shared straight away with its path and the fresh bitmap, without writing
                        // again.
                        if (f1.exists()) {

                            ShareComAction action = new ShareComAction();
                            action.setShareBitmap(bitmap);
                            action.setShareImgUrl(getPICPath());
                            action.setShareImg();
                            action.setCallBack(false);
                            action.startShareWithView(HongBaoShareActivity.this);

                        }else {

                            // On API levels above 28 the share starts right after SaveTools stores
                            // the image, with getPICPath as the image path.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                SaveTools.get().saveImageToGalleryFor11(HongBaoShareActivity.this, "article", bitmap, filename);

                                ShareComAction action = new ShareComAction();
                                action.setShareBitmap(bitmap);
                                action.setShareImgUrl(getPICPath());
                                action.setShareImg();
                                action.setCallBack(false);
                                action.startShareWithView(HongBaoShareActivity.this);

                            }else {

                                //保存完之后，需要去通知系统/sdcard仓库状态已经改变
                                saveBitmap(bitmap, getPICPath(),0);
                                //发送广播通知更新图库，这样系统图库可以找到这张图片
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                // On older levels the share does not start here: saveBitmap with 0
                                // starts it itself once the JPEG is written.
                                Uri uri = Uri.fromFile(f1);
                                mediaScanIntent.setData(uri);
                                HongBaoShareActivity.this.sendBroadcast(mediaScanIntent);
                            }
                        }
                    }

                    @Override
                    public void onDeAgreed(List<String> permission) {
                        Toast.makeText(HongBaoShareActivity.this, "海报生成失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNeverAsk(List<String> permission) {
                        Toast.makeText(HongBaoShareActivity.this, "海报生成失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError() {

                    }
                }).questPermission();
            }
        });
    }

    /**
     * Shows both claim rules with the given code, and makes the copy button put that code on the
     * clipboard with a confirmation toast.
     */
    private void setGift(String editerCode) {
        llShareGiftPart.setVisibility(View.VISIBLE);
        tvShareGiftRuleT.setVisibility(View.VISIBLE);
        tvShareGiftRuleF.setText("1. 添加小编微信："+editerCode);
        tvShareGiftRuleT.setText("2. 将此截图保存到相册，发送给小编领取奖励");
        tvShareGiftRuleCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clipData = ClipData.newPlainText("", editerCode);
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                manager.setPrimaryClip(clipData);
                Toast.makeText(HongBaoShareActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Combines the Pictures/article directory with filename into an absolute path. getFilePath
     * creates the directory when it is missing, so every call may touch storage.
     */
    private String getPICPath() {
        File file = new File(HongBaoShareActivity.this.getFilePath()+"/"+filename);
        return file.getAbsolutePath();
    }

    /**
     * Draws the view at its current laid-out size in ARGB_8888, four bytes per pixel; a 1080x1600
     * card takes 6,912,000 bytes. A view not yet measured has zero size, and Bitmap.createBitmap
     * rejects zero dimensions with an exception.
     */
    private static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * The result of mkdirs is ignored, so the same absolute path is returned whether or not the
     * directory could be created.
     */
    public static String getFilePath() {
        String filepath;
        String articlePath = "article";
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
        ),articlePath);

        if (file.exists()){
            filepath = file.getAbsolutePath();
        }else {
            file.mkdirs();
            filepath = file.getAbsolutePath();
        }
        return filepath;
    }

    // 创建文件所在的父目录
    public static void mkDirs(String fileName) {
        // Creates only the parent directories; the paths passed from getPICPath are absolute, so
        // getParentFile has a value there.
        File file = new File(fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    // 将bitmap保存成图片
    public void saveBitmap(final Bitmap bitmap, final String outputFilePath, int isSave) {
        // Ensures the article directory exists before FileOutputStream opens the path, since
        // opening fails when the parent folder is missing.
        this.mkDirs(outputFilePath);
        try {
            BufferedOutputStream os = null;
            boolean written = false;
            try {
                // compress writes JPEG at quality 90 and returns false instead of throwing when
                // encoding fails, leaving written false.
                os = new BufferedOutputStream(new FileOutputStream(outputFilePath));
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close may leave the file incomplete, so it counts as a failed
                        // write as well.
                        written = false;
                    }
                }

                // This sits in finally, so it runs after the stream is closed. When the write did
                // not complete, the outer catch shows the failure toast instead.
                if (!written) {
                    throw new IOException("bitmap not written");
                }
                // Runs only after a successful write and close. isSave 1 shows a toast; any other
                // value shares the bitmap with the saved path.
                if (isSave == 1){
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                }else {
                    ShareComAction action = new ShareComAction();
                    action.setShareBitmap(bitmap);
                    action.setShareImgUrl(outputFilePath);
                    action.setShareImg();
                    action.setCallBack(false);
                    action.startShareWithView(this);
                }
            }
        } catch (Exception e) {
            // Catches the open failure rethrown from finally and any exception raised while
            // sharing, then picks the save or the share failure message from isSave.
            if (isSave == 1){
                Toast.makeText(this, "海报保存失败", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "海报生成失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
