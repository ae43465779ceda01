/*
 * Drives a BGABanner of image slides together with a "current/total" text indicator, both found in
 * a supplied root view. The constructor sets how each BannerVo image is drawn, keeps the indicator
 * in step with the selected page, and opens a banner's target page when it is tapped. setData
 * later supplies the slides, reveals the indicator and starts auto-play.
 */
package com.telvivo.jinxin.park.ui.alliance.adapter;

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

public class AllianceDetailBannerAdapter {
    BGABanner bgaBanner;
    TextView tv_indicator; // 角标1/4 栏位显示
    List<BannerVo> bannerList;
    /**
     * This is the total shown after the slash; it stays 1 until setData replaces it with the list
     * size.
     */
    int allSize = 1;

    public AllianceDetailBannerAdapter(Context context, View rootView) {
        bgaBanner = (BGABanner) Views.find(rootView, R.id.bl_banner);
        tv_indicator = (TextView) Views.find(rootView, R.id.tv_indicator);
        // The indicator stays hidden until setData receives a non-null list, so no count shows
        // before there is data.
        tv_indicator.setVisibility(View.INVISIBLE);
        bgaBanner.setAdapter((BGABanner.Adapter<ImageView, BannerVo>) (banner, view, vo, position) -> {
            if (vo != null) {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageDisplayUtil.displayImageFitxy(vo.imageUrl, view);
            }
        });
        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is zero-based, so with four slides, selecting position 2 shows
                // "3/4".
                tv_indicator.setText((position + 1) + "/" + allSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bgaBanner.setDelegate((BGABanner.Delegate<ImageView, BannerVo>) (banner, view, vo, position) -> {
            if (vo != null) {
                AppPageDispatch.beginBannerForwardActivity(context, vo);
            }
        }
        );
    }

    public void setData(List<BannerVo> datas) {
        if (datas == null) {
            return;
        }
        bannerList = datas;

        tv_indicator.setVisibility(View.VISIBLE);
        // The total is updated before the banner gets its data, so any page-selected callback that
        // follows already uses the new count.
        allSize = datas.size();
        bgaBanner.setData(datas, null);
        bgaBanner.startAutoPlay();


    }
}
