/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the "imgs" extra, with a page
 * label such as "3/5" kept up to date by a page-change listener. Each page is a bare ImageView
 * that is created when the pager asks for it and removed when the pager destroys it. Tapping any
 * image closes the activity.
 */
package com.telvivo.jinxin.park.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.ArrayList;

/**
 * Full-screen images ("imgs") to swipe through, starting at "position"; a tap closes.
 */
public class PhotoViewActivity extends ParkBaseActivity {

    private ArrayList<String> imgs;
    private TextView tv_index;

    @Override
    protected int getBodyLayout() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
        // A missing extra becomes an empty list, so the adapter reports zero pages instead of
        // failing on null.
        imgs = getIntent().getStringArrayListExtra("imgs");
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        tv_index = Views.find(this, R.id.tv_index);
        ViewPager viewPager = Views.find(this, R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, so a page matches only itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page closes the whole activity on a tap.
                imageView.setOnClickListener(v -> finish());
                ImageDisplayUtil.displayImage(imgs.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem added and returned as the page's key.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label counts from 1: position 0 of 4 images shows "1/4".
                tv_index.setText((position + 1) + "/" + imgs.size());
            }
        });
        // onPageSelected does not fire for a page that is already current, such as the default
        // position 0, so the first label is set by hand. For example, position 2 with 5 images
        // jumps there with no animation and shows "3/5".
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position, false);
        tv_index.setText((position + 1) + "/" + imgs.size());
    }
}
