/*
 * Shows a city-coin reward picker with five preset amounts and a custom amount field, checks the
 * chosen amount against the balance, and posts the reward request. The RewardSet and RewardInfo
 * given to newInstance are read back from the arguments in onCreateView. There initView wires the
 * rows and the field, and initData fills in the amounts and the balance. Preset clicks and text
 * edits both write the shared CityNum, which reward() checks before it sends the request built by
 * createParamsDaShangTie. On a 1000 result code the handler posts a RewardCityResult on EventBus
 * and finishes the host, which must be a RewardActivity because its fields are read by cast.
 */
package com.zalteno.ccoocity.ui.reward.cotroller;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragment;
import com.zalteno.ccoocity.ui.commutil.dialog.ToMakeMoneyDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import com.zalteno.ccoocity.ui.reward.model.RewardInfo;
import com.zalteno.ccoocity.ui.reward.model.RewardSet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class City2PlayFragment extends BaseFragment implements
		View.OnClickListener, TextWatcher {
	private LayoutInflater mInflater;
	private LinearLayout mLinearLayout1;
	private LinearLayout mLinearLayout2;
	private LinearLayout mLinearLayout3;
	private LinearLayout mLinearLayout4;
	private LinearLayout mLinearLayout5;
	private TextView mRewardVaule1;
	private TextView mRewardVaule2;
	private TextView mRewardVaule3;
	private TextView mRewardVaule4;
	private TextView mRewardVaule5;
	private RewardSet data;
	private RewardInfo data1;
	private Context context;
	private PublicUtils utils;
	/**
	 * Amount to send; 0 means nothing is chosen and makes reward() refuse. Set from a preset row
	 * in selVaule or from the typed number in afterTextChanged, whichever happened last.
	 */
	private int CityNum;
	private TextView mCityYue;
	private EditText mEditText;// 自定义打赏
	private TextView mRewardDo;
	/**
	 * Created on the first shortfall in reward() and reused after that.
	 */
	ToMakeMoneyDialog toMakeMoneyDialog;
	/**
	 * Created lazily in showProgressDialog and dismissed by every outcome of handlerDashang,
	 * success, error code or failure.
	 */
	private MyProgressDialog mdialog;
	/**
	 * Filled in row order by initView, so positions 0 to 4 in selVaule map to rows 1 to 5.
	 */
	private List<LinearLayout> mLinearLayouts = new ArrayList<LinearLayout>();
	
	public void showProgressDialog() {

		if (mdialog == null) {
			mdialog = new MyProgressDialog(context);
		}
		mdialog.show();
	}

	/**
	 * The two models travel in the arguments Bundle under DATA and DATA1, so they are restored
	 * with the fragment when the system recreates it.
	 */
	public static City2PlayFragment newInstance(RewardSet data, RewardInfo data1) {
		City2PlayFragment fragment = new City2PlayFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", data);
		bundle.putSerializable("DATA1", data1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		utils = new PublicUtils(context);
		mInflater = LayoutInflater.from(context);
		View mView = mInflater.inflate(R.layout.city_reward_layout, container,
				false);
		// Either value may be null; initData skips whichever is missing.
		data = (RewardSet) getArguments().getSerializable("DATA");
		data1 = (RewardInfo) getArguments().getSerializable("DATA1");
		initView(mView);
		initData();
		return mView;
	}

	/**
	 * The int cast drops any fraction, for example 5.9 shows as 5; selVaule applies the same cast,
	 * so the shown amount and the sent amount match.
	 */
	private void initData() {
		if (data != null) {
			mRewardVaule1.setText((int) data.getRewardValue1() + "");
			mRewardVaule2.setText((int) data.getRewardValue2() + "");
			mRewardVaule3.setText((int) data.getRewardValue3() + "");
			mRewardVaule4.setText((int) data.getRewardValue4() + "");
			mRewardVaule5.setText((int) data.getRewardValue5() + "");
		}
		if (data1 != null) {
			mCityYue.setText("城市币余额：" + data1.getCoin());
		}
	}

	private void initView(View mView) {
		mLinearLayout1 = (LinearLayout) mView.findViewById(R.id.reward_liner_1);
		mLinearLayout2 = (LinearLayout) mView.findViewById(R.id.reward_liner_2);
		mLinearLayout3 = (LinearLayout) mView.findViewById(R.id.reward_liner_3);
		mLinearLayout4 = (LinearLayout) mView.findViewById(R.id.reward_liner_4);
		mLinearLayout5 = (LinearLayout) mView.findViewById(R.id.reward_liner_5);
		mRewardVaule1 = (TextView) mView.findViewById(R.id.reward_text_1);
		mRewardVaule2 = (TextView) mView.findViewById(R.id.reward_text_2);
		mRewardVaule3 = (TextView) mView.findViewById(R.id.reward_text_3);
		mRewardVaule4 = (TextView) mView.findViewById(R.id.reward_text_4);
		mRewardVaule5 = (TextView) mView.findViewById(R.id.reward_text_5);
		mLinearLayout1.setOnClickListener(this);
		mLinearLayout2.setOnClickListener(this);
		mLinearLayout3.setOnClickListener(this);
		mLinearLayout4.setOnClickListener(this);
		mLinearLayout5.setOnClickListener(this);
		mLinearLayouts.add(mLinearLayout1);
		mLinearLayouts.add(mLinearLayout2);
		mLinearLayouts.add(mLinearLayout3);
		mLinearLayouts.add(mLinearLayout4);
		mLinearLayouts.add(mLinearLayout5);
		mCityYue = (TextView) mView.findViewById(R.id.city_reward_yue);
		mRewardDo = (TextView) mView.findViewById(R.id.city_reward_do);
		mRewardDo.setOnClickListener(this);
		mEditText = (EditText) mView.findViewById(R.id.city_reward_edit);
		mEditText.addTextChangedListener(this);
		mEditText.setOnClickListener(this);
		// Done on the soft keyboard hides it and makes the field unfocusable; a click on the field
		// in onClick restores focusability.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
							0);
					mEditText.setFocusable(false);
					handled = true;
				}
				return handled;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reward_liner_1:
				selVaule(0);
				break;
			case R.id.reward_liner_2:
				selVaule(1);
				break;
			case R.id.reward_liner_3:
				selVaule(2);
				break;
			case R.id.reward_liner_4:
				selVaule(3);
				break;
			case R.id.reward_liner_5:
				selVaule(4);
				break;
			case R.id.city_reward_edit:
				//弹出键盘
				mEditText.setFocusable(true);
				// Focusability is switched off after a preset is picked or Done is pressed, so it
				// must be restored before requestFocus can succeed; flag 2 is
				// InputMethodManager.SHOW_FORCED.
				mEditText.setFocusableInTouchMode(true);
				mEditText.requestFocus();
				mEditText.findFocus();
				InputMethodManager inputManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditText, 2);
				break;
			case R.id.city_reward_do:
				reward();
				break;
			default:
				break;
		}
	}

	/**
	 * Resets all five rows to the unselected look. Then, only for positions 0 to 4, it highlights
	 * that row and takes its amount; any other value, such as the 10 from afterTextChanged, just
	 * clears the highlight. Each row must hold a view at child 0 and a TextView at child 1.
	 */
	private void selVaule(int position) {
		// 初始化
		for (LinearLayout mLinearLayout : mLinearLayouts) {
			((TextView) mLinearLayout.getChildAt(1)).setTextColor(getResources()
					.getColor(R.color.all_top_bg));
			mLinearLayout.getChildAt(0)
					.setBackgroundResource(R.drawable.cityreward_red);
			mLinearLayout.setBackgroundResource(R.drawable.bg_text_reward_shape);
		}
		if (-1 < position && position < 5) {
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
					0);
			// Focus must be gone before setText("") below: the emptied text fires
			// afterTextChanged, which zeroes CityNum only while the field has focus, so the preset
			// amount set here survives.
			mEditText.setFocusable(false);
			// 选中项
			((TextView) mLinearLayouts.get(position).getChildAt(1))
					.setTextColor(getResources().getColor(R.color.white));
			mLinearLayouts.get(position).getChildAt(0)
					.setBackgroundResource(R.drawable.cityreward_white);
			mLinearLayouts.get(position).setBackgroundResource(
					R.drawable.bg_text_reward_shape_red);
			switch (position) {
				case 0:
					CityNum = (int)data.getRewardValue1();
					break;
				case 1:
					CityNum = (int)data.getRewardValue2();
					break;
				case 2:
					CityNum = (int)data.getRewardValue3();
					break;
				case 3:
					CityNum = (int)data.getRewardValue4();
					break;
				case 4:
					CityNum = (int)data.getRewardValue5();
					break;
				default:
					break;
			}
			mEditText.setBackgroundResource(R.drawable.bg_text_reward_shape_gray);
			mEditText.setText("");
		}

	}

	/**
	 * Can run before onCreateView, hence the null checks; whenever the page's visibility changes
	 * it drops the keyboard and the field's focus.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (context != null && mEditText != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(
						mEditText.getWindowToken(), 0);
			}
			mEditText.setFocusable(false);
		}
	}
	//打赏
	private void reward() {
		// Checks run in order: nothing chosen, then balance too low, then send. With a balance of
		// 30, a CityNum of 50 opens ToMakeMoneyDialog and a CityNum of 20 sends the request.
		if (CityNum == 0) {
			CustomToast.showToast(context, "请选择打赏城市币数额~");
		} else if (Integer.valueOf(data1.getCoin()) < CityNum) {
			if (toMakeMoneyDialog == null)
				toMakeMoneyDialog = new ToMakeMoneyDialog(context);

			toMakeMoneyDialog.show();
		} else {
			showProgressDialog();
			HttpParamsTool.post(this, createParamsDaShangTie(), handlerDashang);
		}

	}
	/**
	 * Result code 1000 from getResult2 means success; any other code shows getResult's text as a
	 * toast and keeps the screen open for another try.
	 */
	private PostHandler handlerDashang = new PostHandler() {
		@Override
		public void onSuccess(String message) {
			super.onSuccess(message);
			String result = utils.getResult(message);
			if (utils.getResult2(message) == 1000) {// 打赏成功
				if (mdialog != null) {
					mdialog.dismiss();
				}
				// Subscribers receive the amount, a success flag, the raw response and the host's
				// tieziID, and then the host activity is closed.
				EventBus.getDefault().post(
						new RewardCityResult(CityNum, true, message,
								((RewardActivity) context).tieziID));
				((RewardActivity)context).finish();
			} else {
				CustomToast.showToast(context, result);
			}
			if (mdialog != null) {
				mdialog.dismiss();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			utils.showConnectFail(error);
			if (mdialog != null) {
				mdialog.dismiss();
			}
		}
	};
	/**
	 * Only afterTextChanged reacts to edits; TextWatcher requires these two callbacks, and both
	 * are empty here.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		if (!TextUtils.isEmpty(s.toString())) {
			// Typing 0 clears the field. The clear re-enters this method with empty text and,
			// because the field has focus, resets CityNum to 0; for example "0" is cleared while
			// "05" gives 5.
			if (Integer.valueOf(s.toString().trim()) == 0) {
				mEditText.setText(null);
				return;
			} else {
				//传入10，只重置各选项，不选中任何一项
				selVaule(10);
				// selVaule(10) only resets the row look and leaves CityNum and the text untouched,
				// so the typed value set here is final and no further text change follows.
				CityNum = Integer.valueOf(s.toString());
			}
			mEditText.setBackgroundResource(R.drawable.bg_text_reward_shape);
		} else {
			// Text emptied while the field is being edited drops the typed amount; a preset
			// picked in selVaule has already taken focus away, so it is kept.
			if (mEditText.hasFocus()) {
				CityNum = 0;
			}
			mEditText.setBackgroundResource(R.drawable.bg_text_reward_shape_gray);
		}
	}
	// 打赏
	private String createParamsDaShangTie() {
		JSONObject jsonObject = new JSONObject();
		try {
			// stype is 2 for tieba, 1 for bbs and 13 for any other mRewardType.
			if (((RewardActivity) context).mRewardType.equals("tieba")) {
				jsonObject.put("stype", 2);
			} else if (((RewardActivity) context).mRewardType.equals("bbs")) {
				jsonObject.put("stype", 1);
			}else {
				jsonObject.put("stype", 13);
			}
			jsonObject.put("siteID", PublicUtils.getCityId());
			jsonObject.put("tid", ((RewardActivity) context).tieziID);
			jsonObject.put("userID", PublicUtils.getUserID());
			jsonObject.put("userName", PublicUtils.getUserName());
			jsonObject.put("nick", PublicUtils.getRoleName());
			jsonObject.put("tuserID", ((RewardActivity) context).tieziUserID);
			jsonObject.put("tuserName", ((RewardActivity) context).tieziUsername);
			jsonObject.put("coinNum", CityNum);
			jsonObject.put("usiteID", PublicUtils.getouSiteID());
			jsonObject.put("source", 2);
		} catch (JSONException e) {
			// The exception is only logged, so the request goes out with whatever keys were added
			// before it.
			e.printStackTrace();
		}
		// Parameter.createnewsParam wraps the JSON with the PHSocket_SetUserRewardCoin method
		// name; coinNum carries the same CityNum that reward() checked against the balance.
		String result = Parameter.createnewsParam("PHSocket_SetUserRewardCoin",
				jsonObject);
		return result;
	}

	@Override
	public void updateFragment(String username, int follow, String grenname) {

	}

}
