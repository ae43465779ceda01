/*
 * Builds a shared screen frame for subclasses. onCreate runs the language step, then loadView,
 * then loadData, and loadView inflates one base layout that holds a toolbar header, a
 * MultipleStatusView and a body container. Subclasses fill the header and body through
 * getHeadLayout, getBodyLayout or getFragment. The status view's retry click calls reloadData,
 * which by default runs loadData again, and the visible* methods switch that view between its
 * states while closing the loading dialog. The toolbar, padding and background helpers act on
 * views cached by initHeadView, so the ones that read those fields without a check need loadView
 * to have run first.
 */
package com.telvivo.base.lib.ui.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.ui.dialog.MiniLoadingDialogUtils;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.widget.MultipleStatusView;

import java.util.Locale;

/**
 * @Descrption Activity 的基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Used as the log tag when initBodyView reports whether it created a fragment or found a
     * restored one.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected RelativeLayout rl_head;
    protected RelativeLayout rl_body;
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView img_toolbar_bg; //头部背景渐变图

    /**
     * Null until initHeadView looks it up, which is why every state switch checks it first.
     */
    protected MultipleStatusView mMultipleStatusView;

    /**
     * The body layout is inflated into this id, and the first fragment is added to it; an override
     * must name a view that exists in the inflated content.
     */
    protected int getFragmentContainerId() {
        return R.id.fragmentContainer;
    }

    protected ViewGroup getFragmentContainer() {
        return findViewById(getFragmentContainerId());
    }

    /**
     * 获取主体内容的布局资源id
     *
     * @return
     */
    protected int getBodyLayout() {
        // 0 means no body layout, so initBodyView falls back to getFragment.
        return 0;
    }

    /**
     * 设置fragment
     */
    protected Fragment getFragment() {
        // Read only when getBodyLayout returns 0 and the container holds no fragment yet;
        // returning null leaves the body empty.
        return null;
    }

    /**
     * 若要自定义头部布局则在这里设置
     *
     * @return
     */
    protected int getHeadLayout() {
        // A nonzero id hides the default toolbar and inflates this layout into rl_head instead.
        return 0;
    }

    /**
     * 可以设置标题栏名称
     *
     * @return
     */
    public String getToolbarTitle() {
        // Read once, in initHeadView; to change the title later, call setToolBarTitle.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initLocaleLanguage();
        // Views are built before loadData so that data callbacks can use them at once.
        loadView();
        loadData();

    }

    private void initLocaleLanguage() {
        String language = null;
        //设置语言类型
        if (TextUtils.isEmpty(language)) {
            return;
        }

        String country = "";
        if (language.equals("zh_HK")) { //繁体
            language = "zh";
            country = "TW";
        }

        Locale locale = new Locale(language, country);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 1.加载view 的模板
     * 2.初始化body & header  需要重写方法 获取layout id
     * 3.(支持 包含HeadView的)多状态布局
     */
    public void loadView() {
        // Runs the hooks in a fixed order: subclass work before setContentView, the base frame,
        // then work that needs the views.
        doBeforeContentView();
        initBaseContentView();
        doAfterContentView();
    }

    protected void doBeforeContentView() {
    }

    protected void doAfterContentView() {
    }

    public void loadData() {
    }

    /**
     * <pre>
     *     1.默认加载父布局
     *     2.父布局加载 子布局
     * </pre>
     */
    protected void initBaseContentView() {
        setContentView(R.layout.libbase_base_activity);
        setTitle(null);

        initHeadView();
        initBodyView();
    }

    /**
     * The default retry just repeats the first load; override it to retry only part of the work.
     */
    protected void reloadData(View v) {
        loadData();
    }

    /**
     * 加载头部布局
     */
    protected void initHeadView() {
        img_toolbar_bg = findViewById(R.id.img_toolbar_bg);
        // Stays hidden until setImageBgToolbarSrc gives it an image.
        img_toolbar_bg.setVisibility(View.GONE);
        rl_body = findViewById(R.id.rl_body);
        rl_head = findViewById(R.id.rl_head);
        toolbar = findViewById(R.id.toolbar);
        mMultipleStatusView = findViewById(R.id.multiple_status_view);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData(v);
            }
        });
        // Makes the toolbar the action bar, so getSupportActionBar in setToolBarCustomView returns
        // it.
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText(getToolbarTitle());

        int id = getHeadLayout();
        // 0 keeps the default toolbar and its title view.
        if (id == 0) {
            return;
        }

        // The toolbar is hidden, not removed, so getToolbar and the title methods still find it
        // while the custom head is shown.
        toolbar.setVisibility(View.GONE);
        View.inflate(this, id, rl_head);
    }

    /**
     * 添加body视图
     */
    protected void initBodyView() {
        int id = getBodyLayout();
        // A body layout takes priority; when one is set, no fragment is added at all.
        if (id != 0) {
            View.inflate(this, id, getFragmentContainer());
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // 添加第一个Fragment
        if (fm.findFragmentById(getFragmentContainerId()) == null) {
            Fragment fragment = getFragment();
            if (fragment != null) {
                fm.beginTransaction()
                        .add(getFragmentContainerId(), fragment)
                        .commitAllowingStateLoss();
            }
            // Logged even when getFragment returned null and nothing was added.
            Log.e(TAG, "Create new Fragment");
        } else {
            Log.e(TAG, "restore Fragment");
        }
    }

    /**
     * 隐藏头部布局
     */
    protected void hideHeadView() {
        if (rl_head == null) {
            return;
        }
        rl_head.setVisibility(View.GONE);
    }

    /**
     * body 全屏，去掉顶部内边距
     */
    protected void setBodyFullScreen() {
        // Also sets left, right and bottom padding to 0, because setBodyPaddingTop passes 0 for
        // those sides.
        setBodyPaddingTop(0);
    }

    /**
     * 设置头部距顶部的距离
     *
     * @param paddingHead
     */
    protected void setHeadPaddingTop(int paddingHead) {
        if (rl_head == null) {
            return;
        }
        // Left, right and bottom padding are reset to 0, not kept.
        rl_head.setPadding(0, paddingHead, 0, 0);
    }

    /**
     * * 设置body距顶部的距离
     *
     * @param marginBody
     */
    protected void setBodyPaddingTop(int marginBody) {
        if (rl_body == null) {
            return;
        }
        rl_body.setPadding(0, marginBody, 0, 0);
    }

    /**
     * 设置沉浸式状态栏
     */
    protected void setStatusBar() {
        //全透明状态栏
        QMUIStatusBarHelper.translucent(this);
    }

    /**
     * 设置状态栏
     *
     * @param rootView
     */
    public void setStatusbarPadding(ViewGroup rootView) {
        // Pads the given root by the status bar height so its content sits below a bar that
        // setStatusBar made translucent; the other sides become 0.
        rootView.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(this), 0, 0);
    }

    /**
     * 配置渐变背景高度
     *
     * @param height
     */
    public void setImageBgToolbarHeight(int height) {
        // Needs initHeadView to have set img_toolbar_bg, and the image's parent must be a
        // FrameLayout, or the cast throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img_toolbar_bg.getLayoutParams();
        params.height = height;
        img_toolbar_bg.setLayoutParams(params);
    }

    public void setImageBgToolbarSrc(int imgRes) {
        img_toolbar_bg.setVisibility(View.VISIBLE);
        img_toolbar_bg.setBackgroundResource(imgRes);
    }

    public Toolbar getToolbar() {
        // Lazy lookup, so the toolbar can be reached before initHeadView has run.
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
        return toolbar;
    }

    public View setToolBarCustomView(int layoutId) {
        setBackNavigationIcon();

        // Inflated without a parent, so the layout params are given to the action bar below.
        View view = getLayoutInflater().inflate(layoutId, null, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            // With no action bar, the caller still gets the inflated view, but it is not attached
            // anywhere.
            return view;
        }
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        actionBar.setCustomView(view, layoutParams);
        // setDisplayOptions(int) replaces the whole option mask, which turns the title and home
        // flags off; home-as-up is then turned back on so the back icon stays.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);

        return view;
    }

    public View setToolBarCustomView(int layoutId, Toolbar.LayoutParams layoutParams) {
        setBackNavigationIcon();

        View view = getLayoutInflater().inflate(layoutId, null, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return view;
        }
        // Overwrites the gravity on the caller's own params object.
        layoutParams.gravity = Gravity.CENTER;

        actionBar.setCustomView(view, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);

        return view;
    }

    public TextView getToolbarTitleView() {
        if (titleView == null) {
            titleView = findViewById(R.id.toolbar_title);
        }
        return titleView;
    }

    /**
     * Lazy lookup, so the title can be set even before initHeadView has run.
     */
    public void setToolBarTitle(String title) {
        if (titleView == null) {
            titleView = findViewById(R.id.toolbar_title);
        }
        titleView.setText(title);
    }


    public void setBackNavigationIcon(int... resId) {
        getToolbar();
        // Uses the first id if any is passed, otherwise the default back icon; any further ids are
        // ignored.
        toolbar.setNavigationIcon(resId != null && resId.length > 0 ? resId[0] : R.drawable.libbase_base_ico_fanhui_12x);
        setSupportActionBar(toolbar);
        //返回键监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    public void showToast(String msg, int timeInterval) {
        // timeInterval is passed straight through as the Toast duration, such as
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(this, msg, timeInterval).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSoftKeyboard() {
        //显示或者隐藏输入法
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeybord() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding needs a focused view's window token; with no focus, nothing happens.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Example: an EditText at left 100 and top 200, 300 wide and 50 high, spans right 400 and
        // bottom 250. A touch at (150, 220) returns false, while a touch at (100, 220) returns
        // true because the edges count as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // A null view or a view that is not an EditText never asks for the keyboard to hide.
        return false;
    }

    public void showProgress() {

        // Brings the content back first, so the dialog lies over the page and not over an empty or
        // error state.
        inVisibleAll();

        MiniLoadingDialogUtils.showProgressDialog(this);
    }

    public void dismissProgress() {
        MiniLoadingDialogUtils.cancelProgressDialog();
    }

    public void inVisibleAll() {
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showContent();
        }
    }


    public void visibleLoading() {
        // Each state switch closes the loading dialog first, so the dialog does not cover the
        // state view.
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showLoading();
        }
    }

    public void visibleEmpty() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty();
        }
    }

    public void visibleError() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showError();
        }
    }

    public void visibleNoNetWork() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showNoNetwork();
        }
    }
}
