/*
 * Dialog for choosing an amount of city coins, with text and limits chosen by type. Type 1 is a
 * bounty that starts at 30 and steps by 5; any other type shows tip text and starts at 5, but only
 * type 0 steps by 1. The amount field is disabled, so the plus and minus buttons are the only way
 * to change it. A text watcher keeps the value within 100, switches the button icons and saves the
 * value to preferences. The confirm button checks the amount against the user's coin balance
 * before passing it to the listener.
 */
package com.zalteno.ccoocity.ui.tieba.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

public class TiebaDashangDialog extends Dialog {

	private Context context;
	private TextView dashang_shuoming_title, dashang_shuoming_content,
			dashang_digital, title, dashang, coin;
	private ImageView jia, jian;
	private EditText edit;
	private PublicUtils utils;
	/**
	 * Left at 0 by the one-argument constructor, which gives the tip mode.
	 */
	private int type;

	public TiebaDashangDialog(Context context) {
		super(context, R.style.Theme_CustomDialog2);
		utils = new PublicUtils(context);
		this.context = context;
	}

	public TiebaDashangDialog(Context context, int type) {
		super(context, R.style.Theme_CustomDialog2);
		this.context = context;
		utils = new PublicUtils(context);
		this.type = type;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tieba_dashang_dialog);
		jia = (ImageView) findViewById(R.id.jia);
		title = (TextView) findViewById(R.id.title);
		dashang_shuoming_title = (TextView) findViewById(R.id.dashang_shuoming_title);
		dashang_shuoming_content = (TextView) findViewById(R.id.dashang_shuoming_content);
		dashang_digital = (TextView) findViewById(R.id.dashang_digital);
		dashang = (TextView) findViewById(R.id.dashang);
		title.getPaint().setFakeBoldText(true);
		if (type == 1) {
			dashang.setText("悬赏");
			title.setText("我要悬赏");
			dashang_shuoming_title.setText("悬赏说明:");
			dashang_shuoming_content.setText("被设置为最佳答案的用户将会获得您的悬赏金额！");
			dashang_digital.setText("悬赏数量:");
		} else {
			dashang.setText("打赏");
			title.setText("我要打赏");
			dashang_shuoming_title.setText("打赏说明:");
			dashang_shuoming_content.setText("打赏给帖子作者后，你的城市币会得到相应扣除.");
			dashang_digital.setText("打赏金额:");
		}
		jian = (ImageView) findViewById(R.id.jian);
		coin = (TextView) findViewById(R.id.coin);
		edit = (EditText) findViewById(R.id.edit);
		// Disabled so that the text can only change through jia, jian and the text watcher.
		edit.setEnabled(false);
		if (type == 1) {
			edit.setText("30");
		} else {
			edit.setText("5");
		}

		// The balance comes from PublicUtils.getUserInfo() as a string and is parsed again when
		// the user confirms.
		coin.setText(PublicUtils.getUserInfo().getCoin());

		jia.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				int count = Integer.parseInt(edit.getText().toString().trim());
				// Plus stops at 100. For type 1, 1 goes to 5 and any other value goes up by 5, so
				// 30 becomes 35. For type 0 the value goes up by 1.
				if (count >= 100) {
					return;
				}
				if (edit.getText().toString().trim().equals("")) {
					edit.setText("1");
				} else {
					if (type == 1) {
						if (count == 1) {
							edit.setText("5");
						} else {
							edit.setText(String.valueOf(count + 5));
						}
					} else if (type == 0) {
						edit.setText(String.valueOf(count + 1));
					}
				}
			}
		});

		jian.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (edit.getText().toString().trim().equals("")) {
					return;
				} else {
					int count = Integer.parseInt(edit.getText().toString()
							.trim());
					// Minus stops at 1. For type 1, 5 goes to 1 and any other value goes down by
					// 5, so 30 becomes 25. For type 0 the value goes down by 1.
					if (count <= 1) {
						return;
					}
					if (type == 1) {
						if (count == 5) {
							edit.setText("1");
						} else {
							edit.setText(String.valueOf(count - 5));
						}
					} else if (type == 0) {
						edit.setText(String.valueOf(count - 1));
					}
				}
			}
		});

		dashang.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				int coinNum = Integer
						.parseInt(edit.getText().toString());
				// If the amount is more than the balance, a toast is shown and the dialog stays
				// open. Otherwise the listener gets the amount and the dialog closes.
				if (coinNum > Integer.parseInt(PublicUtils.getUserInfo().getCoin())) {
					CustomToast.showToast(context, "城市币余额不足~");
				} else if (edit.getText().toString().equals("")) {
					listener.onDashang(0);
				} else {
					if (listener != null)
						listener.onDashang(Integer.parseInt(edit.getText()
								.toString().trim()));
					dismiss();
				}

			}
		});

		edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// An empty value is reset to "1" and anything above 100 is capped at "100". The
				// plus icon changes at 100, and the minus icon changes at 0 or 1.
				if (TextUtils.isEmpty(edit.getText().toString())) {
					edit.setText("1");
				}
				if (Integer.parseInt(edit.getText().toString()) > 100) {
					edit.setText("100");
				}
				if (Integer.parseInt(edit.getText().toString()) == 100) {
					jia.setImageResource(R.drawable.mall_changeadd);
				} else {
					jia.setImageResource(R.drawable.mall_changeadd_1);
				}
				if (Integer.parseInt(edit.getText().toString()) == 1
						|| Integer.parseInt(edit.getText().toString()) == 0) {
					jian.setImageResource(R.drawable.mall_changedelete);
				} else {
					jian.setImageResource(R.drawable.mall_changedelete_1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed value is saved under "dashangCount"/"count" on every change. The
				// watcher is added after the default is set, so the starting value of 30 or 5 is
				// not saved until the first change.
				PreferencesManager.putString("dashangCount", "count", s
						.toString().trim());
			}
		});
	}

	@Override
	public void show() {
		super.show();
		if (coin != null) {
			// onCreate runs on the first show, so coin is bound by then. The balance is refreshed
			// each time the dialog is shown.
			coin.setText(PublicUtils.getUserInfo().getCoin());
		}
	}

	/**
	 * Needs the dialog to have been shown once, because coin is only bound in onCreate.
	 */
	public void updateCoin() {
		coin.setText(PublicUtils.getUserInfo().getCoin());
	}

	/**
	 * May be null, and only the confirm path that dismisses the dialog checks for that.
	 */
	private onDashangListener listener;

	/**
	 * 点击打赏后的回调
	 */
	public interface onDashangListener {
		public void onDashang(int num);
	}

	/**
	 * 设置打赏监听
	 * 
	 * @param onDashangListener
	 */
	public void setOnDashangListener(onDashangListener onDashangListener) {
		listener = onDashangListener;
	}
}
