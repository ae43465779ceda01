/*
 * Shows job positions as swipeable tabs, one page per position category. initView finds the tab
 * bar and pager and asks the appointer for categories. respListData takes the reply, puts an extra
 * entry with id "0" first, stores the list and builds the pager. The adapter then reads that
 * shared categoryList for page count, tab titles and each page's CompanyCategoryFragment. A search
 * item in the options menu opens the search screen, and onDestroy releases the appointer.
 */
package com.telvivo.jinxin.park.ui.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.PositionTypeListVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class EmployFilterListFragment extends ParkBaseFragment {
    /**
     * Built with this fragment as its view; onDestroy releases it.
     */
    private final EmployFilterListAppointer appointer=new EmployFilterListAppointer(this);

    public static EmployFilterListFragment newInstance() {
        return new EmployFilterListFragment();
    }


    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    /**
     * Null until respListData sets it, and the adapter reads it directly, so setViewPager must run
     * only after it is set.
     */
    private List<PositionTypeListVo.Child> categoryList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the search item does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_employ_filter_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // Both views are looked up through the host activity, not rootView.
        tab_layout = Views.find(getBaseActivity(), R.id.tab_layout);
        viewpager_content = Views.find(getBaseActivity(), R.id.viewpager_content);

        // The request starts only after the views are found, because the reply is written into
        // them.
        appointer.getPositionType();
    }

    @Override
    public void loadData() {
    }

    public void respListData(final PositionTypeListVo result) {
        // A null reply leaves the pager with no adapter and no tabs.
        if (result == null) {
            return;
        }

        List<PositionTypeListVo.Child> data = result.getData();
        // A reply with three categories becomes four tabs, and tab 0 passes id "0" to its
        // CompanyCategoryFragment; the entry is inserted into the list returned by getData itself.
        final PositionTypeListVo.Child child = new PositionTypeListVo.Child();
        child.setId("0");
        child.setName("全部");
        data.add(0, child);

        categoryList = data;
        setViewPager();
    }

    private void setViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        viewpager_content.setAdapter(adapter);
        // Size minus one keeps every page alive once created, so four tabs keep three offscreen.
        // With only the added entry the limit is 0, which ViewPager raises to its minimum of 1.
        viewpager_content.setOffscreenPageLimit(categoryList.size() - 1);
        // Tabs are built from the adapter's getPageTitle values, so the adapter has to be set
        // first.
        tab_layout.setupWithViewPager(viewpager_content);

    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any other item, and the search item too, still goes through the superclass, whose result
        // is returned.
        if (item.getItemId() == R.id.action_search) {
            beginSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    private void beginSearch() {
        AppPageDispatch.beginEmploySearchActivity(getBaseActivity());
    }

    /**
     * Builds each page on demand from the matching categoryList entry; FragmentPagerAdapter keeps
     * created pages in the child fragment manager.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return CompanyCategoryFragment.newInstance(categoryList.get(position).getId());
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getName();
        }
    }
}
