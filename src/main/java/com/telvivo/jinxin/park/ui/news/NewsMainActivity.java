/*
 * Shows news in tabs, one page per category, with a back button and a search button. initView
 * wires the buttons, shows loading and asks NewsMainAppointer for the categories. Its response
 * reaches respCategory, which puts an added "全部" entry first and only then builds the adapter, so
 * the tabs and pages exist only after a category list has arrived. Each page is a
 * NewsCategoryFragment for that category's id.
 */
package com.telvivo.jinxin.park.ui.news;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.NewsCategoryVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class NewsMainActivity extends ParkBaseActivity {
    private ViewPagerAdapter mViewPagerAdapter;

    @Override
    protected int getBodyLayout() {
        return R.layout.fragment_news_main;
    }


    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void doAfterContentView() {
        // Hides the base activity's header and makes the body full screen before the views are
        // looked up.
        hideHeadView();
        setBodyFullScreen();
        initView();

    }

    private NewsMainAppointer appointer = new NewsMainAppointer(this);

    private void initView() {
        Views.find(this, R.id.tv_back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Views.find(this, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNewsSearchActivity(NewsMainActivity.this);
            }
        });
        tab_layout = Views.find(this, R.id.tab_layout);
        viewpager_content = Views.find(this, R.id.viewpager_content);

        // Loading stays shown until the category response, whose callback clears it.
        visibleLoading();
        appointer.getNewsCategory();
    }

    public void setViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // Keeps all pages alive: four server categories plus the added entry make 5 items, so the
        // limit is 4.
        viewpager_content.setOffscreenPageLimit(categoryList.size() - 1);

        // Tab titles come from the adapter's getPageTitle, which returns each category's name.
        tab_layout.setupWithViewPager(viewpager_content);
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private List<NewsCategoryVo> categoryList;

    public void respCategory(List<NewsCategoryVo> result) {
        if (result == null) {
            return;
        }

        // The added first entry keeps NewsCategoryVo's default id. It is inserted into the list
        // passed in, so the caller's list grows by one.
        NewsCategoryVo vo = new NewsCategoryVo();
        vo.name = "全部";
        result.add(0, vo);
        categoryList = result;
        setViewPager();
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            // Reads categoryList, so the adapter must exist only after respCategory has set it.
            return NewsCategoryFragment.newInstance(categoryList.get(position).id);

        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return categoryList.get(position).name;

        }
    }

}
