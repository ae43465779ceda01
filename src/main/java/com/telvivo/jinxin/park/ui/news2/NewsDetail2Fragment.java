/*
 * Shows one news item: its title, read count and time, HTML body in a WebView, like and comment
 * counts, and a one-page ViewPager holding the comment list. onCreate takes the item id from the
 * host activity's intent, and loadData shows loading and passes that id to the appointer.
 * respNewsInfo fills the header and wires the like and comment buttons. Each successful like or
 * comment edits the cached News2Vo, redraws the counts and queues a snapshot in UserLikeDataSync,
 * which is flushed in onDestroy.
 */
package com.telvivo.jinxin.park.ui.news2;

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
import com.telvivo.jinxin.park.model.network.resp.ForInquiriesAppVo;
import com.telvivo.jinxin.park.model.network.resp.News2Vo;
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

/**
 * des: 资讯详情
 */
public class NewsDetail2Fragment extends ParkBaseFragment {

    private TextView tv_title;
    private TextView tv_time;
    private WebView tv_content;
    private TextView tv_comment;
    private TextView tv_zan;
    private TextView tv_zan_count;
    private TextView tv_readcnt;
    private LinearLayout ll_head_content;

    /**
     * Built with this fragment as its view, and torn down in onDestroy.
     */
    private NewsDetail2Appointer appointer = new NewsDetail2Appointer(this);


    public static NewsDetail2Fragment newInstance() {
        return new NewsDetail2Fragment();
    }
    private int mId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the activity's intent, not from fragment arguments, with default 0; it keys
        // every request, the comment list page and each sync snapshot.
        mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
        // Runs after the appointer is torn down and flushes every like or comment change collected
        // through addChange during this screen's life.
        mUserLikeDataSync.updateChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mBaseView = inflater.inflate(R.layout.fragment_news_detail, container, false);

        return super.onCreateView(inflater, mBaseView,savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        tv_title = Views.find(rootView, R.id.tv_title);
        tv_time = Views.find(rootView, R.id.tv_time);
        tv_readcnt = Views.find(rootView, R.id.tv_readcnt);
        tv_content = Views.find(rootView, R.id.tv_content);
        tv_comment = Views.find(rootView, R.id.tv_comment);
        // tv_pin_count is declared lower down but must be bound here, before updateCommentZanUI
        // can run.
        tv_pin_count = Views.find(rootView, R.id.tv_pin_count);
        ll_head_content = Views.find(rootView, R.id.ll_head_content);
        tv_zan = Views.find(rootView, R.id.tv_zan);
        tv_zan_count = Views.find(rootView, R.id.tv_zan_count);

        mViewPager = Views.find(rootView,R.id.viewpager_content);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // The adapter has only one page, so this limit keeps that page alive and no more.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        // The listener only logs the offset; it changes no layout.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.I("AppBarLayout", "onOffsetChanged:" + verticalOffset);
            }
        });
        // Must run after tv_content is bound, because it configures that WebView's settings and
        // client.
        setWebview();

    }

    private ViewPager mViewPager;

    private void refreshData(){
        appointer.user_getNewsInfo(mId);
    }

    /**
     * Moves the app bar by the head content's top position, so a head at Y=120 gives offset -120;
     * it does nothing unless the layout behavior is an AppBarLayout.Behavior.
     */
    public void scrollToTop() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -ll_head_content.getY());
        }
    }
    @Override
    public void loadData() {
        visibleLoading();
        refreshData();
    }

    private News2Vo mNews2Vo;

    public void respNewsInfo(ForInquiriesAppVo result) {
        // A null or empty result leaves the views as they were; only the first entry of
        // informations is used.
        if (result == null || result.informations == null || result.informations.size() == 0){
            return;
        }
        mNews2Vo = result.informations.get(0);
        tv_title.setText(mNews2Vo.title);
        tv_readcnt.setText(mNews2Vo.readCnt+"人浏览");
        tv_time.setText(mNews2Vo.createTime);
        loadWebInfo(mNews2Vo.content);

        updateCommentZanUI();

        // Listeners are set on every response, so a refresh replaces the earlier ones, which read
        // the current mNews2Vo field.
        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage())return;
                // Toggles the liked state: isLike 1 requests 0, and any other value requests 1.
                final int islike = mNews2Vo.isLike == 1?0:1;
                appointer.user_doNewsLike(mId, islike, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... args) {
                        // If the cached state already equals the requested one, for example after
                        // two quick taps, the count is not changed a second time.
                        if (mNews2Vo.isLike == islike) return;
                        mNews2Vo.isLike = islike;
                        // For likeCnt 5, liking gives 6 and unliking gives 4.
                        mNews2Vo.likeCnt = (islike==1)?mNews2Vo.likeCnt+1:mNews2Vo.likeCnt-1;
                        updateCommentZanUI();
                        updateDataSync();
                    }
                });
            }
        });

        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage())return;
                showComment();
            }
        });
    }

    private TextView tv_pin_count;
    private void updateCommentZanUI(){
        if (mNews2Vo == null)return;

        // INVISIBLE rather than GONE, so a zero count hides the badge but keeps its space.
        tv_pin_count.setVisibility(mNews2Vo.commentCnt > 0?View.VISIBLE:View.INVISIBLE);
        tv_pin_count.setText(""+mNews2Vo.commentCnt);
        tv_zan_count.setVisibility(mNews2Vo.likeCnt > 0 ? View.VISIBLE:View.INVISIBLE);
        tv_zan_count.setText(""+mNews2Vo.likeCnt);
        // The selected state draws the like icon and follows isLike == 1.
        tv_zan.setSelected(mNews2Vo.isLike == 1);
    }

    /**
     * Collects like and comment snapshots through addChange; updateChange in onDestroy sends them
     * on.
     */
    private UserLikeDataSync mUserLikeDataSync = new UserLikeDataSync(1);
    private void updateDataSync(){
        if (mNews2Vo == null)return;
        // Snapshot taken after the local counts change, so it holds the values now on screen.
        UserLikeData userLikeData = new UserLikeData(mId, mNews2Vo.isLike, mNews2Vo.likeCnt, mNews2Vo.commentCnt);
        mUserLikeDataSync.addChange(userLikeData);
    }
    public void setWebview() {
        WebSettings settings = tv_content.getSettings();
        //设置适应Html5的一些方法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持缩放
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能

        //适配5.0不允许http和https混合使用情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets pages load some http resources inside
            // https content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Only SSL errors are handled here; other page events use the default WebViewClient
        // behaviour.
        tv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时拒绝加载
                handler.cancel();
            }
        });

    }

    /**
     * Despite its name, the argument is the news HTML body. It is rewritten by getNewData and
     * loaded with a null base URL as UTF-8 text/html.
     */
    public void loadWebInfo(String url) {
        String newData = getNewData(url);
        tv_content.loadDataWithBaseURL(null, newData, "text/html", "utf-8", null);
    }

    private String getNewData(String htmlText) {
        // A null body stays null and goes to the WebView as null data.
        if (htmlText == null) {
            return null;
        }
        Document parse = Jsoup.parse(htmlText);
        //处理图片
        Elements yy = parse.select("p:has(img)");
        for (Element mm : yy) {
            mm.attr("style", "text-align:center");
            mm.attr("max-width", ScreenUtils.getScreenWidth(getContext()) + "px").attr("height", "auto");
        }
        Elements img = parse.select("img");
        for (Element element : img) {
            element.attr("max-width", "100%").attr("height", "auto");
            // Replaces any inline style the image had, so CSS caps it at the container width and
            // keeps its aspect ratio.
            element.attr("style", "max-width:100%;height:auto");
        }
        // Logs the whole rewritten document; the markup is serialised again for the return value.
        Log.i("newData:", parse.toString());
        return parse.toString();

    }

    private AppBarLayout appBarLayout;

    private CommentEditBottomPop editBottomPop;
    private NewsCommentList2Fragment mNewsCommentListFragment;
    public void showComment() {
        // The popup is built once and reused until a comment succeeds; then it is cleared, so the
        // next open starts empty.
        if (editBottomPop == null) {
            editBottomPop = new CommentEditBottomPop(getBaseActivity(), "说点什么吧...", new CommentEditBottomPop.OnCommentEditListener() {
                @Override
                public void onComment(String content) {
                    appointer.user_doNewsComment(mId, content, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... args) {
                            editBottomPop = null;
                            // Reloads the comment page if it is known, then raises commentCnt
                            // locally instead of fetching the item again.
                            if (mNewsCommentListFragment != null)mNewsCommentListFragment.loadData();
                            if (mNews2Vo != null) mNews2Vo.commentCnt ++;
                            updateCommentZanUI();
                            updateDataSync();
                        }
                    });
                }
            });
        }
        // Each call shows the cached popup through a new builder and opens the keyboard; the
        // callback overrides nothing.
        new XPopup.Builder(getBaseActivity())
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                })
                .asCustom(editBottomPop)
                .show();
    }

    /**
     * Pager with a single page for the comment list of mId.
     */
    private class  SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // getItem runs only when the fragment manager has no fragment for this page
                    // yet; the reference is kept so new comments can reload it.
                    NewsCommentList2Fragment fg = NewsCommentList2Fragment.newInstance(mId);
                    mNewsCommentListFragment = fg;
                    return fg;
            }
            // Fallback for other positions, unreached while getCount returns 1.
            return AsDemoEmptyFragment.newInstance();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // After a restore the manager returns the existing fragment without calling getItem,
            // so the reference is taken again here.
            if (position == 0 && item instanceof NewsCommentList2Fragment) {
                mNewsCommentListFragment = (NewsCommentList2Fragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {

            return 1;
        }

    }
}
