/*
 * Fills a BGABanner with BannerVo images and sends taps on a page to the banner forwarding screen.
 * The constructor installs the image loader and the click delegate once. setData then supplies the
 * list and starts auto-play, so it must come after construction and can be called again to replace
 * the pages.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class NaviBannerAdapter {

    BGABanner bgaBanner;

    int allSize = 1;
    List<BannerVo> bannerList;

    public NaviBannerAdapter(Context context, View parent) {
        bgaBanner = Views.find(parent, R.id.bl_banner);
        //设置图片加载器，用于加载图片
        bgaBanner.setAdapter((BGABanner.Adapter<ImageView, BannerVo>) (banner, itemView, model, position) -> {
            if (model != null) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageDisplayUtil.displayImageFitxy(model.imageUrl, itemView);
            }
        });
        //设置页面改变监听器，该API一般用于对页卡中的控件设置监听器
        bgaBanner.setOnPageChangeListener(null);
        //设置图片点击监听器
        bgaBanner.setDelegate((BGABanner.Delegate<ImageView, BannerVo>) (banner, itemView, model, position) -> {
            if (model != null) {
                AppPageDispatch.beginBannerForwardActivity(context, model);
            }
        });
    }


    public void setData(List<BannerVo> datas) {
        // A null list returns early and keeps the previous pages and fields. An empty list still
        // goes through.
        if (datas == null) {
            return;
        }
        bannerList = datas;
        allSize = datas.size();
        // Only the models are passed; no tip texts go with them.
        bgaBanner.setData(datas, null);
        bgaBanner.startAutoPlay();
    }


}
