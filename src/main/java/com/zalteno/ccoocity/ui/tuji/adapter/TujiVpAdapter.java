/*
 * Feeds the atlas detail ViewPager: one TujiDetailFragment page per image, then up to two closing
 * pages, an ad page and a recommended-atlas page. getCount decides which closing pages exist from
 * the inputs and stores that choice in style, which getItem then reads. getItem therefore relies
 * on getCount having run first, as the pager does before it asks for pages.
 */
package com.zalteno.ccoocity.ui.tuji.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalteno.ccoocity.ui.commutil.entity.NewsTujiResultEntity;
import com.zalteno.ccoocity.ui.commutil.entity.TujiDetailImgBean;
import com.zalteno.ccoocity.ui.tuji.fragment.TuijianTujiFragment;
import com.zalteno.ccoocity.ui.tuji.fragment.TujiAdFragment;
import com.zalteno.ccoocity.ui.tuji.fragment.TujiDetailFragment;

import java.util.List;

/**
 * 图集详情ViewPager
 */

public class TujiVpAdapter extends FragmentStatePagerAdapter {

    private List<TujiDetailImgBean> data;
    private int newsId;
    private List< NewsTujiResultEntity.ZwInfoBean> moreTujiData;
    private NewsTujiResultEntity.DivBrandInfoListBean adBrandInfo;

    /**
     * Only getCount sets this; the initial 3 holds until then.
     */
    private int style=3; //1 只有推荐图集    2  只有广告   3 推荐图集和广告

    public TujiVpAdapter(FragmentManager fm,List<TujiDetailImgBean> data,int newsId,List< NewsTujiResultEntity.ZwInfoBean> moreTujiData,NewsTujiResultEntity.DivBrandInfoListBean adBrandInfo) {
        super(fm);
        this.data=data;
        this.newsId=newsId;
        this.moreTujiData=moreTujiData;
        this.adBrandInfo=adBrandInfo;
    }

    @Override
    public Fragment getItem(int position) {
        if (position<data.size()){
            return TujiDetailFragment.newInstance(data.get(position).getImgUrl(),(newsId)+"");
        }

        if (style==3){
            // With both extras and 5 images the count is 7: positions 0-4 are images, 5 is the ad
            // and 6 the recommendations.
            if (position==data.size()){
                return TujiAdFragment.newInstance(adBrandInfo);
            }
            return TuijianTujiFragment.newInstance(moreTujiData);

        }else if (style==2){
            return TujiAdFragment.newInstance(adBrandInfo);
        }else {
            return TuijianTujiFragment.newInstance(moreTujiData);
        }

    }

    @Override
    public int getCount() {
        if (data==null){
            return 0;
        }
        // An empty recommendation list counts as absent; with neither extra, only the image pages
        // are shown.
        if (moreTujiData!=null&&moreTujiData.size()>0&&adBrandInfo!=null){
            style=3;
            return data.size()+2;
        }
        if ( adBrandInfo!=null){
            style=2;
            return data.size()+1;
        }
        if ( moreTujiData != null) {
           if ( moreTujiData.size()>0){
               style=1;
               return data.size()+1;
           }

        }

        return data.size();
    }
}
