/*
 * Lists news by category in tabs. doAfterContentView reads an id (key_id, default 2) and a string
 * (key_name) from the intent, hides the header, binds the back and search buttons, shows loading
 * and asks the appointer for categories. respCategory puts an "全部" entry first and builds the
 * pager. Each tab is a NewsCategory2Fragment made from the activity id, that category's id and the
 * key_name string.
 */
package com.telvivo.jinxin.park.ui.news2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CategoryListVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class NewsMain2Activity extends ParkBaseActivity {

    private NewsMain2Appointer appointer = new NewsMain2Appointer(this);

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        // 黑色字体
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    private int mID;
    private String fileUrl;
    @Override
    protected void doAfterContentView() {
        // Both extras must be read before initView, which uses mID for the category request.
        mID = getIntent().getIntExtra("key_id",2);
        fileUrl = getIntent().getStringExtra("key_name");
        hideHeadView();
        setBodyFullScreen();
        initView();

    }

    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    @Override
    protected int getBodyLayout() {
        return R.layout.fragment_news_main;
    }


    private void initView(){
        Views.find(this,R.id.tv_back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Views.find(this,R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNewsSearchActivity(NewsMain2Activity.this);
            }
        });

        tab_layout = Views.find(this,R.id.tab_layout);
        viewpager_content = Views.find(this,R.id.viewpager_content);

        // The loading state stays until the appointer's response handling dismisses it.
        visibleLoading();
        appointer.getNewsCategory(mID);
    }

    private List<CategoryListVo> categoryList;
    public void setViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // Keeps every category page alive. With only the "全部" entry this is 0, which ViewPager
        // raises to its minimum of 1.
        viewpager_content.setOffscreenPageLimit(categoryList.size() - 1);
        // Tab labels come from getPageTitle, so they follow categoryList order.
        tab_layout.setupWithViewPager(viewpager_content);

        // All three callbacks are empty; page changes trigger nothing here.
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



    public void respCategory(List<CategoryListVo> result){
        // A null result builds no pager, leaving whatever state the appointer last set.
        if (result == null)return;
        // This entry has only a name, so its id field keeps its default.
        CategoryListVo vo = new CategoryListVo();
        vo.name = "全部";
        // Changes the caller's list in place; server categories move up one position, so position
        // 0 is always "全部".
        result.add(0,vo);
        categoryList = result;
        setViewPager();
    }

    private ViewPagerAdapter mViewPagerAdapter;
    private class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // categoryList must be set before the adapter is attached; setViewPager is only called
            // from respCategory.
            return NewsCategory2Fragment.newInstance(mID,categoryList.get(position).id,fileUrl);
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
