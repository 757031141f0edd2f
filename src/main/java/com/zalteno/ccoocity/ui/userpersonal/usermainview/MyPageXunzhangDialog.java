/*
 * Shows one medal in a dialog: its name, description, large image and small icon, with button text
 * chosen by the type passed in; the close image dismisses it.
 */
package com.zalteno.ccoocity.ui.userpersonal.usermainview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageXunzhangInfo;

public class MyPageXunzhangDialog extends Dialog {
    private TextView content;
    private TextView title;
    private Button state;
    private SimpleDraweeView imageview;
    private MyPageXunzhangInfo info;
    ImageView deleteImage;
    private SimpleDraweeView smallImage;
    private int type;


    /**
     * type is only read in onCreate, so it must be passed in here; values other than 0 to 2 leave
     * the button text from the layout.
     */
    public MyPageXunzhangDialog(Context context, MyPageXunzhangInfo info, int type) {
        super(context, R.style.JiaodianDialog);
        this.info = info;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mypage_xunzhang_dialog);
        title = (TextView) findViewById(R.id.title_text);
        content = (TextView) findViewById(R.id.text1);
        state = (Button) findViewById(R.id.btn);
        imageview = (SimpleDraweeView) findViewById(R.id.image);
        smallImage = (SimpleDraweeView) findViewById(R.id.small_image);
        deleteImage = (ImageView) findViewById(R.id.delete_image);
        title.setText(info.getMedalName());
        content.setText(info.getDescription());
        /*
        获取的type如果为0是已经点亮了
        如果是为1应该是待点亮
        如果为2是未点亮
         */
        if (type == 0) {
            state.setText("已点亮");
        }
        if (type == 1) {
            state.setText("待点亮");
        }
        if (type == 2) {
            state.setText("未点亮");
        }

        ImageLoaderTools.display(info.getImage(), imageview);
        ImageLoaderTools.display(info.getIcon(), smallImage);

        // Tapping this image is the dialog's own way to close; the state button has no click
        // handler.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
