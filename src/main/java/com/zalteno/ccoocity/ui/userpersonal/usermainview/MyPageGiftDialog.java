/*
 * Lets the user choose how many of one gift to send, showing the running cost, and passes the
 * count to a caller-set OnGiftSubmit. The constructor stores the gift info, a type and a bid.
 * onCreate then binds the views, fills in the title, image and unit price, and wires the buttons.
 * A text watcher keeps the quantity field between 1 and 100 and rescales the three value fields to
 * quantity × SCoin. The plus and minus buttons are wired only when the type is 0, and a bid
 * outside 0 to 2 hides two value fields and replaces the caption texts.
 */
package com.zalteno.ccoocity.ui.userpersonal.usermainview;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.userpersonal.info.MypageGiftInfo;

public class MyPageGiftDialog extends Dialog {
    private ImageView colse;
    SimpleDraweeView image;
    private ImageView jia;
    private ImageView jian;
    private EditText edit;
    private TextView name;
    private TextView type;
    private TextView submit;
    private TextView coin;
    private TextView meili;
    private TextView caifu;
    private TextView meili1;
    private TextView caifu1;
    private TextView jieshao;

    private MypageGiftInfo info;
    /**
     * Only 0 attaches the plus and minus listeners; any other value leaves those buttons inert and
     * the count is then typed by hand.
     */
    private int leixing = 0;
    private int bid = 0;

    public MyPageGiftDialog(Context context, MypageGiftInfo info, int type, int bid) {
        super(context, R.style.JiaodianDialog);
        this.bid = bid;
        this.info = info;
        this.leixing = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mypage_givegift_dialog);
        colse = (ImageView) findViewById(R.id.close);
        image = (SimpleDraweeView) findViewById(R.id.image);
        jia = (ImageView) findViewById(R.id.add_image);
        jian = (ImageView) findViewById(R.id.delete_image);
        name = (TextView) findViewById(R.id.name);
        type = (TextView) findViewById(R.id.type);
        coin = (TextView) findViewById(R.id.coin);
        meili = (TextView) findViewById(R.id.meili);
        caifu = (TextView) findViewById(R.id.caifu);
        meili1 = (TextView) findViewById(R.id.meili1);
        caifu1 = (TextView) findViewById(R.id.caifu1);
        jieshao = (TextView) findViewById(R.id.jieshao);
        submit = (TextView) findViewById(R.id.submit);
        edit = (EditText) findViewById(R.id.count_text2);
        name.setText(info.getTitle());
        coin.setText(info.getSCoin());
        // The price is parsed and printed again, so it must be an integer string; for example "08"
        // is shown as "8".
        meili.setText(Integer.parseInt(info.getSCoin()) + "");
        caifu.setText(info.getSCoin());
        ImageLoaderTools.display(Uri.parse(info.getImages()), image, PublicUtils.dip2px(120), PublicUtils.dip2px(120));
        if (leixing == 0) {
            type.setText("礼物价值:");
        } else {
            type.setText("礼物价值:");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a toast and sends nothing. Otherwise the parsed count goes
                // to the listener if one is set. The dialog does not dismiss itself here.
                if (edit.getText().toString().equals("")) {
                    CustomToast.showToast(getContext(), "还没有选择数量~");
                    return;
                }
                if (onGiftSubmit != null) {
                    onGiftSubmit.onSubmit(Integer.parseInt(edit.getText().toString()));
                }
            }
        });
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPageGiftDialog.this.dismiss();

            }
        });
        if (leixing == 0) {
            jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plus sets an empty field to 1 and increments otherwise. Trace at the limit:
                    // 100 passes the > 100 test, becomes 101, and the text watcher then clamps it
                    // back to 100.
                    if (edit.getText().toString().trim().equals("")) {
                        edit.setText("1");
                    } else if (Integer.parseInt(edit.getText().toString().trim()) > 100) {
                        return;
                    } else {
                        edit.setText((Integer.parseInt(edit.getText().toString().trim()) + 1) + "");
                    }
                }
            });
            jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus acts only above 1, so it can never push the count below 1.
                    if (!edit.getText().toString().trim().equals("")) {
                        if (Integer.parseInt(edit.getText().toString().trim()) > 1) {
                            edit.setText((Integer.parseInt(edit.getText().toString().trim()) - 1) + "");
                        }
                    }
                }
            });
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps the count to 1 to 100: empty becomes 1, over 100 becomes 100 and under 1
                // becomes 1. Each setText calls this method again, so the later checks run on the
                // corrected text.
                if (edit.getText().toString().equals("")) {
                    edit.setText("1");
                }
                if (Integer.parseInt(edit.getText().toString()) > 100) {
                    edit.setText("100");
                }
                if (Integer.parseInt(edit.getText().toString()) < 1) {
                    edit.setText("1");
                }
                // The plus icon changes at the upper bound and the minus icon changes at the lower
                // bound.
                if (Integer.parseInt(edit.getText().toString()) == 100) {
                    jia.setImageResource(R.drawable.mall_changeadd);
                } else {
                    jia.setImageResource(R.drawable.mall_changeadd_1);
                }
                if (Integer.parseInt(edit.getText().toString()) == 1) {
                    jian.setImageResource(R.drawable.mall_changedelete);
                } else {
                    jian.setImageResource(R.drawable.mall_changedelete_1);
                }
                if (!edit.getText().toString().equals("")) {
                    // All three fields show count × unit price; for example 3 of a 50-coin gift
                    // shows 150.
                    coin.setText((Integer.parseInt(edit.getText().toString()) * Integer.parseInt(info.getSCoin())) + "");
                    meili.setText((Integer.parseInt(edit.getText().toString()) * Integer.parseInt(info.getSCoin())) + "");
                    caifu.setText((Integer.parseInt(edit.getText().toString()) * Integer.parseInt(info.getSCoin())) + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Bids 0, 1 and 2 keep the default layout; any other bid hides the charm and wealth values
        // and swaps the caption texts.
        if (bid != 0 && bid != 1 && bid != 2) {
            caifu.setVisibility(View.GONE);
            meili.setVisibility(View.GONE);
            meili1.setText("");
            caifu1.setText("礼物可用于装扮宝宝小屋");
            jieshao.setText("给宝宝送礼，成为TA的粉丝~");
        }
    }

    /**
     * submit reads this field when it is clicked, so the listener can be set either before or
     * after the dialog is shown.
     */
    public void setOnGiftSubmit(OnGiftSubmit onGiftSubmit) {
        this.onGiftSubmit = onGiftSubmit;
    }

    private OnGiftSubmit onGiftSubmit;


    public interface OnGiftSubmit {

        void onSubmit(int s);
    }

}
