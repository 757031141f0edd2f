/*
 * Shows a media picker that loads local images and videos on a background thread into two
 * four-column grids inside a ViewPager, and lets the user tick images and hand them back.
 * Launching goes through a jump overload; receiveData reads its intent extras, initUI builds the
 * views, and then a permission check starts getData. Tapped images collect in allSelectImages, and
 * the done button turns their paths into MutiMediaEntity objects posted on EventBus. A tapped
 * video goes straight to VideoPreviewActivity. The radio tabs and the pager keep each other in
 * step, and a directory popup can narrow the image grid to one folder.
 */
package com.zalteno.ccoocity.ui.tuku;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.entity.ImageBean;
import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.tools.ImageFileTool;
import com.zalteno.ccoocity.ui.commutil.unity.GalleryEntity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.xpop.TukuDirPop;
import com.zalteno.ccoocity.ui.image.ImageChoseShowActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;
import com.zalteno.ccoocity.ui.tuku.adapter.TukuMuluDetailRvAdapter;
import com.zalteno.ccoocity.ui.video.VideoPreviewActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity field and addDisposable come from BaseFragmentActivity. The activity is itself the
 * click listener for the header and footer buttons.
 */
public class TukuDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = "--TukuDetailActivity--";
    private View dirRl;
    private RadioGroup topRg;
    private RadioButton allRb;
    private RadioButton videoRb;
    private TextView preview_tv;
    private RecyclerView allRv;
    private RecyclerView videoRv;
    public static final String ALL_PHOTO = "所有图片";
    public static final String ALL_VIDEO = "所有视频";
    public static final String VIDEO_AND_IMAGE = "图片和视频";

    private TextView cancel_tv, back_tv, selectNumTv, complate_tv;
    private LinearLayout llcomplate_tv;
    private ImageView image_back;
    private ViewPager mViewPager;
    /**
     * Backs the first grid. After a folder is picked it holds only that folder's direct files. In
     * mode 0 it also holds a copy of every video.
     */
    private List<LocalVideoModel> allAdapterData = new ArrayList<>();   //mSelectType==1,    mSelectType==0显示全部
    /**
     * Filled only on the first directory tap after loading finishes. Picking the whole-gallery
     * entry can then restore the unfiltered list even after folder filtering has cleared
     * allAdapterData.
     */
    private List<LocalVideoModel> allTempData = new ArrayList<>();   //记录全部原始数据，目录选择后再更新
    /**
     * Backs the second grid. Folder filtering never touches this list.
     */
    private List<LocalVideoModel> videoAdapterData = new ArrayList<>();   //只有视频 mSelectType==2或者3，或者mSelectType==0作为全面的第一个数据展示
    /**
     * Decides which tabs and pager pages exist: mode 0 gives two pages and every other mode gives
     * one. Only receiveData sets it.
     */
    private int mSelectType = 0;  //0=全部，1=图片， 2=视频，3=仅仅视频
    /**
     * Given to both adapters as the selection cap. In mode 3 it is also copied into both video
     * lengths.
     */
    private int totalCount = 9;    //图片最大可选图片数
    private int camera = 0;    //拍摄视频或图片
    private int isOpenList = 0;    //是否打开目录列表
    /**
     * Both lengths go to the two adapters, and the select length also goes to
     * VideoPreviewActivity. When the extra is missing the default is 30.
     */
    private int videoTakeLength;
    private int videoSelectLength;


    /**
     * Built on the first directory tap after loading and reused afterwards. Because of this, the
     * gallery list gets its extra leading entry only once.
     */
    private BasePopupView basePopupView;
    /**
     * Cached result of queryGallery. A whole-gallery entry is inserted at index 0.
     */
    private List<GalleryEntity> galleryEntityList;
    /**
     * Set on the main thread once getData's background query succeeds. showSelectDir ignores taps
     * until then.
     */
    private boolean galleryLoaded;   //后台图库读取已完成


    /**
     * Opens the picker with the directory button hidden.
     */
    public static void jump(Context ctx, int totalCount, int selectType) {
        jump(ctx, totalCount, selectType, 0);
    }


    /**
     * Only the select length depends on the caller; the take length is 30 for every caller. No
     * camera extra is written here, so initUI builds the adapters with their one-argument
     * constructor.
     */
    public static void jump(Context ctx, int totalCount, int selectType, int isOpenList) {
        if (ctx instanceof BbsFatieActicity) {    ///bbs发帖和贴吧发布视频选取60s，其他模块视频30s
            jump(ctx, totalCount, selectType, 30, 60, isOpenList);
        } else if (ctx instanceof TiebaFabuActivity) {
            jump(ctx, totalCount, selectType, 30, 60, isOpenList);
        } else {
            jump(ctx, totalCount, selectType, 30, 30, isOpenList);
        }
    }

    /**
     * @param ctx
     * @param camera            拍摄类型
     * @param totalCount        最大可选数量
     * @param selectType        选择类型 0=全部，1=图片， 2=视频，3=仅仅视频
     * @param videoTakeLength   视频拍摄时长
     * @param videoSelectLength 视频选取时长
     * @param isOpenList        是否打开目录列表
     */
    public static void jump(Context ctx, int camera, int totalCount, int selectType, int videoTakeLength, int videoSelectLength, int isOpenList) {
        // Unlike the six-argument overload, this one stores a camera extra. initUI checks for that
        // key and passes its value to both adapters.
        Intent intent = new Intent(ctx, TukuDetailActivity.class);
        intent.putExtra("camera", camera);
        intent.putExtra("totalCount", totalCount);
        intent.putExtra("selectType", selectType);
        intent.putExtra("videoTakeLength", videoTakeLength);
        intent.putExtra("videoSelectLength", videoSelectLength);
        intent.putExtra("isOpenList", isOpenList);
        ctx.startActivity(intent);
    }

    /**
     * @param ctx
     * @param totalCount        最大可选数量
     * @param selectType        选择类型 0=全部，1=图片， 2=视频，3=仅仅视频
     * @param videoTakeLength   视频拍摄时长
     * @param videoSelectLength 视频选取时长
     * @param isOpenList        是否打开目录列表
     */
    public static void jump(Context ctx, int totalCount, int selectType, int videoTakeLength, int videoSelectLength, int isOpenList) {
        // Writes the same extras as the overload above except camera.
        Intent intent = new Intent(ctx, TukuDetailActivity.class);
        intent.putExtra("totalCount", totalCount);
        intent.putExtra("selectType", selectType);
        intent.putExtra("videoTakeLength", videoTakeLength);
        intent.putExtra("videoSelectLength", videoSelectLength);
        intent.putExtra("isOpenList", isOpenList);
        ctx.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the two @Subscribe handlers from running on a
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists so that results from the preview and capture screens
        // can arrive while the picker is open. onDestroy undoes this.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_tuku_detail);
        // Reads the extras, builds the UI and then asks for permission. A granted permission is
        // what starts the media query.
        receiveData();
    }


    private void checkCurrentPermission() {
        // Loading starts only from onAgreed. On refusal or never-ask a toast is shown and both
        // grids stay empty.
        PermissionPopCheckUtil.getInstance().withActivity(this)
                .withPermissionType(1)
                .withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        getData();
                    }

                    @Override
                    public void onDeAgreed(List<String> perms) {
                        Toast.makeText(activity, activity.getString(R.string.permission_camera), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNeverAsk(List<String> perms) {
                        Toast.makeText(activity, activity.getString(R.string.permission_camera), Toast.LENGTH_SHORT).show();
                    }

                    // An error leaves both grids empty and shows no message.
                    @Override
                    public void onError() {
                    }
                }).questPermission();
    }

    private void receiveData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // Missing extras fall back to mode 0, a cap of 9 and lengths of 30.
            mSelectType = intent.getIntExtra("selectType", 0);
            totalCount = intent.getIntExtra("totalCount", 9);
            videoTakeLength = intent.getIntExtra("videoTakeLength", 30);
            videoSelectLength = intent.getIntExtra("videoSelectLength", 30);
            isOpenList = intent.getIntExtra("isOpenList", 0);
            if (mSelectType == 3) {   //仅仅视频
                // In video-only mode the count extra serves as both lengths; for example,
                // totalCount 15 gives a take length and a select length of 15.
                videoTakeLength = videoSelectLength = totalCount;
            }
        }
        // initUI has to run before the permission check, because getData's success handler writes
        // to the adapters created there.
        initUI();

        checkCurrentPermission();

    }

    private void initUI() {
        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        cancel_tv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        back_tv = (TextView) findViewById(R.id.back_tv);
        cancel_tv.setOnClickListener(this);
        back_tv.setOnClickListener(this);
        selectNumTv = (TextView) findViewById(R.id.selectNumTv);
        llcomplate_tv = (LinearLayout) findViewById(R.id.llcomplate_tv);
        complate_tv = (TextView) findViewById(R.id.complate_tv);
        selectNumTv.setOnClickListener(this);
        complate_tv.setOnClickListener(this);
        llcomplate_tv.setOnClickListener(this);


        dirRl = findViewById(R.id.dirRl);
        topRg = (RadioGroup) findViewById(R.id.topRg);
        allRb = (RadioButton) findViewById(R.id.allRb);
        videoRb = (RadioButton) findViewById(R.id.videoRb);
        // A tab change hides the directory button. Only in mode 0 does it also move the pager,
        // enlarging the checked tab to 20dp and shrinking the other to 18dp.
        topRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dirRl.setVisibility(View.GONE);
                if (mSelectType == 0) {
                    if (checkedId == allRb.getId()) {
                        allRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                        videoRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                        // This fires onPageSelected, which checks the button that is already
                        // checked. That does not change the group, so the two listeners do not
                        // call each other in a loop.
                        mViewPager.setCurrentItem(0);
                    } else {
                        allRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                        videoRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                        mViewPager.setCurrentItem(1);
                    }
                }
            }
        });
        preview_tv = (TextView) findViewById(R.id.preview_tv);
        preview_tv.setOnClickListener(this);
        videoRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);

        // Both grids are created in code rather than inflated, and the pager adapter below hands
        // them out as pages.
        allRv = new RecyclerView(activity);
        videoRv = new RecyclerView(activity);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The camera key exists only when the seven-argument jump was used.
            if (bundle.containsKey("camera")) {
                allRvAdapter = new TukuMuluDetailRvAdapter(activity, bundle.getInt("camera", 0));
                videoRvAdapter = new TukuMuluDetailRvAdapter(activity, bundle.getInt("camera", 0));
            } else {
                allRvAdapter = new TukuMuluDetailRvAdapter(activity);
                videoRvAdapter = new TukuMuluDetailRvAdapter(activity);
            }
        }
        // The first grid starts as type 0 and is switched to 1 below for image-only mode. The
        // video grid uses type 2 for modes 0 and 2, and type 3 otherwise.
        allRvAdapter.setSelectType(0);
        allRvAdapter.setVideoTakeAndSelectLength(videoTakeLength, videoSelectLength);
        videoRvAdapter.setSelectType(mSelectType == 2 || mSelectType == 0 ? 2 : 3);
        // initRv also gives each adapter the selection cap and the click listener that fills
        // allSelectImages.
        initRv(allRv, allRvAdapter);
        initRv(videoRv, videoRvAdapter);
        videoRvAdapter.setVideoTakeAndSelectLength(videoTakeLength, videoSelectLength);

        // The directory button appears only when it was requested. Its left margin is read in a
        // posted runnable because topRg has no position before its first layout pass.
        if (isOpenList > 0) {
            topRg.post(() -> {
                int left = topRg.getLeft(); //topRg 的 x起始坐标
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dirRl.getLayoutParams();
                layoutParams.leftMargin = left;
                dirRl.setVisibility(View.VISIBLE);
            });
            // isFastClick filters repeated taps so the popup is not requested twice in quick
            // succession.
            dirRl.setOnClickListener(v -> {
                if (!PublicUtils.isFastClick()) {
                    PacyLogUtils.i("选择图片列表------");
                    showSelectDir();
                }
            });
        }
        // Mode 1 shows only the image tab and switches the first grid to image type. Modes 2 and 3
        // show only the video tab. Mode 0 shows both tabs with the bottom_white_bg background.
        switch (mSelectType) {
            case 1:
                topRg.post(() -> {
                    int left = topRg.getLeft(); //topRg 的 x起始坐标
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dirRl.getLayoutParams();
                    layoutParams.leftMargin = left;
                });
                allRvAdapter.setSelectType(1);
                allRb.setVisibility(View.VISIBLE);
                videoRb.setVisibility(View.GONE);
                allRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                break;
            case 2:
            case 3:
                allRb.setVisibility(View.GONE);
                videoRb.setVisibility(View.VISIBLE);
                videoRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                break;
            default:
                topRg.post(() -> {
                    int left = topRg.getLeft(); //topRg 的 x起始坐标
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dirRl.getLayoutParams();
                    layoutParams.leftMargin = left;
                });
                allRb.setVisibility(View.VISIBLE);
                videoRb.setVisibility(View.VISIBLE);
                allRb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                allRb.setBackgroundResource(R.drawable.bottom_white_bg);
                videoRb.setBackgroundResource(R.drawable.bottom_white_bg);
                break;
        }
        mViewPager = findViewById(R.id.mViewPager);
        // The page count and which grid each position gets depend only on mSelectType, which stays
        // fixed after receiveData.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mSelectType == 0 ? 2 : 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view here lets the same RecyclerView be added again when its page
                // is recreated.
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // In single-page modes the position is always 0, so the mode alone picks the grid.
                // In mode 0, position 0 is the first grid and position 1 the video grid.
                switch (mSelectType) {
                    case 1:
                        container.addView(allRv);
                        return allRv;
                    case 2:
                    case 3:
                        container.addView(videoRv);
                        return videoRv;
                    default:
                        if (position == 0) {
                            container.addView(allRv);
                            return allRv;
                        } else {
                            container.addView(videoRv);
                            return videoRv;
                        }
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe hides the directory button. In mode 0 it also checks the matching tab,
                // which updates the text sizes through the group listener.
                dirRl.setVisibility(View.GONE);
                if (mSelectType == 0) {
                    if (position == 0) {
                        allRb.setChecked(true);
                    } else {
                        videoRb.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void initRv(RecyclerView recyclerView, TukuMuluDetailRvAdapter tukuMuluDetailRvAdapter) {
        // Four columns with vertical scrolling; the same setup serves both grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(tukuMuluDetailRvAdapter);
        // The cap comes from totalCount, so receiveData must have run before this.
        tukuMuluDetailRvAdapter.setSelectedImagesCount(totalCount);
        tukuMuluDetailRvAdapter.setItemClickListener(new TukuMuluDetailRvAdapter.ItemClickListener() {
            @Override
            public void imageClick(LocalVideoModel entity) {   ///全部   图片和视频页面
                if (entity != null) {
                    if (entity.isSelected()) {
                        allSelectImages.add(entity);
                    } else {
                        allSelectImages.remove(entity);
                    }
                    changeComplateStatus();
                }
            }


            @Override
            public void videoClick(LocalVideoModel entity) {   //视频点击
                if (entity != null) {
                    // Opening a video preview closes the picker, and the select length is passed
                    // along.
                    VideoPreviewActivity.jump(activity, entity, videoSelectLength);
                    finish();
                }
            }
        });

    }

    /**
     * Created in initUI. getData's success handler and choseShowOkBack use them later, so both
     * depend on initUI having run.
     */
    private TukuMuluDetailRvAdapter allRvAdapter;
    private TukuMuluDetailRvAdapter videoRvAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
            case com.zalteno.ccoocity.ui.R.id.cancel_tv:
            case R.id.back_tv:
                finish();
                break;
            case R.id.selectNumTv:
            case R.id.complate_tv:
            case R.id.llcomplate_tv:
                // Collects the selected paths in tap order, wraps each in a MutiMediaEntity, posts
                // the list on EventBus and closes. With nothing selected it only shows a toast.
                List<String> alImageList = new ArrayList<>();
                for (LocalVideoModel entity : allSelectImages) {
                    alImageList.add(entity.getPath());
                }
                if (alImageList.size() > 0) {
                    ArrayList<MutiMediaUploadView.MutiMediaEntity> list = new ArrayList<>();
                    for (String entity : alImageList) {
                        MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = new MutiMediaUploadView.MutiMediaEntity();
                        mutiMediaEntity.setPath(entity);
                        list.add(mutiMediaEntity);
                    }
                    EventBus.getDefault().post(list);
                    finish();
                } else {
                    CustomToast.showToast(activity, "请选择图片~");
                }
                break;
            case R.id.preview_tv:
                // An empty selection does nothing. Otherwise the paths go into a bundle under
                // list, and maxNum equals the number selected; for example, 3 picked images give a
                // maxNum of 3.
                if (allSelectImages.size() > 0) {
                    Intent intent = new Intent(activity, ImageChoseShowActivity.class);
                    Bundle bundle = new Bundle();
                    List<String> alImageList1 = new ArrayList<>();
                    for (LocalVideoModel entity : allSelectImages) {
                        alImageList1.add(entity.getPath());
                    }
                    bundle.putSerializable("list", (Serializable) alImageList1);
                    intent.putExtra("maxNum", alImageList1.size());
                    intent.putExtra("data", bundle);
                    startActivity(intent);

                }
                break;
        }
    }

    /**
     * 全部列表数据
     */
    private void getData() {
        // Observable.just emits one dummy value so that the map step, which runs the slow media
        // queries, executes on the io scheduler. galleryLoaded is set on the main thread before
        // the lists reach the adapters. Any exception in the queries shows a toast and closes the
        // picker.
        addDisposable(Observable.just("").
                map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        getVideoAndImage();
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())//子线程运行
                .observeOn(AndroidSchedulers.mainThread())//ui线程观察
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        galleryLoaded = true;
                        allRvAdapter.setData(allAdapterData);
                        videoRvAdapter.setData(videoAdapterData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomToast.showToast(activity, "读取图库失败~");
                        finish();
                    }
                }));
    }

    /**
     * Appends to the lists without clearing them, so only getData calls it, once. Mode 1
     * queries with 0 for images, modes 2 and 3 query with 1 for videos, and the default mode
     * queries videos first, then images. Every list ends up sorted newest first by modify time.
     * If a sort throws, the list keeps its query order.
     */
    private void getVideoAndImage() {
        switch (mSelectType) {
            case 1:     //图片
                List<LocalVideoModel> image = ImageFileTool.queryVideoOrVideo(activity, 0);
                allAdapterData.addAll(image);
                try {
                    // 按照时间排序
                    Collections.sort(allAdapterData, new Comparator<LocalVideoModel>() {
                        @Override
                        public int compare(LocalVideoModel f1, LocalVideoModel f2) {
                            // Descending order: with modify times 200 and 100, the 200 item gets
                            // -1 and comes first. Equal times return 0 and keep their query order,
                            // since Collections.sort is stable.
                            if (f1.getModifyTime() > f2.getModifyTime()) {
                                return -1;
                            } else if (f1.getModifyTime() < f2.getModifyTime()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (Exception ignored) {
                }

                break;
            case 2:     //视频
            case 3:     //仅仅视频
                videoAdapterData.addAll(ImageFileTool.queryVideoOrVideo(activity, 1));
                try {
                    // 按照时间排序
                    Collections.sort(videoAdapterData, new Comparator<LocalVideoModel>() {
                        @Override
                        public int compare(LocalVideoModel f1, LocalVideoModel f2) {
                            if (f1.getModifyTime() > f2.getModifyTime()) {
                                return -1;
                            } else if (f1.getModifyTime() < f2.getModifyTime()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
                break;
            default:     //全部，先视频，再图片，最后整体排序
                videoAdapterData.addAll(ImageFileTool.queryVideoOrVideo(activity, 1));
                // In mode 0 the videos are copied into the first grid's list before the images are
                // added, so that grid shows both kinds mixed and sorted together.
                allAdapterData.addAll(videoAdapterData);
                try {
                    // 按照时间排序
                    Collections.sort(videoAdapterData, new Comparator<LocalVideoModel>() {
                        @Override
                        public int compare(LocalVideoModel f1, LocalVideoModel f2) {
                            if (f1.getModifyTime() > f2.getModifyTime()) {
                                return -1;
                            } else if (f1.getModifyTime() < f2.getModifyTime()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (Exception ignored) {
                }

                List<LocalVideoModel> image1 = ImageFileTool.queryVideoOrVideo(activity, 0);
                allAdapterData.addAll(image1);
                try {
                    // 按照时间排序
                    Collections.sort(allAdapterData, new Comparator<LocalVideoModel>() {
                        @Override
                        public int compare(LocalVideoModel f1, LocalVideoModel f2) {
                            if (f1.getModifyTime() > f2.getModifyTime()) {
                                return -1;
                            } else if (f1.getModifyTime() < f2.getModifyTime()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * 已经选取的图片
     */
    private ArrayList<LocalVideoModel> allSelectImages = new ArrayList<>();

    /**
     * Handles results from ImageChoseShowActivity. Selected paths are matched against each bean's
     * afterImagePath, and a matched bean that is no longer selected drops its item from the
     * selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choseShowOkBack(ImageChoseShowActivity.OkResult okResult) {
        if (okResult == null || okResult.getData() == null) {
            return;
        }
        // On confirm, the trimmed selection is sent at once by simulating a tap on done. That tap
        // also closes this activity if anything is left; if nothing is left it only shows the
        // toast.
        if (okResult.isOkBack()) {   //预览页点击完成
            Iterator<LocalVideoModel> iterator = allSelectImages.iterator();
            while (iterator.hasNext()) {
                LocalVideoModel next = iterator.next();
                for (ImageBean bean : okResult.getData()) {
                    if (next.getPath().equals(bean.getAfterImagePath())) {
                        if (!bean.isSelected()) {
                            iterator.remove();
                            // Leaving the inner loop right after iterator.remove matters, since a
                            // second remove for the same element would throw
                            // IllegalStateException.
                            break;
                        }
                    }
                }
            }
            complate_tv.performClick();
        } else {
            // Otherwise only real removals count. Deselected items are also cleared in their
            // model, and the badge and first grid are refreshed only if at least one item was
            // removed.
            boolean isNotify = false;
            Iterator<LocalVideoModel> iterator = allSelectImages.iterator();
            while (iterator.hasNext()) {
                LocalVideoModel next = iterator.next();
                for (ImageBean bean : okResult.getData()) {
                    if (next.getPath().equals(bean.getAfterImagePath())) {
                        if (!bean.isSelected()) {
                            isNotify = true;
                            next.setSelected(false);
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            if (!isNotify) {
                return;
            }
            changeComplateStatus();
            allRvAdapter.notifyDataSetChanged();
        }
    }

    private void changeComplateStatus() {
        // An empty selection hides the count badge and greys out and disables preview. Otherwise
        // the badge shows the count, for example 3, with a pulse, and both buttons take their
        // active colours.
        if (allSelectImages.size() == 0) {
            selectNumTv.setVisibility(View.GONE);
            preview_tv.setText("预览");
            preview_tv.setTextColor(getResources().getColor(R.color.color_999));
            preview_tv.setEnabled(false);
            complate_tv.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            selectNumTv.setVisibility(View.VISIBLE);
            selectNumTv.setText("" + allSelectImages.size());
            addAnim(selectNumTv);
            preview_tv.setTextColor(getResources().getColor(R.color.color_333));
            preview_tv.setEnabled(true);
            complate_tv.setTextColor(getResources().getColor(R.color.tuku_complate_color));
        }
    }

    private void addAnim(View v) {
        // Both axes go from 1.0 to 0.4 and back to 1.0, played together over 300 ms, giving a
        // short pulse on each selection change.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.4f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.4f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.play(scaleX).with(scaleY);
        animSet.start();
    }

    /**
     * 接收视频或者照片
     *
     * @param photoTakeEntity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity photoTakeEntity) {
        // A taken photo triggers posting of the images already selected, the same way the done
        // button does. With none selected, or for a video, nothing happens.
        if (photoTakeEntity != null) {
            if (!photoTakeEntity.isVideo()) { //图片
                List<String> alImageList = new ArrayList<>();
                for (LocalVideoModel entity : allSelectImages) {
                    alImageList.add(entity.getPath());
                }
                if (alImageList.size() > 0) {
                    ArrayList<MutiMediaUploadView.MutiMediaEntity> list = new ArrayList<>();
                    for (String entity : alImageList) {
                        MutiMediaUploadView.MutiMediaEntity mutiMediaEntity = new MutiMediaUploadView.MutiMediaEntity();
                        mutiMediaEntity.setPath(entity);
                        list.add(mutiMediaEntity);
                    }
                    EventBus.getDefault().post(list);
                    finish();
                }
            }
        }
    }

    /**
     * 显示选择图片目录
     */
    private void showSelectDir() {
        // Does nothing while the popup is showing. The first tap after loading snapshots the list,
        // queries the folders and prepends a whole-gallery entry that uses the newest item as its
        // cover and the full count. Later taps refresh and show the same popup again.
        if (!(basePopupView != null && basePopupView.isShow())) {
            if (basePopupView == null) {
                // allTempData is filled only while it is empty, so later passes cannot overwrite
                // the unfiltered list with filtered data.
                if (galleryLoaded && allTempData.size() <= 0) {
                    allTempData.addAll(allAdapterData);
                }
                // Until the background load has finished the lists are not complete, so the tap
                // does nothing and the popup is built on a tap after the load.
                if (!galleryLoaded) {
                    return;
                }
                if (galleryEntityList == null) galleryEntityList = ImageFileTool.queryGallery(activity);
                GalleryEntity galleryEntity = new GalleryEntity();
                galleryEntity.setName("全部");
                // With no items loaded, the whole-gallery entry gets an empty cover path and a
                // count of 0.
                if (allAdapterData.size() > 0) {
                    galleryEntity.setPath(allAdapterData.get(0).getPath());
                } else {
                    galleryEntity.setPath("");
                }
                galleryEntity.setNum(allAdapterData.size());
                galleryEntity.setSelect(true);
                galleryEntityList.add(0, galleryEntity);
                TukuDirPop tukuDirPop = new TukuDirPop(activity, galleryEntityList);
                // Marks only the picked folder as selected, closes the popup and rebuilds
                // allAdapterData from allTempData.
                tukuDirPop.setCallBack((entity, position) -> {
                    try {
                        for (GalleryEntity entity1 : galleryEntityList) {
                            entity1.setSelect(false);
                        }
                        galleryEntityList.get(position).setSelect(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    basePopupView.dismiss();
                    // 按所选目录过滤列表，只保留该目录下的直接文件
                    if (position == 0 && entity.getName().equals("全部")) {
                        allAdapterData.clear();
                        allAdapterData.addAll(allTempData);
                        allRvAdapter.notifyDataSetChanged();
                    } else {
                        // Filtering takes the directory of the picked entry's path and keeps only
                        // files directly inside it. For a cover of /a/b/c.jpg the folder is /a/b,
                        // so /a/b/d.jpg stays, while /a/b/e/f.jpg is dropped because a slash
                        // remains after removing /a/b/.
                        String path = entity.getPath().substring(0, entity.getPath().lastIndexOf("/"));
                        allAdapterData.clear();
                        for (LocalVideoModel model : allTempData) {
                            if (model.getPath().contains(path) && !model.getPath().replace(path + "/", "").contains("/")) {
                                allAdapterData.add(model);
                            }
                        }
                        allRvAdapter.notifyDataSetChanged();
                    }
                });
                basePopupView = tukuDirPop;
            } else {
                ((TukuDirPop) basePopupView).refresh();
            }

            // The popup is anchored to the image tab and shows the current folder list.
            new XPopup.Builder(activity).atView(allRb).asCustom(basePopupView).show();
        }
    }
}
