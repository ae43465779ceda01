/*
 * Shows the company area: a banner, a one-page pager holding a CompanyListSubFragment, and a
 * filter bar with three taps that open filter popups. The banner comes from appointer.getBanner in
 * loadData and arrives through respBanner. The industry and building lists are fetched on first
 * use, cached in fields and reused. Each popup is built once, then shown again on later taps.
 * Every popup passes the chosen titles to the pager's current list page.
 */
package com.telvivo.jinxin.park.ui.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.FilterData;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.company.adapter.CompanyBannerAdapter;
import com.telvivo.jinxin.park.ui.dialog.CompanyAllFilterPopup;
import com.telvivo.jinxin.park.ui.dialog.CompanyGridFilterPopup;
import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class CompanyMainFragment extends ParkBaseFragment {

    public static CompanyMainFragment newInstance() {
        return new CompanyMainFragment();
    }

    private View fl_filter;
    private TextView tv_industry;
    private TextView tv_build;
    private TextView tv_all;
    private TextView tv_search;

    private CompanyBannerAdapter mCompanyBannerAdapter;
    private AppBarLayout appBarLayout;
    private ViewPager mViewPager;
    /**
     * The pager's only page, which receives every filter choice; it stays null until the adapter
     * creates or restores the page, so each popup callback checks it first.
     */
    private CompanyListSubFragment mCompanyListSubFragment;
    private CompanyGridFilterPopup mIndustryFilterPopup;
    private CompanyGridFilterPopup mBuildFilterPopup;
    private CompanyAllFilterPopup mAllFilterPopup;
    /**
     * The appointer is built with this fragment as its view, at field initialisation, before any
     * view exists.
     */
    private CompanyMainAppointer appointer = new CompanyMainAppointer(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, then handed to the base class's
        // onCreateView as its ViewGroup argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_company_main_list, container, false), savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {
        fl_filter = Views.find(rootView, R.id.fl_filter);
        tv_industry = (TextView) Views.find(rootView, R.id.tv_industry);
        tv_build = (TextView) Views.find(rootView, R.id.tv_build);
        tv_all = (TextView) Views.find(rootView, R.id.tv_all);
        tv_search = (TextView) Views.find(rootView, R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginCompanySearchActivity(getBaseActivity());
            }
        });
        mCompanyBannerAdapter = new CompanyBannerAdapter(getBaseActivity(), rootView);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        mViewPager = (ViewPager) Views.find(rootView, R.id.viewpager_content);
        // The child fragment manager keeps the list page nested within this fragment's lifecycle.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        mViewPager.setOffscreenPageLimit(1);
        // Setting the adapter makes the pager create or restore its page through instantiateItem,
        // which stores the page in mCompanyListSubFragment for the filter callbacks.
        mViewPager.setAdapter(mSectionsPagerAdapter);


        Views.find(rootView, R.id.fl_industry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap the list is fetched with a progress indicator showing, and the
                // popup opens from the response callback; later taps reuse the cached list and
                // open it at once.
                if (mIndustryDatas == null) {
                    showProgress();
                    appointer.getIndustryList(new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... t) {
                            // The first response argument is cast to a list of FilterData without
                            // a check.
                            mIndustryDatas = (List<FilterData>) t[0];
                            popupIndustryFilterView(tv_industry);
                        }
                    });
                } else {
                    popupIndustryFilterView(tv_industry);
                }
            }
        });
        Views.find(rootView, R.id.fl_build).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuildDatas == null) {
                    showProgress();
                    appointer.getBuildList(new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... t) {
                            mBuildDatas = (List<FilterData>) t[0];
                            popupBuildFilterView(tv_build);
                        }
                    });
                } else {
                    popupBuildFilterView(tv_build);
                }
            }
        });
        Views.find(rootView, R.id.fl_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests whichever lists are missing, and each reply tries to open the popup.
                // popupGuimoFilterView returns early until both lists exist. Example: with neither
                // list cached, two requests go out; the first reply returns early and the second
                // opens the popup.
                if (mIndustryDatas == null) {
                    showProgress();
                    appointer.getIndustryList(new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... t) {
                            mIndustryDatas = (List<FilterData>) t[0];
                            popupGuimoFilterView(tv_all);
                        }
                    });
                }
                if (mBuildDatas == null) {
                    showProgress();
                    appointer.getBuildList(new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... t) {
                            mBuildDatas = (List<FilterData>) t[0];
                            popupGuimoFilterView(tv_all);
                        }
                    });
                }
                // True only when both lists were already cached at tap time, so no request is
                // pending.
                if (mIndustryDatas != null && mBuildDatas != null) {
                    popupGuimoFilterView(tv_all);
                }

            }
        });
    }


    @Override
    public void loadData() {
        appointer.getBanner();
    }

    /**
     * Needs the banner adapter created in initView, so it must not run before initView.
     */
    public void respBanner(List<BannerVo> list) {
        mCompanyBannerAdapter.setData(list);
    }


    public void popupIndustryFilterView(final TextView txView) {
        // Both grid popups are anchored to the filter bar, not to the tapped tab.
        View view = fl_filter;

        // The tab stays selected while its popup is open, and the onDismiss callback clears it.
        txView.setSelected(true);
        // Built only once: the data list and the txView captured by onDismiss are those of the
        // first call, and later calls just show the cached popup.
        if (mIndustryFilterPopup == null) {
            mIndustryFilterPopup = (CompanyGridFilterPopup) new XPopup.Builder(getContext())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            txView.setSelected(false);
                        }
                    })
                    .atView(view)
                    .offsetY(0).hasShadowBg(true)
                    .asCustom(new CompanyGridFilterPopup(getContext(), mIndustryDatas, new CompanyGridFilterPopup.OnFilterPopupListener() {
                        @Override
                        public void onClick(int type, String title) {
                            if (mCompanyListSubFragment != null) {
                                mCompanyListSubFragment.setFilterIndustry(title);
                            }
                        }
                    }));
        }
        mIndustryFilterPopup.show();
    }


    public void popupBuildFilterView(final TextView txView) {

        View view = fl_filter;


        txView.setSelected(true);
        // Same pattern as the industry popup, except that the chosen title goes to setFilterBuild.
        if (mBuildFilterPopup == null) {
            mBuildFilterPopup = (CompanyGridFilterPopup) new XPopup.Builder(getContext())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            txView.setSelected(false);
                        }
                    })
                    .atView(view)
                    .offsetY(0).hasShadowBg(true)
                    .asCustom(new CompanyGridFilterPopup(getContext(), mBuildDatas, new CompanyGridFilterPopup.OnFilterPopupListener() {
                        @Override
                        public void onClick(int type, String title) {
                            if (mCompanyListSubFragment != null) {
                                mCompanyListSubFragment.setFilterBuild(title);
                            }

                        }
                    }));
        }
        mBuildFilterPopup.show();
    }


    /**
     * Cached filter lists; each stays null until its first fetch or first build, and the null
     * checks decide when to fetch.
     */
    private List<FilterData> mIndustryDatas;
    private List<FilterData> mBuildDatas;
    private List<FilterData> mGuimoDatas;

    public void popupGuimoFilterView(final TextView txView) {
        // Both fetched lists are required, and this early return is what lets either reply in the
        // fl_all handler call here safely.
        if (mIndustryDatas == null || mBuildDatas == null) {
            return;
        }

        // Four fixed options with ids 1 to 4, built once and reused.
        if (mGuimoDatas == null) {
            mGuimoDatas = new ArrayList<>();
            mGuimoDatas.add(new FilterData(1, "10人以下"));
            mGuimoDatas.add(new FilterData(2, "10-100人"));
            mGuimoDatas.add(new FilterData(3, "100-500人"));
            mGuimoDatas.add(new FilterData(4, "500以上"));
        }

        txView.setSelected(true);

        // Unlike the grid popups, it has no anchor view; it takes all three lists and returns the
        // three chosen titles together.
        if (mAllFilterPopup == null) {
            mAllFilterPopup = (CompanyAllFilterPopup) new XPopup.Builder(getContext())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            txView.setSelected(false);
                        }
                    })
                    .hasShadowBg(true)
                    .asCustom(new CompanyAllFilterPopup(getContext(), mIndustryDatas, mBuildDatas, mGuimoDatas, new CompanyAllFilterPopup.OnFilterPopupListener() {
                        @Override
                        public void onClick(String industry, String build, String guimo) {
                            if (mCompanyListSubFragment != null) {
                                mCompanyListSubFragment.setFilterAll(industry, build, guimo);
                            }

                        }
                    }));
        }
        mAllFilterPopup.show();


    }


    private class SectionsPagerAdapter extends FragmentPagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Runs only when the fragment manager has no saved page for this position; it records
            // the new page for the filter callbacks.
            CompanyListSubFragment fragment = CompanyListSubFragment.newInstance();
            mCompanyListSubFragment = fragment;
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Also runs when the pager reuses a restored page, so the reference is kept current.
            Object item = super.instantiateItem(container, position);
            mCompanyListSubFragment = (CompanyListSubFragment) item;
            return item;
        }

        @Override
        public int getCount() {
            // A single page, so position is always 0.
            return 1;
        }

    }
}
