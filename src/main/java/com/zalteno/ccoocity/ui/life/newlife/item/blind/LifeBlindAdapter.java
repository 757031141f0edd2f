/*
 * Feeds a RecyclerView from a caller-owned list that mixes profile entities and ad items, and adds
 * one footer row after the last element that shows the load-more state. getItemViewType picks a
 * row type from the element's class, or the footer for the extra last position. onCreateViewHolder
 * builds the matching holder and onBindViewHolder fills it. The list is kept by reference, so the
 * caller's changes show after the usual notify calls. The footer state lives in LoadingStyle and
 * is changed through setLoadStyle, which refreshes only the footer row.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.blind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.TipBackUtil;
import com.zalteno.ccoocity.ui.commutil.view.IndictorView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.life.newlife.item.HorItemDecoration;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.life.newlife.item.blind.entity.LifeBlindEntity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyViewFootHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdCcooBannerHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LifeBlindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  private List<Object> mData;
  /**
   * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they must
   * stay distinct so each position gets a holder that the bind step can cast.
   */
  private final int HOME_ITEM = 1;
  private final int SMART_ITEM = 2;
  private final int RESER_ITEM = 3;
  private final int FOOT_TYPE = 1111;
  private final int AD=3333;
  /**
   * Footer state handed to MyViewFootHolder.setLoadingState on each footer bind; 0, the field
   * default, is the state in which isCanLoadMore reports true.
   */
  private int LoadingStyle;
  /**
   * Passed to every footer holder that is created.
   */
  private LoadingMoreFooter.CallBack mCallback;
  private int screenType;
  private int xiaotuHeight;

  public LifeBlindAdapter(Context context, List data, LoadingMoreFooter.CallBack callback) {
    this.mContext = context;
    this.mData = data;
    this.mCallback = callback;
    // The screen type picks a pixel height: type 2 gives 90 dp, type 1 gives 80 dp, and any other
    // value gives 70 dp, each converted by dip2px.
    screenType = PublicUtils.getScreenType();
    if (screenType == 2) {
      xiaotuHeight = PublicUtils.dip2px(90);
    } else if (screenType == 1) {
      xiaotuHeight = PublicUtils.dip2px(80);
    } else {
      xiaotuHeight = PublicUtils.dip2px(70);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The footer is checked first and matched by its own type code.
    if (viewType == FOOT_TYPE) {
      return new MyViewFootHolder(mContext, parent, mCallback);
    } else {
      if (viewType == HOME_ITEM) {
        return VH.get(parent, R.layout.life_blind_item);
      } else if (viewType == SMART_ITEM) {
        return VH.get(parent, R.layout.smart_layout_item);
      } else if (viewType == RESER_ITEM) {
        return VH.get(parent, R.layout.ad_ccoo_layout);
      } else if (viewType == AD) {
        return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ad_container, parent, false));
      }

      // An unknown type still gets a footer holder, so this method never returns null.
      return new MyViewFootHolder(mContext, parent, mCallback);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The type is worked out again from the position with the same method that chose the holder,
    // so each cast below matches the holder made for that type.
    int itemViewType = getItemViewType(position);
    switch (itemViewType) {
      case HOME_ITEM: {
        final VH vh = (VH) holder;
        // Non-footer types only occur for positions below mData.size(), so this get stays in
        // range.
        final LifeBlindEntity lifeBlindEntity = (LifeBlindEntity) mData.get(position);
        SimpleDraweeView userFaceSdv = vh.getView(R.id.blind_item_pic_sdv);
        ImageLoaderTools.display(lifeBlindEntity.getUserFace(), userFaceSdv);
        vh.setText(R.id.blind_item_name_tv, lifeBlindEntity.getName());
        vh.setText(R.id.blind_item_address_tv, lifeBlindEntity.getSiteName());
        // Joins age, with its unit character attached, height and schooling with " | "; for
        // example, age 28 yields a line that starts with 28 followed by that character.
        vh.setText(R.id.blind_item_content_tv,
            lifeBlindEntity.getAge() + "岁" + " | " + lifeBlindEntity.getHeight() + " | " + lifeBlindEntity.getSchoolingName());
        final TextView jobTv = vh.getView(R.id.blind_item_job_tv);
        // INVISIBLE rather than GONE keeps the label's space, so the row does not reflow when the
        // job is empty.
        if (TextUtils.isEmpty(lifeBlindEntity.getJobName())) {
          jobTv.setVisibility(View.INVISIBLE);
        } else {
          jobTv.setVisibility(View.VISIBLE);
          jobTv.setText(lifeBlindEntity.getJobName());
        }

        final TextView incomeTv = vh.getView(R.id.blind_item_income_tv);
        if (TextUtils.isEmpty(lifeBlindEntity.getIncomeName())) {
          incomeTv.setVisibility(View.INVISIBLE);
        } else {
          incomeTv.setVisibility(View.VISIBLE);
          incomeTv.setText(lifeBlindEntity.getIncomeName() + "");
        }

        ImageView sexIcon = vh.getView(R.id.blind_item_gender_iv);
        // Sex 1 gets the blue icon and labels, and any other value gets the pink ones. Both labels
        // are restyled on every bind because a recycled holder keeps the colours of its last row.
        if (lifeBlindEntity.getSex() == 1) {
          sexIcon.setImageResource(R.drawable.boy_icon);
          jobTv.setBackgroundResource(R.drawable.rect_blue_lable_shape);
          jobTv.setTextColor(mContext.getResources().getColor(R.color.hn_lable_blue));

          incomeTv.setBackgroundResource(R.drawable.rect_blue_lable_shape);
          incomeTv.setTextColor(mContext.getResources().getColor(R.color.hn_lable_blue));
        } else {
          sexIcon.setImageResource(R.drawable.girl_icon);
          jobTv.setBackgroundResource(R.drawable.rect_pink_lable_shape);
          jobTv.setTextColor(mContext.getResources().getColor(R.color.hn_lable_red));

          incomeTv.setBackgroundResource(R.drawable.rect_pink_lable_shape);
          incomeTv.setTextColor(mContext.getResources().getColor(R.color.hn_lable_red));
        }

        ImageView vipIcon = vh.getView(R.id.blind_item_vip_iv);
        // Only a VIP type of 0 hides the badge; any other value shows it.
        if (lifeBlindEntity.getVIPType() == 0) {
          vipIcon.setVisibility(View.GONE);
        } else {
          vipIcon.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each bind, so a recycled row opens the URL of the entity it
        // shows now.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            jump(lifeBlindEntity.getUrl());
          }
        });

        // Returns instead of breaking; nothing follows the switch, so the effect is the same.
        return;
      }
      case SMART_ITEM: {
        final VH viewholder = (VH) holder;
        //设置标题和背景颜色
        TextView rupintitle = viewholder.getView(R.id.tv_item_title);
        rupintitle.setText("本地简历库");
        rupintitle.setTextColor(Color.parseColor("#F46448"));
        TipBackUtil.setBackForSmart("#FCEFEA",rupintitle);
        TextView moreView=viewholder.getView(R.id.tv_item_more);
        moreView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
        //数据源
        RecyclerView recyclerView = viewholder.getView(R.id.rv_smart_container);
        // The layout manager and spacing are set up only the first time this recycled view is
        // bound. addItemDecoration adds to earlier decorations, so setting it up on every bind
        // would stack the spacing again each time.
        if (recyclerView.getLayoutManager() == null) {
          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
          linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置 RecyclerView 布局方式为横向布局
          linearLayoutManager.setSmoothScrollbarEnabled(true);
          linearLayoutManager.setAutoMeasureEnabled(true);
          recyclerView.setHasFixedSize(true);
          recyclerView.setLayoutManager(linearLayoutManager);
          recyclerView.addItemDecoration(new HorItemDecoration(12, mContext));
        }
      }
      break;
      case RESER_ITEM: {
        VH vh = (VH) holder;
        List<String> bannder = new ArrayList<String>();
        final ConvenientBanner convenientBanner = vh.getView(R.id.banner);
        final IndictorView indicatorCircleLayout = vh.getView(R.id.acty_main_indicator);
        // The indicator is sized only while it has no indicators, so rebinding does not reset it.
        if (indicatorCircleLayout.getIndicatorCount() == 0) {
          indicatorCircleLayout.setIndicatorsSize(bannder.size());
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
        int screenWidth = CcooApp.getScreenWidth(mContext);

        // The banner height is the screen width times about 0.3611, plus 1 pixel; a 1000 px wide
        // screen gives 361 + 1 = 362 px.
        params.height = (int) ((float) screenWidth * 0.3611111111111111) + 1;

        convenientBanner.setLayoutParams(params);
        convenientBanner.setPages(new CBViewHolderCreator() {
              @Override
              public Holder createHolder(View itemView) {
                return new AdCcooBannerHolder(itemView);
              }

              @Override
              public int getLayoutId() {
                return R.layout.bland_date_adver_item;
              }
            }, bannder)
            .setOnItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(int position) {
                String jumpUrl = "";
                PublicUtils.splitTiaoZhuanNavAndTurn(jumpUrl, mContext);
              }
            })
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            .setOnPageChangeListener(new OnPageChangeListener() {
              @Override
              public void onPageSelected(int position) {
                indicatorCircleLayout.setSelectIndex(position % bannder.size());
              }

              @Override
              public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
              }

              @Override
              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              }
            });
        // Pages advance on their own every 3000 ms.
        convenientBanner.startTurning(3000);
      }
      break;
      case FOOT_TYPE: {
        MyViewFootHolder vh = (MyViewFootHolder) holder;
        // The footer shows whatever state setLoadStyle last stored.
        vh.setLoadingState(LoadingStyle);
        return;
      }

      case AD: {
        AdViewHolder viewHolder = (AdViewHolder) holder;
        // Everything is hidden and the container emptied first, so a recycled holder shows no
        // earlier ad; the root is shown again only when a view is attached below.
        viewHolder.rootView.setVisibility(View.GONE);
        viewHolder.lineView.setVisibility(View.GONE);
        viewHolder.bottomLineView.setVisibility(View.GONE);
        viewHolder.zhanweiView.setVisibility(View.VISIBLE);
        viewHolder.adRl.removeAllViews();

        Object object = mData.get(position);

        if (object instanceof View) {
          View view = (View) object;
          viewHolder.rootView.setVisibility(View.VISIBLE);
          // A View may have only one parent and addView throws if it already has one, so it is
          // detached first. This clears every child of that former parent.
          if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
          }
          viewHolder.adRl.addView(view);
        } else {
          try {
            // An element that is neither a View nor this ad entity fails the cast here and lands
            // in the catch, which leaves the row hidden.
            GdtAdEntity gdtAdEntity = (GdtAdEntity) object;

            NativeExpressADView mAdView = gdtAdEntity.getAdView();

            if (mAdView == null) {
              //获取新的广告后在调用renderAd渲染视图
              if (mAdView != null) {
                gdtAdEntity.setNativeExpressADView(mAdView);
                viewHolder.rootView.setVisibility(View.VISIBLE);
                if (mAdView.getParent() != null) {
                  ((ViewGroup) mAdView.getParent()).removeAllViews();
                }
                viewHolder.adRl.addView(mAdView);

                // 调用render方法后sdk才会开始展示广告
                mAdView.render();
              }
            } else {
              // 广告在刷新的时候不调用destroy，可以继续上次广告的展示

              viewHolder.rootView.setVisibility(View.VISIBLE);
              // The ad view is detached from any earlier row before it is added, for the same
              // single-parent reason as above.
              if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeAllViews();
              }
              viewHolder.adRl.addView(mAdView);
              mAdView.render();

            }

          } catch (Exception d) {
            // Any failure while attaching or rendering leaves the ad root hidden, not half shown.
            d.printStackTrace();
            //对应广告 一直加载 没有返回广告 提前消失
            viewHolder.rootView.setVisibility(View.GONE);
          }
        }
      }
      break;
      default:
        break;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Position mData.size() is the one extra slot that getItemCount adds for the footer.
    if (position == mData.size()) {
      return FOOT_TYPE;
    }

    // Any element that is not a profile entity is treated as an ad, whether it is a ready View or
    // an ad entity.
    if (mData.get(position) instanceof LifeBlindEntity) {
      return HOME_ITEM;
    } else {
      return AD;
    }
  }

  @Override
  public int getItemCount() {
    // The count is always one more than the data size because of the footer; a null list counts as
    // empty, leaving only the footer.
    if (mData == null) {
      return 0 + 1;
    }
    return mData.size() + 1;
  }

  public boolean isCanLoadMore() {
    // Load-more is allowed only while the footer state is 0.
    return LoadingStyle == 0;
  }

  public void setLoadStyle(int loadStyle) {

    try {
      this.LoadingStyle = loadStyle;
      // The footer sits at index mData.size(), so only that row is rebound. If this throws, for
      // example when there is no list, a full refresh is used.
      notifyItemChanged(mData.size());
    } catch (Exception e) {
      e.printStackTrace();
      notifyDataSetChanged();
    }

  }
  /**
   * A URL without "|" is first searched for an id string by getFourIds: a non-empty result opens a
   * page by id, otherwise the URL is opened as is. A URL containing "|" goes to the
   * split-and-navigate helper.
   */
  private void jump(String url) {
    if (!url.contains("|")) {
      String fourIds = PublicUtils.getFourIds(url);
      if (!TextUtils.isEmpty(fourIds)) {
        PageTurnUtils.turnPage(fourIds, mContext);
      } else {
        PageTurnUtils.turnUrl(mContext, url);
      }
    } else {
      PublicUtils.splitTiaoZhuanNavAndTurn(url, mContext);
    }
  }

}
