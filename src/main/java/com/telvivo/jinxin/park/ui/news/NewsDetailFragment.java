/*
 * Shows one news item: its title, read count, time and HTML body in a WebView, a like toggle, a
 * comment count, and a pager holding the comment list. The item id comes from the hosting
 * activity's intent in onCreate. loadData asks NewsDetailAppointer for the item, which calls back
 * into respNewsInfo to fill the views and wire the like and comment buttons. Like and comment
 * successes change the cached NewsVo counts locally instead of reloading, redraw the counters, and
 * record a snapshot in UserLikeDataSync, whose updateChange runs when the fragment is destroyed.
 */
package com.telvivo.jinxin.park.ui.news;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.UserLikeData;
import com.telvivo.jinxin.park.model.bean.UserLikeDataSync;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.CommentEditBottomPop;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailFragment extends ParkBaseFragment {

    public static NewsDetailFragment newInstance() {
        return new NewsDetailFragment();
    }

    private NewsDetailAppointer appointer = new NewsDetailAppointer(this);

    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_readcnt;
    private WebView tv_content;

    private TextView tv_comment;
    private TextView tv_pin_count;
    private LinearLayout ll_head_content;
    private TextView tv_zan;
    private TextView tv_zan_count;

    private ViewPager mViewPager;
    private AppBarLayout appBarLayout;

    /**
     * Holds the item last delivered by respNewsInfo. Like and comment handlers change its counts
     * in place, and it stays null until the first successful load.
     */
    private NewsVo mNewsVo;

    /**
     * News id from the intent extra "key_id", 0 if missing. It is used for loading, liking,
     * commenting, the comment list and the sync snapshots.
     */
    private int mId;
    private NewsCommentListFragment mNewsCommentListFragment;//用于通信获取评论

    /**
     * Collects the like and comment snapshots made by updateDataSync; updateChange is called on it
     * from onDestroy.
     */
    private UserLikeDataSync mUserLikeDataSync=new UserLikeDataSync(1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id comes from the hosting activity's intent, so this fragment takes no arguments of
        // its own.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();

        // Called once per fragment lifetime, after appointer.onDestroy, with whatever snapshots
        // addChange has recorded.
        mUserLikeDataSync.updateChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        // The inflated layout is given to the base class as its container argument, and the view
        // the base class returns becomes the fragment's root.
        view = super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        tv_title = Views.find(rootView, R.id.tv_title);
        tv_time = Views.find(rootView, R.id.tv_time);
        tv_readcnt = Views.find(rootView, R.id.tv_readcnt);
        tv_content = Views.find(rootView, R.id.tv_content);
        tv_comment = Views.find(rootView, R.id.tv_comment);
        tv_pin_count = Views.find(rootView, R.id.tv_pin_count);
        ll_head_content = Views.find(rootView, R.id.ll_head_content);
        tv_zan = Views.find(rootView, R.id.tv_zan);
        tv_zan_count = Views.find(rootView, R.id.tv_zan_count);
        mViewPager = Views.find(rootView, R.id.viewpager_content);

        FragmentPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);

        appBarLayout = rootView.findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.I("AppBarLayout", "onOffsetChanged:" + verticalOffset);
            }
        });
        setWebview();
    }


    private void refreshData() {
        appointer.user_getNewsInfo(mId);
    }

    public void scrollToTop() {
        // Moves the app bar by the header content's vertical position: with ll_head_content at y =
        // 300, the offset becomes -300. Nothing happens if the layout behavior is not an
        // AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -ll_head_content.getY());
        }
    }

    @Override
    public void loadData() {
        visibleLoading();
        refreshData();
    }


    public void respNewsInfo(NewsVo bean) {
        // A null result leaves the views unfilled and the like and comment buttons without
        // listeners.
        if (bean == null) {
            return;
        }
        mNewsVo = bean;
        tv_title.setText(bean.title);
        tv_readcnt.setText(bean.readCnt + "人浏览");
        tv_time.setText(bean.createTime);
        loadWebInfo(bean.content);
        updateCommentZanUI();
        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage()) {
                    return;
                }
                final int nextLike = mNewsVo.isLike == 1 ? 0 : 1;
                appointer.user_doNewsLike(mId, nextLike, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... objects) {
                        // Skips a response that matches the current state, so two quick taps that
                        // both request 1 add only one like. With isLike 0 and likeCnt 5, the first
                        // response sets 1 and 6, and the second returns here.
                        if (mNewsVo.isLike == nextLike) {
                            return;
                        }
                        mNewsVo.isLike = nextLike;
                        mNewsVo.likeCnt = nextLike == 1 ? mNewsVo.likeCnt + 1 : mNewsVo.likeCnt - 1;
                        updateCommentZanUI();
                        updateDataSync();

                    }
                });
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage()) {
                    return;
                }
                showComment();
            }
        });
    }

    private void updateCommentZanUI() {
        if (mNewsVo == null) return;
        // Zero counts use INVISIBLE rather than GONE, so the badge keeps its space and the layout
        // does not shift.
        tv_pin_count.setVisibility(mNewsVo.commentCnt > 0 ? View.VISIBLE : View.INVISIBLE);
        tv_pin_count.setText("" + mNewsVo.commentCnt);
        tv_zan_count.setVisibility(mNewsVo.likeCnt > 0 ? View.VISIBLE : View.INVISIBLE);
        tv_zan_count.setText("" + mNewsVo.likeCnt);
        // The like button shows as selected only when isLike is exactly 1.
        tv_zan.setSelected(mNewsVo.isLike == 1);
    }

    private void updateDataSync() {
        if (mNewsVo == null) return;

        // The snapshot takes the current id, like state, like count and comment count as values,
        // so later changes to mNewsVo do not alter it.
        UserLikeData mUserLikeData = new UserLikeData(mId, mNewsVo.isLike, mNewsVo.likeCnt, mNewsVo.commentCnt);
        mUserLikeDataSync.addChange(mUserLikeData);
    }

    public void setWebview() {
        //  WebView 初始化
        WebSettings settings = tv_content.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //开启 JavaScript 支持
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);//设置缩放功能
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);

        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setAppCacheEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        /**WebView如果加载的是https的页面或则页面中的部分元素用的是https协议，那么WebView必须设置支持https 加载 **/
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a page loaded over https still show some http content; this
            // setter exists only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        tv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载
                handler.cancel();
            }
        });
    }

    public void loadWebInfo(String content) {
        String newData = getNewData(content);
        tv_content.loadDataWithBaseURL(null, newData, "text/html", "utf-8", null);
    }

    private String getNewData(String data) {

        // Jsoup.parse wraps the fragment in a full html document, so the returned string includes
        // html, head and body tags.
        Document document = Jsoup.parse(data);
        Elements select = document.select("p:has(img)");
        for (Element element : select) {
            // Setting style replaces any inline style the paragraph already had.
            element.attr("style", "text-align:center");
            // These max-width and height values are plain attributes, not CSS. The pixel width is
            // the screen width from ScreenUtils, for example "1080px" on a screen 1080 pixels
            // wide.
            element.attr("max-width", String.valueOf(ScreenUtils.getScreenWidth(getContext()) + "px")).attr("height", "auto");
        }
        Elements imgs = document.select("img");
        for (Element element : imgs) {
            element.attr("max-width", "100%").attr("height", "auto");
            // The style attribute holds the CSS that scales images down to the WebView width,
            // replacing any existing inline style on the img.
            element.attr("style", "max-width:100%;height:auto");
        }

        Log.i("newData:", document.toString());
        return document.toString();
    }

    /**
     * Created on the first showComment and reused afterwards; a successful comment clears it, so
     * the next showComment builds a new one.
     */
    private CommentEditBottomPop editBottomPop;

    public void showComment() {

        if (editBottomPop == null)
            editBottomPop = new CommentEditBottomPop(getBaseActivity(),
                    "说点什么吧...", new CommentEditBottomPop.OnCommentEditListener() {
                @Override
                public void onComment(String content) {
                    appointer.user_doNewsComment(mId, content, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... objects) {
                            editBottomPop = null;
                            // 更新评论列表
                            if (mNewsCommentListFragment != null) {
                                mNewsCommentListFragment.loadData();
                            }
                            // 更新 评论数量
                            if (mNewsVo != null) {
                                // The count is raised by one locally instead of reloading the
                                // item, then redrawn and recorded as a sync snapshot.
                                mNewsVo.commentCnt++;
                            }
                            updateCommentZanUI();
                            updateDataSync();
                        }
                    });
                }
            });
        XPopup.Builder builder = new XPopup.Builder(getBaseActivity()).autoOpenSoftInput(true).setPopupCallback(new SimpleCallback() {});
        builder.asCustom(editBottomPop).show();
    }

    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The comment list is built with mId and kept in mNewsCommentListFragment so
                    // that a new comment can reload it.
                    NewsCommentListFragment fragment = NewsCommentListFragment.newInstance(mId);
                    mNewsCommentListFragment = fragment;
                    return fragment;
                default:
                    return AsDemoEmptyFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // With a count of 1, only position 0 is requested, so the default branch is never
            // reached.
            return 1;
        }
    }
}
