/*
 * Builds a single line showing a like icon, then the liking users' names separated by "、", then a
 * total count, with each name clickable to open that user's profile page. setData hides the whole
 * view for a null or empty list. It shows it for any other list. The text is built first and spans
 * are then placed by searching it for each name in order.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.DianZanEntity;
import com.zalteno.ccoocity.ui.commutil.tools.CenteredImageSpan;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.MyClickableSpan;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.List;

/**
 * 贴子赞
 */
public class ZanTextView extends LinearLayout {

    private TextView textView;
    private Context context;

    public ZanTextView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ZanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zan_textview, this);
        textView = (TextView) findViewById(R.id.tv);
    }

    /**
     * dzCount is inserted as given, so it need not match the list size.
     */
    public void setData(final List<DianZanEntity> daZanList, String dzCount) {
        if (daZanList != null && daZanList.size() > 0) {
            setVisibility(VISIBLE);
            // The icon is scaled to a 16dp square so it matches the text height.
            int point = PublicUtils.dip2px(16);
            Bitmap bitmap = BitmapFactory.decodeResource(CcooApp.getInstance().getResources(),
                    R.drawable.ccoo_icon_zan);
            bitmap = Bitmap.createScaledBitmap(bitmap, point, point, false);
            CenteredImageSpan imageSpan = new CenteredImageSpan(CcooApp.getInstance(), bitmap);
            String content = "";
            // Every name gets a leading "、", and the first one is cut off below; for names A and B
            // with count 5 this gives "、A、B 等5人赞过".
            for (DianZanEntity entity : daZanList) {
                content += "、" + entity.getRoleName();
            }

            content += " 等" + dzCount + "人赞过";

            // Dropping the leading separator and adding two spaces gives "  A、B 等5人赞过"; the image
            // replaces the first space and the second keeps it apart from the first name.
            content = "  " + content.substring(1);
            SpannableString spannablestring = new SpannableString(content);
            spannablestring.setSpan(imageSpan, 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//赞 图标

            // The search starts at index 2 so it skips the icon and spacer characters.
            int from = 2;
            for (final DianZanEntity info : daZanList) {
                final String name = info.getRoleName();
                int start = -1;
                // Searching from the end of the last match means repeated names are matched to
                // their own later positions, not all to the first one.
                start = content.indexOf(name, from);
                // The span covers the name plus the one character after it, which is the "、" or
                // the space before "等", and the next search begins past that.
                from = start + name.length() + 1;
                spannablestring.setSpan(new MyClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        jumpMyPageMain(info.getUserID());
                    }
                }, start, start + name.length() + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannablestring);
            // ClickableSpan clicks only reach their handlers when LinkMovementMethod is installed.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            setVisibility(GONE);
        }

    }

    /**
     * A non-numeric userID makes parseInt throw; the catch prints it and no activity is started.
     */
    private void jumpMyPageMain(String userID) {
        try {
            Intent intent = new Intent(context, MyPageMainActivity.class);

            int uid = Integer.parseInt(userID);
            intent.putExtra("UID", uid);
            intent.putExtra("flag", CcooApp.getInstance().getString(R.string.tieba));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
