/*
 * Builds the first navigation tab's home screen: a banner, a module grid, a news list, a rotating
 * notice marquee, an unread-message badge and four service-category tiles. One refresh batch asks
 * the appointer for category PDFs, banners, the user's modules, notices and news. That batch runs
 * on first load, on pull-to-refresh, after login and on a NaviTab1Refresh event, while the unread
 * count is fetched separately on every resume. The public resp/set methods take the returned lists
 * and push them into the three adapters, the marquee, the badge or the category fields. initView
 * must run before any of those methods, because they use the views and adapters it creates.
 */
package com.telvivo.jinxin.park.ui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.CategoryPdfVo;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.model.network.resp.NoticeVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.AfficheNoticePopup;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.ui.navigation.adapter.NaviBannerAdapter;
import com.telvivo.jinxin.park.ui.navigation.adapter.NaviNewsAdapter;
import com.telvivo.jinxin.park.ui.navigation.adapter.NaviTypeAdapter;
import com.telvivo.jinxin.park.widget.marqueen.MarqueeFactory;
import com.telvivo.jinxin.park.widget.marqueen.MarqueeView;
import com.telvivo.jinxin.park.widget.marqueen.SimpleNoticeMF;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class NaviTab1Fragment extends ParkBaseFragment {

    /**
     * Built at field initialisation with this fragment as its view, so it exists before any
     * lifecycle callback calls it.
     */
    private NaviTab1Appointer appointer = new NaviTab1Appointer(this);

    public static NaviTab1Fragment newInstance() {
        NaviTab1Fragment fragment = new NaviTab1Fragment();
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The unread count is not part of setRefresh, so this is what updates the badge each time
        // the tab comes back to the foreground.
        appointer.user_getNotReadMessageCnt();
    }


    private LinearLayout ll_title_tab;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_tab1, container, false);
        // The inflated layout is handed to the base class as its parent group, and the view that
        // call returns, not the raw inflation, becomes the fragment root.
        view = super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        ll_title_tab = (LinearLayout) Views.find(rootView, R.id.ll_title_tab);
        // Top padding equal to the status bar height pushes the title row below the status bar.
        ll_title_tab.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity()), 0, 0);
        mSwiperefreshlayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeColors(F.getColorSchemeColors());
        mSwiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefresh();
                // The spinner is cleared on a fixed 800 ms timer posted on the title row, not when
                // the requests finish, so it stops even while a request is still pending or has
                // failed.
                ll_title_tab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwiperefreshlayout.setRefreshing(false);
                    }
                }, 800);
            }
        });

        // Each adapter gets the root view, so each can reach its own part of the layout.
        mNaviBannerAdapter = new NaviBannerAdapter(getBaseActivity(), rootView);
        mNaviTypeAdapter = new NaviTypeAdapter(getBaseActivity(), rootView);
        mNaviNewsAdapter = new NaviNewsAdapter(getBaseActivity(), rootView);


        marquee_view = (MarqueeView) Views.find(rootView, R.id.marquee_view);
        tv_msg_count = (TextView) Views.find(rootView, R.id.tv_msg_count);

        ll_catepdf_one = (LinearLayout) Views.find(rootView, R.id.ll_catepdf_one);
        ll_catepdf_two = (LinearLayout) Views.find(rootView, R.id.ll_catepdf_two);
        ll_catepdf_three = (LinearLayout) Views.find(rootView, R.id.ll_catepdf_three);
        ll_catepdf_four = (LinearLayout) Views.find(rootView, R.id.ll_catepdf_four);

        Views.find(rootView, R.id.tv_msg_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginAfficheListActivity(getBaseActivity());
            }
        });

        Views.find(rootView, R.id.tv_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the message page requires a login; when isUnLoginWithPage returns true
                // the click goes no further. The notice list and news pages are not guarded this
                // way.
                if (isUnLoginWithPage()) {
                    return;
                }
                AppPageDispatch.beginMessageIndexActivity(getBaseActivity());
            }
        });
        Views.find(rootView, R.id.tv_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 must match the check in onActivityResult, or the scan result is
                // ignored.
                AppPageDispatch.beginQrCodeScanActivity(NaviTab1Fragment.this,100);
            }
        });
        Views.find(rootView, R.id.tv_news_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNewsMainActivity(getBaseActivity());
            }
        });

        Views.find(rootView, R.id.ll_travel_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginWxRuikaLaunch(getBaseActivity(), "");
            }
        });

        Views.find(rootView, R.id.ll_starbucks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage()) {
                    return;
                }
                AppPageDispatch.beginTakeoutMacketDetailActivity(getBaseActivity(), 7);
            }
        });

        Views.find(rootView, R.id.ll_zhaoshan_temp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnopenAlertDialog();
            }
        });
    }

    @Override
    public void loadData() {
        setRefresh();
    }


    /**
     * Issues five appointer requests one after another without waiting between them.
     */
    private void setRefresh() {
        appointer.getCategoryPdfListApp();

        appointer.getBanner();
        appointer.user_getUserModule();
        appointer.getNotice();
        appointer.getIndexNews(null, 1, 100);
    }

    private SwipeRefreshLayout mSwiperefreshlayout;

    private NaviBannerAdapter mNaviBannerAdapter;
    private NaviTypeAdapter mNaviTypeAdapter;
    private NaviNewsAdapter mNaviNewsAdapter;
    private MarqueeView marquee_view;
    private TextView tv_msg_count;
    /**
     * A null list is ignored, so the news already shown stays on screen.
     */
    public void respListData(List<NewsVo> listVo) {
        if(listVo == null){
            return;
        }
        mNaviNewsAdapter.setData(listVo);
    }

    /**
     * Turns each notice's content into one marquee line, keeping the list order. Each call builds
     * a new factory and restarts flipping with a 6000 ms interval, so two notices alternate every
     * 6 seconds. A null list leaves the current marquee untouched.
     */
    public void setMarqueeText(List<NoticeVo> list){
        if(list == null){
            return;
        }
        List<String> noticesInfo = new ArrayList<>();
        for (NoticeVo vo : list) {
            noticesInfo.add(vo.content);
        }


        final MarqueeFactory marqueeFactory = new SimpleNoticeMF(getContext());
        marquee_view.setInterval(6000);
        marquee_view.setMarqueeFactory(marqueeFactory);
        marquee_view.startFlipping();
        // Tapping a line opens a popup with that line's text.
        marqueeFactory.setOnItemClickListener((marqueeView, textView) -> {
            showAffichePop(textView.getData());
        });
        // Data is set last, after the interval, factory and click listener are already in place.
        marqueeFactory.setData(noticesInfo);
    }

    private void showAffichePop(String msg) {
        XPopup.Builder builder = new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true);
        AfficheNoticePopup popupView = (AfficheNoticePopup) builder.asCustom(new AfficheNoticePopup(getBaseActivity(), msg));
        popupView.show();
    }

    public void setMsgCnt(int cnt){
        // INVISIBLE keeps the badge's space in the layout. A count of 0 hides it but still sets
        // the text to "0", and a count of 5 shows "5".
        tv_msg_count.setVisibility(cnt <= 0 ? View.INVISIBLE : View.VISIBLE);
        tv_msg_count.setText(cnt + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner launched with request code 100 and finishing with RESULT_OK is handled
        // here. Its text comes from the "content" extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // With no extras, the scan is dropped without any toast.
            if (bundle == null) {
                return;
            }
            String result = bundle.getString("content");
            // A missing or empty "content" value gives an error toast; otherwise the scanned text
            // itself is shown as the toast.
            if (TextUtils.isEmpty(result)) {
                showToast("无效二维码");
            } else {
                showToast(result);
            }
        }
    }

    public void respBanner(List<BannerVo> result) {
        // The list is passed on unchanged; any handling of null or empty input happens in the
        // banner adapter.
        mNaviBannerAdapter.setData(result);
    }

    public void respModule(List<ModuleVo> result) {
        // The list is passed on unchanged to the module grid adapter.
        mNaviTypeAdapter.setDate(result);
    }

    @Override
    protected void onLogin() {
        // Re-runs the whole batch so that data requested before login is fetched again.
        setRefresh();
    }

    /**
     * Shows a confirm-only alert with an accent-coloured confirm button, used for entries that
     * cannot be opened yet. Both listener callbacks return false, and the dismiss callback does
     * nothing.
     */
    private void showUnopenAlertDialog() {
        MessageAlertPopup.MsgPopConfigure configureLBS = new MessageAlertPopup.MsgPopConfigure();
        configureLBS.content = "暂未开放，敬请期待哦!!!";
        configureLBS.cancle = "取消";
        configureLBS.confirm = "确定";
        configureLBS.confirmColorRes = R.color.colorAccent;
        configureLBS.isOnlyConfirm = true;
        XPopup.Builder builder = new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                });
        MessageAlertPopup popupView = (MessageAlertPopup) builder.asCustom(new MessageAlertPopup(getBaseActivity(), configureLBS, new MessageAlertPopup.OnMsgAlertListener() {
            @Override
            public boolean onConfirm() {
                return false;
            }

            @Override
            public boolean onCancle() {
                return false;
            }
        }));
        popupView.show();
    }


    @Override
    protected void onEventModelObject(EventModelObject event) {
        // The event type is matched by exact string; any other event is ignored.
        if (event.getType().equals("NaviTab1Refresh")) {
            setRefresh();
        }
    }

    private LinearLayout ll_catepdf_one;
    private LinearLayout ll_catepdf_two;
    private LinearLayout ll_catepdf_three;
    private LinearLayout ll_catepdf_four;
    private CategoryPdfVo categoryPdf1;
    private CategoryPdfVo categoryPdf2;
    private CategoryPdfVo categoryPdf3;
    private CategoryPdfVo categoryPdf4;
    /**
     * Keeps the entries with ids 1 to 4 and drops any other id. A later duplicate id overwrites an
     * earlier one. Fields are never cleared, so an id missing from a later response keeps its old
     * entry. A null list returns before any listener is attached, so the tiles ignore clicks until
     * a non-null list arrives. Example: a list with ids 1 and 3 makes tile one open with entry 1
     * and tile four do nothing, while tiles two and three open with null.
     */
    public void respCategoryPdf(List<CategoryPdfVo> result) {
        if(result == null){
            return;
        }
        for (CategoryPdfVo categoryPdfVo : result) {
            if(categoryPdfVo.id == 1){
                categoryPdf1 = categoryPdfVo;
            }else if(categoryPdfVo.id == 2){
                categoryPdf2 = categoryPdfVo;
            }else if(categoryPdfVo.id == 3){
                categoryPdf3 = categoryPdfVo;
            }else if(categoryPdfVo.id == 4){
                categoryPdf4 = categoryPdfVo;
            }
        }

        ll_catepdf_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the most recent response is used even though
                // the listener is attached again on each call.
                CategoryPdfVo pdfVo = categoryPdf1;
                if(pdfVo == null){
                    return;
                }
                AppPageDispatch.beginNewsMain2Activity(getBaseActivity(), "招商服务", 1, pdfVo);
            }
        });
        ll_catepdf_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles two and three never look at their stored entries and always open with
                // null.
                AppPageDispatch.beginNewsMain2Activity(getBaseActivity(), "人才服务", 2, null);
            }
        });
        ll_catepdf_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNewsMain2Activity(getBaseActivity(), "企业服务", 3, null);
            }
        });
        ll_catepdf_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tile four, like tile one, does nothing until an entry with id 4 has arrived.
                CategoryPdfVo pdfVo = categoryPdf4;
                if(pdfVo == null){
                    return;
                }
                AppPageDispatch.beginNewsMain2Activity(getBaseActivity(), "孵化服务", 4, pdfVo);
            }
        });
    }
}
