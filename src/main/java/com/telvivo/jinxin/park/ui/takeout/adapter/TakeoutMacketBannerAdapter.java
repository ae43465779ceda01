/*
 * Drives a BGABanner and a page counter, both found inside rootView. Each page loads its BannerVo
 * image stretched to fill the view. Each page change writes "current/total" into the counter. A
 * tap on a page opens that banner's target through AppPageDispatch. setData stores the total,
 * shows the counter, hands the list to the banner and starts auto play. A null or empty list
 * changes nothing.
 */
package com.telvivo.jinxin.park.ui.takeout.adapter;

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

public class TakeoutMacketBannerAdapter {

    BGABanner bgaBanner;
    TextView tv_indicator;
    /**
     * The total shown after the slash. It starts at 1 and is replaced by the list size in setData.
     */
    int allSize = 1;

    public TakeoutMacketBannerAdapter(final Context context, View rootView) {
        bgaBanner = Views.find(rootView, R.id.bl_banner);
        tv_indicator = Views.find(rootView, R.id.tv_indicator);
        bgaBanner.setAdapter((BGABanner.Adapter<ImageView, BannerVo>) (banner, view, model, position) -> {
            if (model != null) {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageDisplayUtil.displayImageFitxy(model.imageUrl, view);
            }
        });
        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The zero-based page index is shown one-based: with 3 banners, page index 2 reads
                // "3/3".
                tv_indicator.setText((position + 1) + "/" + allSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bgaBanner.setDelegate((BGABanner.Delegate<ImageView, BannerVo>) (banner, itemView, model, position) -> {
            if (model != null) {
                AppPageDispatch.beginBannerForwardActivity(context, model);
            }
        });
    }

    public void setData(List<BannerVo> datas) {
        // On a null or empty list the counter keeps its visibility and auto play is not started.
        if (datas == null || datas.size() == 0) {
            return;
        }
        tv_indicator.setVisibility(View.VISIBLE);
        allSize = datas.size();
        bgaBanner.setData(datas, null);
        bgaBanner.startAutoPlay();
    }
}
