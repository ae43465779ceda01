/*
 * Shows a product's HTML description in a WebView. newInstance packs the product id and
 * GoodsInfoVo into arguments, and onCreate reads them back. loadData configures the WebView first,
 * then, if the description is not empty, rewrites the HTML with jsoup so image paragraphs are
 * centred and images fit the width. It loads the result as a string. JSHook holds two methods
 * callable from page script.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.GoodsInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.luck.picture.lib.tools.ScreenUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TakeoutGoodInfoSubFragment extends ParkBaseFragment {
    /**
     * The bean goes in as Serializable, so it survives fragment recreation with the arguments.
     */
    public static TakeoutGoodInfoSubFragment newInstance(int id, GoodsInfoVo goodsInfoVo) {
        TakeoutGoodInfoSubFragment fragment = new TakeoutGoodInfoSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_id", id);
        bundle.putSerializable("KEY_BEAN", goodsInfoVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Must be non-null: loadData reads its description directly.
        mGoodsInfoVo = (GoodsInfoVo) bundle.getSerializable("KEY_BEAN");
        goodId = bundle.getInt("key_id");
    }

    private int goodId;
    private GoodsInfoVo mGoodsInfoVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_takeout_good_info_sub, container, false), savedInstanceState);
    }

    private WebView webView;
    private Button btn_submit;
    private TextView tv_introduce;
    private LinearLayout ll_visit1;//跟随滚动
    private LinearLayout ll_visit2;//跟随滚动

    @Override
    protected void initView(View rootView) {
        webView = rootView.findViewById(R.id.webView);
    }

    @Override
    public void loadData() {
        setWebSettings();
        // An empty or null description leaves the WebView blank.
        String data = mGoodsInfoVo.description;
        if (!TextUtils.isEmpty(data)) {
            respBannerInfo(data);
        }
    }


    /**
     * Called from loadData before any content is loaded, so these settings apply to the
     * description page.
     */
    private void setWebSettings() {

        WebSettings mWebSettings = webView.getSettings();

        //布局算法
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //支持js
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);//支持缩放
        mWebSettings.setBuiltInZoomControls(false);//不启用内置缩放装置

        //设置可以访问文件
        mWebSettings.setAllowFileAccess(true);
        //webView自适应手机屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSavePassword(false);//不保存密码

        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setAppCacheEnabled(true);

        //开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        //缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            /**
             * 允许在https页面中加载http图片
             * 设置混合内容
             */
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // Replaces the default client; on any certificate error the load is cancelled instead of
        // proceeding.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                handler.cancel();//拒绝无效证书
            }
        });

    }


    /////////////////////////////// 响应方法 ///////////////////////////////

    public void respBannerInfo(final String data) {
        String newData = getNewData(data);
        // With a null base URL the page has no origin to resolve relative links against, so images
        // need absolute URLs.
        webView.loadDataWithBaseURL(null, newData, "text/html", "utf-8", null);


    }


    /**
     * 返回修改过后的html数据
     */
    private String getNewData(String data) {
        Document document = Jsoup.parse(data);
        // Selects every paragraph holding an img at any depth; its whole inline style is replaced,
        // e.g. on a 1080-pixel-wide screen max-width becomes "1080px".
        Elements elements = document.select("p:has(img)");
        for (Element element : elements) {
            element.attr("style", "text-align:center");
            element.attr("max-width",String.valueOf( ScreenUtils.getScreenWidth(getContext()) + "px"))
                   .attr("height", "auto");
        }

        // Second pass over all images; their inline style is overwritten with
        // max-width:100%;height:auto so they shrink to the column width.
        elements = document.select("img");
        for (Element element : elements) {
            element.attr("max-width", "100%").attr("height", "auto");
            element.attr("style", "max-width:100%;height:auto");
        }
        Log.i("newData:", document.toString());
        return document.toString();
    }

    /////////////////////////////// JS 回调 ///////////////////////////////

    /**
     * 必须在方法上面注解 @JavascriptInterface,否则无法被JS调用
     * <p>
     * JS 调用 Java
     */
    public class JSHook {
        @JavascriptInterface
        public void completeFn() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }

        @JavascriptInterface
        public void showAndroid() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("showAndroid");
                    getBaseActivity().setToolBarTitle("改变标题showAndroid");
                }
            });
        }
    }


}
