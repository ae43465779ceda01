/*
 * Wires a BGABanner found in the given root view so that it shows BannerVo images, a
 * "current/total" page indicator and click navigation. The constructor sets up three things: an
 * image-binding adapter, a page listener that writes the indicator text from allSize, and a click
 * delegate that passes the tapped banner to AppPageDispatch. setData later supplies the list,
 * reveals the indicator and starts auto play.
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

public class CompanyBannerAdapter {
    BGABanner bgaBanner;
    TextView tv_indicator;
    /**
     * Total shown after the slash in the indicator. It starts at 1, so a page selected before
     * setData reads "1/1".
     */
    int allSize = 1;

    public CompanyBannerAdapter(Context context, View rootView) {
        bgaBanner = Views.find(rootView, R.id.bl_banner);
        tv_indicator = Views.find(rootView, R.id.tv_indicator);
        // Stays hidden until setData receives a non-empty list, so an empty banner shows no
        // indicator text.
        tv_indicator.setVisibility(View.INVISIBLE);
        bgaBanner.setAdapter((BGABanner.Adapter<ImageView, BannerVo>) (banner, itemView, model, position) -> {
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
                // position is zero-based, so the second of 3 banners shows "2/3".
                tv_indicator.setText((position + 1) + "/" + allSize);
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
        // A null or empty list changes nothing, and any earlier data stays on screen.
        if (datas != null && datas.size() != 0) {
            tv_indicator.setVisibility(View.VISIBLE);
            allSize = datas.size();
            bgaBanner.setData(datas, null);
            bgaBanner.startAutoPlay();
        }
    }
}
