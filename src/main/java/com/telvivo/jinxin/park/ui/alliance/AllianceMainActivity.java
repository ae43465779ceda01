/*
 * Hosts the enterprise-service screen as tabs, with one AllianceCategoryFragment per category.
 * initView shows the loading state and asks the appointer for the category list. respCategory
 * prepends a "全部" entry and then builds the ViewPager and TabLayout from categoryList. The pager
 * adapter reads categoryList for the page count, titles and each fragment's category id, so
 * categoryList must be set before setViewPager runs. The toolbar search item opens the alliance
 * search screen.
 */
package com.telvivo.jinxin.park.ui.alliance;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.UnionTypeVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class AllianceMainActivity extends ParkBaseActivity {

    private AllianceMainAppointer appointer = new AllianceMainAppointer(this);


    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void doAfterContentView() {
        initView();
    }

    @Override
    protected int getBodyLayout() {
        return R.layout.fragment_alliance_main;
    }

    @Override
    public String getToolbarTitle() {
        // Besides returning the title, this call also turns on the back navigation icon.
        setBackNavigationIcon();
        return "企业服务";
    }

    private void initView() {
        tab_layout = (TabLayout) Views.find(this, R.id.tab_layout);
        viewpager_content = (ViewPager) Views.find(this, R.id.viewpager_content);



        visibleLoading();
        appointer.getUnionType();
    }

    /**
     * Set only by respCategory, so index 0 is always the added "全部" entry.
     */
    private List<UnionTypeVo> categoryList;


    public void setViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);
        // Keeps every page alive: 4 server categories plus "全部" make 5 pages and a limit of 4.
        viewpager_content.setOffscreenPageLimit(categoryList.size() - 1);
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

    public void respCategory(List<UnionTypeVo> list) {
        // A null list leaves the pager unset; by this point the appointer has already hidden the
        // loading state.
        if (list == null) {
            return;
        }
        // The added entry sets only a name, so its fragment receives whatever id a new UnionTypeVo
        // holds by default.
        UnionTypeVo allTypeVo = new UnionTypeVo();
        allTypeVo.name = "全部";
        list.add(0, allTypeVo);
        categoryList = list;
        setViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Returning true makes the inflated search menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            AppPageDispatch.beginAllianceSearchActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    private ViewPagerAdapter mViewPagerAdapter;

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when a page's fragment does not exist yet, and
            // the category id is the value handed to it.
            return AllianceCategoryFragment.newInstance(categoryList.get(position).id);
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
