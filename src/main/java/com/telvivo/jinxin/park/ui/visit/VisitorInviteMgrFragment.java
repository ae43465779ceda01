/*
 * Shows the visitor records screen as a ViewPager of VisitorInviteRecordFragment pages, with a
 * TabLayout holding the page titles. initView finds the two views. loadData reads the logged-in
 * user, picks one or two tab titles, and then calls setViewPager to build the adapter, whose page
 * count and titles come straight from TABNAMES. When there is no user info, loadData returns early
 * and setViewPager is not called. With one title, the tab strip is hidden and the host toolbar
 * title is set to that single title.
 */
package com.telvivo.jinxin.park.ui.visit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.google.android.material.tabs.TabLayout;

/**
 * 访客邀请(邀请管理)
 */

public class VisitorInviteMgrFragment extends ParkBaseFragment {

    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    /**
     * getCount and getPageTitle read this array on every call, so the array's length when the
     * adapter is built sets the page count; loadData replaces it before calling setViewPager.
     */
    private String TABNAMES[] = new String[]{"访客记录", "访客请求"};


    private ViewPagerAdapter mViewPagerAdapter;

    public static VisitorInviteMgrFragment newInstance() {
        return new VisitorInviteMgrFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_visitor_invite_mgr, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);
    }

    @Override
    public void loadData() {
        UserInfoVo userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Only a return value of 2 from DateUtil.isInteger for companyStatus shows both tabs; any
        // other value leaves a single tab.
        if (DateUtil.isInteger(userInfo.companyStatus) == 2) {
            TABNAMES = new String[]{"访客记录", "访客请求"};
        } else {
            TABNAMES = new String[]{"访客记录"};
            tab_layout.setVisibility(View.GONE);

            getBaseActivity().setToolBarTitle("访客记录");
        }

        setViewPager();
    }


    public void setViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewpager_content.setAdapter(mViewPagerAdapter);

        // Two tabs give a limit of 1, so the page not on screen is kept alive rather than rebuilt
        // on each swipe.
        viewpager_content.setOffscreenPageLimit(TABNAMES.length - 1);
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


    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int i) {
            // Position 0 creates a type 1 page, which loads the apply list; every other position
            // creates a type 0 page, which loads the invite list.
            switch (i) {
                case 0:
                    return VisitorInviteRecordFragment.newInstance(1);
                default:
                    return VisitorInviteRecordFragment.newInstance(0);
            }
        }

        @Override
        public int getCount() {
            return TABNAMES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABNAMES[position];
        }
    }
}
