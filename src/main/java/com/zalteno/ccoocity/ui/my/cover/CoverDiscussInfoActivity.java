/*
 * Shows one comment on a cover post with its thread of replies, and lets the user load more
 * replies, reply to the comment or to a single reply, and copy or edit entries. onCreate builds
 * helpers, views and response handlers, then reads the serialized CoverBean from the intent. Its
 * list becomes the adapter's data, and row 0 also draws the comment itself. Scrolling to the
 * bottom posts a page request whose handler appends rows. Submitting posts the reply, and on
 * success the handler bumps the reply count and may append the row locally. Leaving returns the
 * updated bean with result code 2.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.ReplyEditDialog;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ListviewTool;
import com.zalteno.ccoocity.ui.commutil.tools.SmileyParser;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;
import com.zalteno.ccoocity.ui.my.tool.JTools;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.xiuchang.bean.detail.ShowDetailReplyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverDiscussInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in initTool and used for inflating, toasts, intents and span styles.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ImageView btn_back;
	private ImageView btn_more;
	private TextView tv_title;
	private MyProgressDialog dialog;
	private PublicUtils utils;
	/**
	 * Rows of the reply thread. initBeanInfo replaces it with bean.getList(), paging and
	 * successful submits append to it, and onDestroy sets it to null.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();
	/**
	 * The comment drawn in row 0. Its reply count is raised after each successful submit, and the
	 * bean is handed back to the caller on back.
	 */
	private CoverBean bean;
	private ListView lv;
	private MyAdapter adapter;
	private ListviewTool listTool1;
	private MyMore1 myMore1;
	/**
	 * True while no page request is in flight. The scroll listener clears it before posting, and
	 * lvhandler sets it back on success or failure.
	 */
	private boolean flag1 = true;
	private boolean flagMore1 = false;
	/**
	 * Next page to request. It starts at 2 because the first 20 rows arrive inside the bean.
	 * pageFlag1 keeps the value sent so a failed request can roll back.
	 */
	private int page1 = 2;
	private int pageFlag1 = 2;
	/**
	 * Becomes true once no more pages remain: the reply count is under 20, a page returns fewer
	 * than 20 rows, or parsing fails. It stops scroll paging and lets a successful submit append
	 * the new row locally.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	/**
	 * Id of the comment, sent as ID for paging and as ParentID on submit; both paths parse it with
	 * Integer.parseInt.
	 */
	private String replyIDFlag = "";
	/**
	 * User id of the current reply target, sent as touserid. Taps on the comment, on a reply and
	 * the floor extras switch it.
	 */
	private String toUserIdFlag = "";
	/**
	 * Set when the user is sent to the login screen, so the next onStart redraws the list once a
	 * login exists.
	 */
	private boolean startRefresh = false;
	/**
	 * Prefix put before the typed text on submit and in the locally added row. Most paths set it
	 * to "" and show the prefix only as a hint; tapping another user's reply leaves it filled.
	 */
	private String huiufDemo = "";

	private PostHandler sendHandler;
	private PostHandler lvhandler;

	private RelativeLayout redRelay;// 红包布局
	private TextView haveText;// “你已经回复过TA”
	// 底部回复布局
	private LinearLayout bottomReplyLayout;
	private InputMethodManager imm;
	private ReplyBottomTool replyBottomTool;
	private EditText replyEdit;
	private TextView replyBottomSubmit;
	private TextView positionText;
	private MyProgressDialog myProgressDialog;

	/**
	 * From the "coverId" extra, 0 when absent; sent as CoverId on submit and coverId on edit.
	 */
	private int coverId;
	/**
	 * The call order matters: initTool sets context for initView, and initView creates the list
	 * tool, adapter and reply views that the handlers and initBeanInfo dereference.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PacyLogUtils.i("闹闹评论详情----");
		setContentView(R.layout.mycover_infomain_layout);
		MyStatusBarUtil.setMyColorForSwipeBack(this,getResources().getColor(R.color.color_fa),0);
		StatusBarUtil.setLightMode(this);
		MyStatusBarUtil.assistActivity(this);
		initTool();
		initView();
		initHandler();
		initBeanInfo();
	}

	/**
	 * Refreshes the location text each time the screen becomes visible. startRefresh stays true
	 * until a login is present, so every later onStart retries the redraw.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		positionText.setText(CcooApp.address);
		if(startRefresh){

			if (PublicUtils.isLogin()) {
				adapter.notifyDataSetChanged();
				startRefresh = false;
			}


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		replyBottomTool.setCurrent();
	}

	/**
	 * 初始化工具
	 */
	public void initTool() {
		context = this;
		utils = new PublicUtils(this);
		dialog = new MyProgressDialog(this);
	}

	/**
	 * 初始化实体内容
	 */
	public void initBeanInfo() {
		// The intent must carry a Serializable CoverBean under "bean", otherwise this line throws.
		bean = (CoverBean) getIntent().getExtras().getSerializable("bean");
		data = bean.getList();
		coverId = getIntent().getIntExtra("coverId",0);
		replyIDFlag = bean.getId();
		toUserIdFlag = bean.getUserID();
		// A count under 20 means the bean already holds every reply, so paging is switched off and
		// the end footer shown. Otherwise the rows are trimmed to the first 20 to match pageSize
		// 20 with page1 = 2. For example, 23 rows removes indices 22, 21 and 20. A non-numeric
		// count is swallowed, leaving the rows untrimmed and paging on.
		try {
			int a = Integer.parseInt(bean.getReplyCount());
			if (a < 20) {
				isAll1 = true;
				listTool1.addAllFootView();
			} else {
				// 只保留前20条
				for (int i = data.size() - 1; i >= 20; i--) {
					data.remove(i);
				}
			}
		} catch (Exception e) {
		}
		lv.setAdapter(adapter);
		// Any touch on the list hides the keyboard; returning false lets the list still scroll and
		// click.
		lv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (replyBottomTool != null) {
					replyBottomTool.hideKeyBoard();
				}
				return false;
			}
		});
		// Only when both useridflag and nickflag are non-empty does the target move to that user.
		// The text prefilled here is cleared at the end of this method, and the target may be
		// replaced below.
		if (getIntent().getStringExtra("useridflag") != null
				&& !getIntent().getStringExtra("useridflag").equals("")
				&& getIntent().getStringExtra("nickflag") != null
				&& !getIntent().getStringExtra("nickflag").equals("")) {
			toUserIdFlag = getIntent().getStringExtra("useridflag");
			if (!getIntent().getStringExtra("useridflag").equals(
					PublicUtils.getUserID())) {
				replyEdit.setText("回复 "+getIntent().getStringExtra("nickflag") + "：");
			}
		}

		// Looked up here rather than in initView; onStart reads it, and onStart runs after
		// onCreate.
		positionText = (TextView) findViewById(R.id.location_text);
		replyEdit.setClickable(true);
		redRelay.setVisibility(View.GONE);
		haveText.setVisibility(View.GONE);
		replyEdit.setHint("");
		replyEdit.requestFocus();
		replyEdit.setSelection(replyEdit.getText().toString().length());
		replyEdit.setFocusableInTouchMode(true);
        InputMethodManager imm1= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.showSoftInput(replyEdit,0);
		
		// Missing floor extras fall back to "0" for ids and "" for the nick so the equals checks
		// below never see null.
		louId = getIntent().getStringExtra("louId");
		String loucengUserId = getIntent().getStringExtra("loucengUserId");
		String loucengNick =getIntent().getStringExtra("loucengUserNick");
		if (loucengNick==null){
			loucengNick = "";
		}
		if (loucengUserId==null){
			loucengUserId = "0";
		}
		if (louId==null){
			louId = "0";
		}
		String buildUserId = "0";
		if(bean.getUserID() != null) {
			buildUserId = bean.getUserID();
		}
		// No prefix when the logged-in user, louId or the floor user is the comment author;
		// otherwise the floor user becomes the target.
		if (PublicUtils.getUserID().equals(buildUserId)){
			huiufDemo = "";
		}else if (louId.equals(buildUserId)){
			huiufDemo = "";
		}else if (loucengUserId.equals(buildUserId)){
			huiufDemo = "";
		}else {
			toUserIdFlag = loucengUserId;
			replyEdit
					.setText("回复 "+loucengNick + "：");
			huiufDemo = replyEdit.getText().toString();
		}
		
		replyEdit.setHint(huiufDemo);
		// This final branch decides the state. If the floor user is not the current user, they
		// become the target and the prefix shows only as a hint, since huiufDemo is reset to "".
		// For example, loucengUserId "55" with logged-in user "123" targets "55" with an empty
		// prefix.
		if (!loucengUserId.equals(PublicUtils.getUserID())){
			toUserIdFlag = loucengUserId;
			replyEdit
					.setText("回复 "+loucengNick + "：");
			huiufDemo = replyEdit.getText().toString();
			replyEdit.setHint(huiufDemo);
			huiufDemo = "";
		}else {
			huiufDemo = "";
			replyEdit.setHint("");
		}
		

		// Clears any prefilled text, so the box opens empty with at most the hint.
		replyEdit.setText("");
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		replyBottomTool = new ReplyBottomTool(this,false);
		replyBottomTool.setFromType(1);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.setTypeLou();
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		// Only the back button is wired in the header; the more button stays hidden.
		btn_more.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");
		btn_back.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.listview);
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv, context);
		inflater = LayoutInflater.from(context);
		adapter = new MyAdapter();
		lv.setOnScrollListener(myMore1);
		// Row taps are handled by listeners set inside the adapter, so this listener does nothing.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		findViewById(R.id.location_layout).setVisibility(View.GONE);

		// These bottom-bar views must exist before initBeanInfo, which sets their text, hint and
		// visibility.
		replyEdit = (EditText) findViewById(R.id.reply_bottom_edittext);
		redRelay = (RelativeLayout) findViewById(R.id.red_relay);
		redRelay.setVisibility(View.GONE);
		haveText = (TextView) findViewById(R.id.have_text);
		haveText.setVisibility(View.GONE);
		replyBottomSubmit = (TextView) findViewById(R.id.reply_bottom_submit);
		replyBottomSubmit.setOnClickListener(this);
	}

	/**
	 * 初始化handler
	 */
	public void initHandler() {
		// On success it drops the loading footer, appends the page and re-enables paging. On
		// failure it restores page1 to the page just tried, so the next scroll re-requests the
		// same page.
		lvhandler = new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				listTool1.removeFootView();
				lvSetListData(result);
				flag1 = true;
			}

			@Override
			public void onFailure(Throwable error) {
				LogUtils.showErrorLog(error.getMessage());
				listTool1.removeFootView();
				page1 = pageFlag1;
				flagMore1 = false;
				flag1 = true;
			}
		};

		// Result codes: "1000" is success, and the reply count string is raised by one (for
		// example "20" to "21"). The new row is appended locally only when the whole thread is
		// loaded, since otherwise it belongs after unfetched pages. "1002" shows the message,
		// hides the bar and clears the text. Any other code only shows the message and keeps the
		// text. The progress dialog is dismissed after every outcome.
		sendHandler = new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject obj = new JSONObject(result);
					// The MessageList value is itself a JSON string, so it is parsed a second
					// time.
					obj = new JSONObject(obj.getString("MessageList"));
					String code = obj.optString("code", "");
					String msg = obj.optString("message", "");
					if (code.equals("1000")) {
						bean.setReplyCount(Integer.parseInt(bean.getReplyCount()) + 1 + "");
						utils.setMessageShow(result, "评论成功");
						replyBottomTool.hideAll();

						if (isAll1) {
							ShowDetailReplyEntity showDetailReplyEntity = parseShowDetailReplyEntity(result);
							EventBus.getDefault().post(showDetailReplyEntity);


							CoverBean temp = new CoverBean();
							temp.setId(showDetailReplyEntity.getId() + "");
							temp.setIsEditPower(showDetailReplyEntity.getIsEditPower());
							temp.setUserID(PublicUtils.getUserID());
							temp.setNick(PublicUtils.getRoleName());
							// Content is read before the box is cleared below, so it matches what
							// discussCreatParams sent.
							temp.setContent(huiufDemo
									+ replyEdit.getText().toString().trim());
							temp.setLastTime(TimeTool.getTime(Tools
									.dateFormat(System.currentTimeMillis())));
							data.add(temp);

							adapter.notifyDataSetChanged();

							replyEdit.setText("");
						}
						replyEdit.setText("");

					} else if (code.equals("1002")) {
						if (!TextUtils.isEmpty(msg)) {
							CustomToast.showToast(context,msg);
						}
						replyBottomTool.hideAll();
						replyEdit.setText("");
					} else {
						if (!TextUtils.isEmpty(msg)) {
							CustomToast.showToast(context,msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CustomToast.showToastError2(context);
					
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error) {
				LogUtils.showErrorLog(error.getMessage());
				dialog.dismiss();
			}
		};
	}

	/**
	 * Builds an entity from the first item of ServerInfo.CoverReplyList. It returns null when
	 * ServerInfo is missing, the list is empty or the JSON is malformed; absent fields default to
	 * 0 or "".
	 */
	private ShowDetailReplyEntity parseShowDetailReplyEntity(String result) {
		ShowDetailReplyEntity showDetailReplyEntity = null;
		try {
			JSONObject json = new JSONObject(result);
			JSONObject serverInfo = json.optJSONObject("ServerInfo");
			if (serverInfo != null) {
				JSONArray jsonArray = serverInfo.optJSONArray("CoverReplyList");
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					if (jsonObject != null) {
						showDetailReplyEntity = new ShowDetailReplyEntity();
						showDetailReplyEntity.setIsEditPower(jsonObject.optInt("IsEditPower", 0));
						showDetailReplyEntity.setId(jsonObject.optInt("Id",0));
						showDetailReplyEntity.setContent(jsonObject.optString("Content",""));
						showDetailReplyEntity.setExpression(jsonObject.optString("Expression",""));
						showDetailReplyEntity.setMapName(jsonObject.optString("MapName",""));
						showDetailReplyEntity.setNick(jsonObject.optString("nick",""));
						showDetailReplyEntity.setUserface(jsonObject.optString("userface",""));
						showDetailReplyEntity.setAge(jsonObject.optString("Age",""));
						showDetailReplyEntity.setLastTime(jsonObject.optString("lastTime",""));
						showDetailReplyEntity.setLevel(jsonObject.optInt("Level",0));
						showDetailReplyEntity.setMedal(jsonObject.optString("Medal",""));
						showDetailReplyEntity.setReplyCount(jsonObject.optInt("ReplyCount",0));
						showDetailReplyEntity.setSex(jsonObject.optString("Sex",""));
						showDetailReplyEntity.setUserID(jsonObject.optInt("UserID",0));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return showDetailReplyEntity;
	}

	/**
	 * 回复列表接口的参数
	 */
	private String lvCreateParams() {
		JSONObject params_json = new JSONObject();
		try {
			params_json.put("userName", PublicUtils.getUserName());
			params_json.put("siteID", PublicUtils.getCityId());
			params_json.put("ID", Integer.parseInt(replyIDFlag));
			params_json.put("curPage", page1);
			params_json.put("pageSize", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetCoverReplyLZLList", params_json);
	}

	/**
	 * 回复列表接口的数据解析
	 */
	private void lvSetListData(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject root = new JSONObject(result);
				JSONObject info = new JSONObject(root.getString("ServerInfo"));
				JSONObject info1 = new JSONObject(info.getString("CoverPhotoDetailsInfo"));
				JSONArray arr = new JSONArray(info1.get("CoverPhotoDetailsInfo").toString());
				CoverBean b;
				int arrsize = 0;
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.optJSONObject(i);
					arrsize++;
					b = new CoverBean();
					b.setIsEditPower(obj.optInt("IsEditPower"));
					b.setId(obj.optString("Id"));
					b.setContent(obj.get("Content").toString());
					b.setNick(obj.get("nick").toString());
					b.setLastTime(obj.get("lastTime").toString());
					b.setUserID(obj.get("userID").toString());
					data.add(b);
				}

				if (arrsize < 20) {
					isAll1 = true;
					listTool1.addAllFootView();
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
			}
		} else {
			isAll1 = true;
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * 提交评论接口的数据封装
	 */
	private String discussCreatParams() {
	
		String replayContent = huiufDemo
				+ replyEdit.getText().toString().trim();
		JSONObject params_json = new JSONObject();
		try {
			params_json.put("userName", PublicUtils.getUserName());
			params_json.put("ParentID", Integer.parseInt(replyIDFlag));
			params_json.put("siteID", PublicUtils.getCityId());
			params_json.put("CoverId", coverId);
			params_json.put("Content", replayContent);
			params_json.put("touserid", toUserIdFlag);
			params_json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			params_json.put("image", "");
			
			if(CcooApp.address != null && ! CcooApp.address.contains("不显示")){
				params_json.put("MapName", CcooApp.address);
				params_json.put("MapPoint",CcooApp.lon + "," + CcooApp.lat);
			} else{
				params_json.put("MapName", "");
				params_json.put("MapPoint","0,0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetCoverReplyAdd", params_json);
	}

	/**
	 * Copy is always offered, and Edit only when showEdit is true. Both actions act on
	 * longClickBean, which the long-click listeners set just before calling this. Actions are
	 * chosen by title, so each case string must match the titles added above.
	 */
	private void showLongClickPop(View view, boolean showEdit) {
		List<OptionMenu> menus = new ArrayList<>();
		menus.add(new OptionMenu("复制"));
		if (showEdit) {
			menus.add(new OptionMenu("编辑"));
		}
		PopupMenuView menuView = new PopupMenuView(activity);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		menuView.setMenuItems(menus);
		menuView.setOnMenuClickListener((position, menu) -> {
			String title = menu.getTitle().toString();
			switch (title) {
				case "复制":
					try {
						PublicUtils.copy(context, longClickBean.getContent());
					} catch (Exception e) {
						e.printStackTrace();
					}
					CustomToast.showToast(context, "复制成功！");

					break;
				case "编辑":
					try {
						modifyDialog(longClickBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			return true;
		});

		menuView.show(view);
	}

	/**
	 * 创建文字样式
	 * 
	 * @param name
	 *            名字
	 * @param info
	 *            评论的内容
	 * @param date
	 *            评论日期
	 */
	public SpannableString styleText(String name, String info, String date) {
		SpannableString spanText = null;

		spanText = new SpannableString(name + info + date);
		spanText.setSpan(new TextAppearanceSpan(context,
				R.style.reply_namestyle), 0, name.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new TextAppearanceSpan(context,
				R.style.reply_infostyle), name.length(), name.length()
				+ info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new TextAppearanceSpan(context,
				R.style.reply_datestyle), name.length() + info.length(),
				name.length() + info.length() + date.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanText;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(context,
					NewsInfoActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("bean", bean);
			intent.putExtras(bd);
			setResult(2, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case com.zalteno.ccoocity.ui.R.id.back_text: {
			Intent intent = new Intent(context,
				NewsInfoActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("bean", bean);
			intent.putExtras(bd);
			setResult(2, intent);
			InputMethodManager imm = ( InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
			finish();
			break;
		}
		// Opens the comment author's page, parsing the id to int; a parse failure shows the
		// user-id error toast. Without a login it opens the login screen and sets startRefresh.
		case R.id.head_image:
		case R.id.name_text:
			if (PublicUtils.isLogin()) {
				try{
					Intent in = new Intent(context, MyPageMainActivity.class);
					in.putExtra("UID",Integer.parseInt(bean.getUserID()));
					in.putExtra("flag", "美女");
					in.putExtra("TYPE",2);
					context.startActivity(in);
				}catch (Exception e){
					CustomToast.showToastUserIdError(context);
				}

			} else {
				Intent intent1 = new Intent(context,
						UsernameLoginActivity.class);
				context.startActivity(intent1);
				startRefresh = true;
			}

			break;
		// Replying to the comment itself targets its author. The prefix shows only as a hint and
		// huiufDemo is cleared, so nothing is put before the text.
		case R.id.listdiscuss_image:
			if (PublicUtils.isLogin()) {
				toUserIdFlag = bean.getUserID();
				redRelay.setVisibility(View.GONE);
				haveText.setVisibility(View.GONE);
				if (!bean.getUserID().equals(PublicUtils.getUserID())) {
					huiufDemo = "";
					replyEdit.setHint("回复 "+bean.getNick() + "：");
				} else{
					huiufDemo = "";
					replyEdit.setHint("");
				}
				replyEdit.setText("");
				replyEdit.requestFocus();
				replyEdit.setSelection(replyEdit.getText().toString().length());
				InputMethodManager imm1= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.showSoftInput(replyEdit,0);
			} else {
				Intent intent = new Intent(context,
						UsernameLoginActivity.class);
				context.startActivity(intent);
				startRefresh = true;
			}
			break;
		// The phone-binding check can end the tap. Text empty after trimming, or over 1000
		// characters, is rejected. Otherwise the dialog opens, and sendHandler dismisses it.
		case R.id.reply_bottom_submit:
			if (PublicUtils.isLogin()) {
				//针对未绑定手机号的权限判断
				if (!PublicUtils.checkUserTelForReply(activity)){
					return;
				}
				if (replyEdit.getText().toString().trim().equals("")) {
					CustomToast.showToast(context,"内容不能为空~");
				} else if (replyEdit.getText().toString().trim().length() > 1000) {
					CustomToast.showToast(context,"内容过长不超过1000");
				} else {
					dialog.show();
					HttpParamsTool.post(activity, discussCreatParams(), sendHandler);
				}
			} else {
				Intent intent = new Intent(context,
						UsernameLoginActivity.class);
				context.startActivity(intent);
				startRefresh = true;
			}
			break;
		}
	}
	
	/**
	 * Clears the smiley parser cache and drops references to handlers, views and data before the
	 * base teardown.
	 */
	@Override
	protected void onDestroy() {
		// 消除图形键 和 表情键的缓存
		SmileyParser.delInstance();
		sendHandler = null;
		lvhandler = null;
		lv = null;
		data = null;
		myMore1 = null;
		listTool1 = null;
		adapter = null;
		bottomReplyLayout = null;
		replyBottomTool = null;
		imm = null;
		super.onDestroy();
	}

	/**
	 * 更多的listview
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1) {
				if (flag1) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						listTool1.addFootView();
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							flag1 = false;
							flagMore1 = true;
							pageFlag1 = page1;
							String lvParams = lvCreateParams();
							if (data.size() != 0) {
								page1 += 1;
							}
							HttpParamsTool.post(activity, lvParams, lvhandler);
						}
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * ViewHolder
	 * 
	 */
	static class ViewHolder {
		// 第一个item
		RelativeLayout topRelay;
		SimpleDraweeView headImage;// 头像
		ImageView flagImage;// 识别大v
		TextView nameText;// 名字
		TextView levelText;// 积分和等级
		SimpleDraweeView medalImage1;// 奖牌
		SimpleDraweeView medalImage2;// 奖牌
		SimpleDraweeView medalImage3;// 奖牌
		TextView listDateText;// 时间
		TextView listAddressText;// 地址
		ImageView listDiscussImage;// 回复(对一个回复进行回复)
		TextView infoText;// 信息(内容)
		LinearLayout gifLay;// gif表情布局容器，用来添加多个Gif表情
		View midView;// 第一个item的中间那个view
		RelativeLayout replyRelay;// 第二个布局的相对布局
		/**
		 * 回复的主体：replyName为回复人名字，replyText为回复的内容
		 */
		TextView replyName;
		TextView replyText;
		View bottomView;// item底部的view
	}

	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size() != 0 ? data.size() : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.cover_discuss_info_item,
						null);
				holder = new ViewHolder();
				holder.topRelay = (RelativeLayout) convertView
						.findViewById(R.id.top_relay);// 第一个item的整个布局
				holder.replyRelay = (RelativeLayout) convertView
						.findViewById(R.id.reply_relay);// 第二个布局的相对布局
				
				
				
				holder.midView = convertView.findViewById(R.id.mid_view);
				holder.bottomView = convertView.findViewById(R.id.bottom_view);
				holder.headImage = (SimpleDraweeView) convertView
						.findViewById(R.id.head_image);// 头像
				holder.flagImage = (ImageView) convertView
						.findViewById(R.id.flag_image);// 识别大v
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name_text);// 名字
				holder.levelText = (TextView) convertView
						.findViewById(R.id.level_text);// 积分和等级
				holder.medalImage1 = (SimpleDraweeView) convertView
						.findViewById(R.id.medal_image1);// 奖牌
				holder.medalImage2 = (SimpleDraweeView) convertView
						.findViewById(R.id.medal_image2);// 奖牌
				holder.medalImage3 = (SimpleDraweeView) convertView
						.findViewById(R.id.medal_image3);// 奖牌
				holder.listDateText = (TextView) convertView
						.findViewById(R.id.listdate_text);// 时间
				holder.listAddressText = (TextView) convertView
						.findViewById(R.id.listaddress_text);// 定位
				holder.listDiscussImage = (ImageView) convertView
						.findViewById(R.id.listdiscuss_image);// 回复(对一个回复进行回复)
				holder.infoText = (TextView) convertView
						.findViewById(R.id.info_text);// 内容
				holder.gifLay = (LinearLayout) convertView.findViewById(R.id.gif_lay); // 表情布局容器
				holder.replyName = (TextView) convertView
						.findViewById(R.id.reply_name);
				holder.replyText = (TextView) convertView
						.findViewById(R.id.reply_text);// 回复主体
			
				convertView.setTag(holder);
			}

			// 第一个布局
			if (position == 0) {
				holder.topRelay.setVisibility(View.VISIBLE);// 可见
			} else{
				holder.topRelay.setVisibility(View.GONE);// 不可见
			}

			/*
			 * 显示第一个item
			 */
			if (position == 0) {

				// In row 0 with rows present, the reply area shows, and the bottom divider shows
				// only when that is the single row.
				if (data.size() != 0) {
					holder.midView.setVisibility(View.VISIBLE);// 可见
					holder.replyRelay.setVisibility(View.VISIBLE);// 可见（详情于圈子评论）
					if (data.size() == 1) {
						holder.bottomView.setVisibility(View.VISIBLE);// 可见
					} else {
						holder.bottomView.setVisibility(View.GONE);// 不可见
					}
				} else {
					holder.midView.setVisibility(View.GONE);// 不可见
					holder.replyRelay.setVisibility(View.GONE);// 不可见（详情于圈子评论）
					holder.bottomView.setVisibility(View.VISIBLE);// 可见

				}

				/*
				 * 加载头像
				 */
				ImageLoaderTools.display(bean.getUserface(), holder.headImage);

				/*
				 * 监听头像
				 */
				holder.headImage.setOnClickListener(CoverDiscussInfoActivity.this);

				/*
				 * 加载名字
				 */
				holder.nameText.setText(bean.getNick());
				holder.nameText.setOnClickListener(CoverDiscussInfoActivity.this);

				/*
				 * 显示等级和奖牌
				 */
				PublicUtils.setLevelBg(holder.levelText, bean.getLevel());
				holder.medalImage1.setVisibility(View.GONE);
				holder.medalImage2.setVisibility(View.GONE);
				holder.medalImage3.setVisibility(View.GONE);

				// Medals are split on ',' and at most three are shown; each one appears only if
				// the one before it did. For example, "a,b" shows two.
				if (!TextUtils.isEmpty(bean.getMedal())) {
					String[] medals = Tools.imageMethod2(bean.getMedal(), ',');
					if (!medals[0].equals("")) {
						ImageLoaderTools.display(medals[0],
								holder.medalImage1);
						holder.medalImage1.setVisibility(View.VISIBLE);
						if (medals.length >= 2) {
							ImageLoaderTools.display(
									medals[1], holder.medalImage2);
							holder.medalImage2.setVisibility(View.VISIBLE);
							if (medals.length >= 3) {
								ImageLoaderTools.display(
										medals[2], holder.medalImage3);
								holder.medalImage3
										.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				/*
				 * 加载时间,转换时间
				 */
				holder.listDateText.setText(TimeTool.getTime(bean.getLastTime()));

				/*
				 * 加载定位
				 */
				holder.listAddressText.setText(bean.getMapName());

				/*
				 * 加载文字内容
				 */
				if (bean.getContent().equals("")) {
					holder.infoText.setVisibility(View.GONE);
				} else {
					holder.infoText.setVisibility(View.VISIBLE);
					holder.infoText.setText(SmileyParser.getInstances()
							.addSmileySpans(bean.getContent(), true),
							TextView.BufferType.SPANNABLE);
					holder.infoText.setOnLongClickListener(new MyOnLongClickListener(bean,position));
				}
				
				/*
				 * 加载图片表情
				 */
				if (!bean.getExpression().equals("")) {
					// Expression entries are split on '|', and the text before the first ',' of
					// each entry is loaded as a 60dp gif. removeAllViews stops recycled rows from
					// stacking old gifs.
					holder.gifLay.setVisibility(View.VISIBLE);
					String[] expressions = bean.getExpression().split("\\|");// 将 |格式的图名解析出来
					holder.gifLay.removeAllViews();// 防止原来的数据干扰
					for (int i = 0; i < expressions.length; i++) {
						SimpleDraweeView gif = new SimpleDraweeView(context);
						LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(PublicUtils.dip2px(60),PublicUtils.dip2px(60));
						gif.setLayoutParams(lParams);
						String[] name = expressions[i].split(",");
						ImageLoaderTools.displayGif(name[0], gif);// 加载gif表情
						holder.gifLay.addView(gif);
					}
				} else {
					holder.gifLay.setVisibility(View.GONE);
				}
				

				/*
				 * 对一个回复进行回复点击
				 */
				holder.listDiscussImage.setOnClickListener(CoverDiscussInfoActivity.this);

			/*
			 * 显示其他item
			 */
			} else {
				// For rows after the first, the bottom divider shows only on the last row.
				if(position != data.size() - 1){
					holder.topRelay.setVisibility(View.GONE);
					holder.replyRelay.setVisibility(View.VISIBLE);
					holder.bottomView.setVisibility(View.GONE);// 不可见
				} else{
					holder.topRelay.setVisibility(View.GONE);
					holder.replyRelay.setVisibility(View.VISIBLE);
					holder.bottomView.setVisibility(View.VISIBLE);// 可见
				}
			}

			/*
			 * 显示回复信息
			 */
		
			if (data != null && data.size() != 0) {
				holder.replyRelay.setVisibility(View.VISIBLE);// 可见
				String name = data.get(position).getNick();// 名字
				String info = "："
						+ data.get(position).getContent();// 内容
				String date = "  "
						+ TimeTool.getTime(data.get(position)
								.getLastTime());// 日期
				String s = JTools.ArrayMethod1(info, SmileyParser.getSmileyTexts());
				holder.replyText.setText(SmileyParser.getInstances()
						.addSmileySpans(styleText(name,s,date), false), TextView.BufferType.SPANNABLE);
				holder.replyText.setOnLongClickListener(new MyOnLongClickListenerLou(data.get(position),position));
			} else {
				holder.replyRelay.setVisibility(View.GONE);
			}

			/*
			 * 对回复（对评论的回复）进行回复
			 */
			holder.replyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					replyTempMap.put(toUserIdFlag, replyBottomTool.edittext
							.getText().toString());
					String replyTemp = "";
					if (replyTempMap.containsKey(data.get(position)
							.getUserID())) {
						replyTemp = replyTempMap.get(data.get(position)
								.getUserID());
					} else {
						replyTemp = "";
					}
					toUserIdFlag = data.get(position)
							.getUserID();
					redRelay.setVisibility(View.GONE);
					haveText.setVisibility(View.GONE);
					replyEdit.setHint("");
					if (!data.get(position).getUserID()
							.equals(PublicUtils.getUserID())) {
						replyEdit.setText("回复 "
								+ data.get(position).getNick() + "：");
						huiufDemo = replyEdit.getText().toString();
					} else {
						replyEdit.setText("");
						huiufDemo = "";
					}
					replyEdit.setHint(huiufDemo);
					replyEdit.setText("");
					replyEdit.append(SmileyParser.getInstances()
							.addSmileySpansBySD(replyTemp, false, 18));
					replyEdit.requestFocus();
					replyEdit.setSelection(replyEdit.getText().toString().length());
					InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(replyEdit,0);
				}
			});
			
			/*
			 * 给名字设置点击监听
			 * */
			
			holder.replyName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						Intent intent1 = new Intent(context, MyPageMainActivity.class);
						intent1.putExtra("UID",Integer.parseInt(data.get(position).getUserID()));
						intent1.putExtra("flag", "美女");
						intent1.putExtra("TYPE",2);
						context.startActivity(intent1);
					}catch (Exception e){
						e.printStackTrace();
						CustomToast.showToastUserIdError(context);
					}

				}
			});
		
			return convertView;
		}
	}
	/**
	 * Records the comment, its position and a non-reply flag in the activity fields, then shows
	 * the menu with Edit only when IsEditPower is 1. The position is clamped so negatives become 0
	 * and others stay, for example 3 stays 3.
	 */
	class MyOnLongClickListener implements View.OnLongClickListener {
		CoverBean coverBean;
		int postion;
		public MyOnLongClickListener(CoverBean coverBean,int postion){
			super();
			this.coverBean=coverBean;
			this.postion=postion-1<0?0:postion;
		}

		public boolean onLongClick(View v) {
			if (coverBean != null) {
				longClickBean = coverBean;
				longClickPosition = postion;
				longClickIsLou = false;
				showLongClickPop(v,coverBean.getIsEditPower()==1);
				return true;
			}
			return false;
		}

	}
	/**
	 * Same as the comment listener but sets longClickIsLou to true, for entries in the reply
	 * thread.
	 */
	class MyOnLongClickListenerLou implements View.OnLongClickListener {
		CoverBean coverBean;
		int postion;
		public MyOnLongClickListenerLou(CoverBean coverBean,int postion){
			super();
			this.coverBean=coverBean;
			this.postion=postion-1<0?0:postion;
		}

		public boolean onLongClick(View v) {
			if (coverBean != null) {
				longClickBean = coverBean;
				longClickPosition = postion;
				longClickIsLou = true;
				showLongClickPop(v, coverBean.getIsEditPower() == 1);
				return true;
			}
			return false;
		}

	}
	/**
	 * Written by the long-click listeners just before showLongClickPop and read by its menu
	 * actions.
	 */
	private CoverBean longClickBean;
	private int longClickPosition;
	private boolean longClickIsLou;
	private String louId = "";
	/**
	 * Unsent drafts keyed by target user id, so switching between replies keeps each draft.
	 */
	private Map<String, String> replyTempMap = new HashMap<String, String>();// 存储未回复完的东西

	/**
	 * Does nothing unless the entry has edit power 1. The dialog opens prefilled with the current
	 * content and stays open until the server accepts the edit.
	 */
	private void modifyDialog(final CoverBean bean){
		if (bean != null) {
			if (bean.getIsEditPower()==1){
				final ReplyEditDialog dialog = new ReplyEditDialog(activity,
						bean.getContent());
				dialog.setCallback(new ReplyEditDialog.Callback() {
					@Override
					public void confirm(ReplyEditDialog dialog, String result) {
						modifyReply(result,bean,dialog);
					}

					@Override
					public void cancel() {

					}
				});
				dialog.show();
			}
		}
	}
	/**
	 * On success it closes the dialog, changes the bean's content in place, redraws the list and
	 * posts the bean on EventBus. On failure the dialog stays open so the edit can be retried.
	 */
	private void modifyReply(final String msg,final CoverBean bean,final ReplyEditDialog dialog){
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("coverId", coverId);
			jsonParam.put("rID", bean.getId());
			jsonParam.put("siteID", PublicUtils.getCityId());
			jsonParam.put("userID", PublicUtils.getUserIDInt());
			jsonParam.put("content", msg);
			jsonParam.put("mapName", bean.getMapName());
			jsonParam.put("mapPoint", "");
			jsonParam.put("userName",PublicUtils.getUserName());
		}catch (Exception e){
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_EditCoverReplyInfo", jsonParam);
		showPb();
		HttpParamsTool.post(activity, params, new CcooStringCallBack() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				dismissPB();
				CommonResult result = CommonResult.parserStatus(data);
				CustomToast.showToast(activity,result.getMsg());
				if (result.success()){
					dialog.dismiss();
					bean.setContent(msg);
					adapter.notifyDataSetChanged();
					EventBus.getDefault().post(bean);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				dismissPB();
				PublicUtils.showConnectFail(activity,error);
			}
		});
	}
	/**
	 * A separate progress dialog for edits, created on first use, apart from the one used for
	 * submits.
	 */
	private void showPb() {
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(activity);
		}
		myProgressDialog.show();
	}

	private void dismissPB(){
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}
}
