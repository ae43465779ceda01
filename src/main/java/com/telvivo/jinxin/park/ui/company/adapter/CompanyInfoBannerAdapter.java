/*
 * Drives a BGABanner found in the given root view: it binds BannerVo images, shows a
 * "current/total" indicator, and opens the banner's target through AppPageDispatch when a page is
 * tapped. The constructor installs the adapter, page listener and click delegate. setData then
 * keeps the list, shows the indicator, records the count and starts auto play.
 */
package com.telvivo.jinxin.park.ui.company.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class CompanyInfoBannerAdapter {
    BGABanner bgaBanner;
    TextView tv_indicator;
    /**
     * Count shown after the slash. It starts at 1 until setData stores the real size.
     */
    int allSize = 1;
    /**
     * Last non-null list passed to setData.
     */
    List<BannerVo> bannerList;
    public CompanyInfoBannerAdapter(Context context, View rootView) {

        bgaBanner=Views.find(rootView,R.id.bl_banner);
        tv_indicator =Views.find(rootView,R.id.tv_indicator);


        // Hidden until setData is given a non-null list.
        tv_indicator.setVisibility(View.INVISIBLE);
        bgaBanner.setAdapter(
                (BGABanner.Adapter<ImageView, BannerVo>) (banner, itemView, model, position) -> {
                    ImageView imageView = ((ImageView) itemView);
                    if (model == null) {
                        return;
                    }
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageDisplayUtil.displayImageFitxy(model.imageUrl, imageView);
                });
        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Zero-based position plus one, so the first of 4 pages reads "1/4".
                tv_indicator.setText((position+1)+"/"+allSize);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        bgaBanner.setDelegate((BGABanner.Delegate<ImageView, BannerVo>) (banner, itemView, model, position) -> {
            if (model == null) {
                return;
            }
            AppPageDispatch.beginBannerForwardActivity(context, model);
        });
    }

    public void setData(List<BannerVo> datas) {
        // Only null is rejected. An empty list still makes the indicator visible and sets allSize
        // to 0.
        if (datas == null ) {
            return;
        }
        bannerList = datas;
        tv_indicator.setVisibility(View.VISIBLE);
        allSize = datas.size();
        bgaBanner.setData(datas, null);
        bgaBanner.startAutoPlay();
    }

}
