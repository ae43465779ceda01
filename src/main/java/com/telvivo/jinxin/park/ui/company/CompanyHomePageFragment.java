/*
 * Shows a company's home page: loadData reads the company id from the hosting activity's intent
 * and hands it to CompanyHomePageAppointer, and respCompanyInfo fills the banner, name and address
 * from a CompanyInfoVo. That record then goes to a two-page ViewPager, built by
 * SectionsPagerAdapter, whose pages show the introduction and the job list. The RadioGroup drives
 * the pager: checking a button moves to its page and enlarges its label. The appointer is created
 * with the fragment and gets its own teardown call in onDestroy.
 */
package com.telvivo.jinxin.park.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.company.adapter.CompanyInfoBannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业首页
 */

public class CompanyHomePageFragment extends ParkBaseFragment {
    private int mId;
    private TextView tv_company_name;
    private TextView tv_company_address;
    private RadioGroup group;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private ViewPager mViewPager;

    private CompanyHomePageAppointer appointer = new CompanyHomePageAppointer(this);
    private CompanyInfoBannerAdapter mCompanyInfoBannerAdapter;

    public static CompanyHomePageFragment newInstance() {
        CompanyHomePageFragment fragment = new CompanyHomePageFragment();
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The appointer's teardown runs after the fragment's own, and it was built holding this
        // fragment as its view.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, and the base class receives it in the place of
        // the container argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_company_home_page, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mCompanyInfoBannerAdapter = new CompanyInfoBannerAdapter(getBaseActivity(), rootView);
        tv_company_name = (TextView) Views.find(rootView, R.id.tv_company_name);
        tv_company_address = (TextView) Views.find(rootView, R.id.tv_company_address);
        group = (RadioGroup) Views.find(rootView, R.id.group);
        rb_one = (RadioButton) Views.find(rootView, R.id.rb_one);
        rb_two = (RadioButton) Views.find(rootView, R.id.rb_two);
        // mViewPager is looked up only after this listener is set, so the listener depends on no
        // button being checked before initView finishes.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.indexOfChild(group.findViewById(checkedId));
                // Only the two known ids act: rb_one selects page 0 and rb_two page 1, and the
                // chosen label is set to 17dip while the other drops to 15dip.
                if (checkedId == R.id.rb_one) {
                    mViewPager.setCurrentItem(0);
                    rb_one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    rb_two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else if (checkedId == R.id.rb_two) {
                    mViewPager.setCurrentItem(1);
                    rb_one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    rb_two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                }
            }
        });
        mViewPager = (ViewPager) Views.find(rootView, R.id.viewpager_content);
    }

    @Override
    public void loadData() {
        // A missing "key_id" extra yields 0, which is still sent to the appointer.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        appointer.getCompanyInfo(mId);
    }

    public void respCompanyInfo(CompanyInfoVo bean) {
        // An empty or null picture string leaves the banner adapter untouched; otherwise each
        // piece of the split becomes one BannerVo carrying only its image URL.
        if (!TextUtils.isEmpty(bean.picture)) {
            String[] split = F.splitPicture(bean.picture);
            List<BannerVo> bannerVos = new ArrayList<>();
            for (String url : split) {
                BannerVo bannerVo = new BannerVo();
                bannerVo.imageUrl = url;
                bannerVos.add(bannerVo);
            }
            mCompanyInfoBannerAdapter.setData(bannerVos);
        }
        tv_company_name.setText(bean.name);
        tv_company_address.setText(bean.address);
        // A new pager adapter is built for each response, and both pages receive this same record.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), bean);
        // With only two pages, a limit of one keeps the page beside the current one alive, so both
        // pages stay loaded.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // When rb_one is not already checked, this fires the listener, which moves the pager to
        // page 0 and sizes the two labels.
        group.check(R.id.rb_one);
    }

    /**
     * Maps position 0 to the introduction page and any other position to the jobs page, while
     * getCount fixes the total at two.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        CompanyInfoVo data;

        public SectionsPagerAdapter(FragmentManager fm, CompanyInfoVo data) {
            super(fm);
            this.data = data;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return CompanyIntroduceSubFragment.newInstance(data);
            } else {
                return CompanyJobSubFragment.newInstance(data);
            }

        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
