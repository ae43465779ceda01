/*
 * Wraps each subclass's content in a shared multi-state frame. onCreateView inflates the frame
 * into the given parent, or into the view returned by getContainer, and wires its retry click to
 * reloadData. onActivityCreated then caches the host BaseActivity, runs loadView (doBeforeView,
 * the abstract initView on the root view, then doAfterView), and then runs the abstract loadData.
 * The status methods switch the frame between its states, and most of them close the shared
 * loading dialog. The toast, keyboard, navigation bar and dialog helpers go through
 * getBaseActivity, so they depend on the host being a BaseActivity.
 */
package com.telvivo.base.lib.ui.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.R;
import com.telvivo.base.lib.ui.dialog.MiniLoadingDialogUtils;
import com.telvivo.base.lib.widget.MultipleStatusView;

/**
 * <pre>
 *     实现逻辑:
 *     1.加载view 的模板
 *     2.初始化
 *     3.多状态布局
 * </pre>
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    protected MultipleStatusView mMultipleStatusView;

    protected BaseActivity mBaseActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        ViewGroup container = getContainer(viewGroup);
        // With attachToRoot true, inflate returns the root it attached to, so contentView is that
        // root, and the status view is then looked up from it.
        View contentView = inflater.inflate(R.layout.libbase_base_fragment_frame_load2, container == null ? viewGroup : container, true);
        mMultipleStatusView = contentView.findViewById(R.id.multiple_status_view);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData(v);
            }
        });
        // When getContainer supplies a container, the frame goes into it and the original root is
        // returned.
        return container == null ? contentView : viewGroup;
    }

    /**
     * For subclasses that pass their inflated root as a View. It repeats the method above instead
     * of calling it, since that call would dispatch back to the subclass override that called this.
     */
    public View onCreateView(LayoutInflater inflater, View view, Bundle bundle) {
        // For subclasses that pass their own inflated root; it must be a ViewGroup or the cast
        // throws.
        ViewGroup viewGroup = (ViewGroup) view;
        ViewGroup container = getContainer(viewGroup);
        View contentView = inflater.inflate(R.layout.libbase_base_fragment_frame_load2, container == null ? viewGroup : container, true);
        mMultipleStatusView = contentView.findViewById(R.id.multiple_status_view);
        mMultipleStatusView.setOnRetryClickListener(this::reloadData);
        return container == null ? contentView : viewGroup;
    }

    /**
     * Return a view inside rootView to host the frame there; the default null attaches the frame
     * directly to the root that was passed.
     */
    protected ViewGroup getContainer(View rootView) {
        return null;
    }

    protected void reloadData(View v) {
        loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a BaseActivity host is cached; with any other host, the activity-based helpers get
        // null.
        if (getActivity() instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) getActivity();
        }

        loadView();
        loadData();
    }

    /**
     * 1.获取布局id
     * 2.实例化控件
     */
    public void loadView() {
        doBeforeView();
        // getView returns the view that onCreateView gave back, so initView sees the returned
        // root.
        initView(getView());
        doAfterView();
    }

    /**
     * 初始化View以及逻辑代码
     */
    protected abstract void initView(View rootView);

    protected void doBeforeView() {
    }

    protected void doAfterView() {
    }

    public abstract void loadData();

    public void showToast(String text, int time) {
        // Skips the toast when the host is not a BaseActivity.
        if (getBaseActivity() != null) {
            Toast.makeText(getBaseActivity(), text, time).show();
        }
    }

    public void showToast(String text) {
        if (getBaseActivity() != null) {
            Toast.makeText(getBaseActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        // getString needs the fragment to be attached.
        showToast(getString(resId));
    }


    public void showToastCustomWrong(String content) {
        showToast(content);
    }

    protected void showNotOpenCustomToast() {
        // Unlike showToast, this has no null check, so it needs a BaseActivity host.
        Toast toast = new Toast(getBaseActivity());
        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.libbase_layout_custom_toast, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText("暂未开放，敬请期待哦!!!");
        toast.setView(view);//自定义显示View
        toast.setGravity(Gravity.CENTER, 0, 0);//居中显示
        toast.setDuration(Toast.LENGTH_SHORT);//显示时长
        toast.show();
    }

    public void inVisibleAll() {
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showContent();
        }
    }

    public void inVisibleLoading() {
        // Each inVisible* method simply shows the content again.
        inVisibleAll();
    }

    public void visibleLoading() {
        // Unlike the empty, error and no-network states, this one leaves any open progress dialog
        // alone.
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showLoading();
        }
    }

    public void inVisibleEmpty() {

        inVisibleAll();
    }

    public void visibleEmpty() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty();
        }
    }

    public void inVisibleNoNetWork() {
        inVisibleAll();
    }

    public void visibleNoNetWork() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showNoNetwork();
        }
    }

    public void visibleError() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showError();
        }
    }


    public void showProgress() {
        // Shows the content behind the dialog, so the dialog does not cover a state view.
        inVisibleAll();

        MiniLoadingDialogUtils.showProgressDialog(getBaseActivity());

    }

    public void dismissProgress() {
        MiniLoadingDialogUtils.cancelProgressDialog();
    }

    public void showSoftKeyboard() {
        ((InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     *
     * @param edt
     */
    public void showSoftKeyboard2(View edt) {
        InputMethodManager inputMethodManager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden on purpose; edt should be a view
        // that can take focus.
        inputMethodManager.showSoftInput(edt, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the host's focused view for a window token; with no focus, nothing happens.
        if (inputMethodManager.isActive() && getBaseActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getBaseActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }


    public boolean checkIsLogin() {
        // The base version always reports logged in; override it to add a real check.
        return true;
    }

    public void showLoginPage() {
        // isAdded guards the call, so getContext is not null when the login screen is opened.
        if (isAdded()) {
            F.clickLogin(getContext());
        }
    }

    public void setNetwork() {
        Intent intent;
        // Newer API levels use the generic settings action; older ones name the settings app's
        // component directly.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
    }

    /**
     * 隐藏底部导航栏
     **/
    public void hideNavBar() {
        if (Build.VERSION.SDK_INT >= 16) {
            // setSystemUiVisibility replaces the decor view's whole flag set, so any other flags
            // set elsewhere are cleared.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // to make the navigation bar stay hidden automatically
            if (Build.VERSION.SDK_INT > 19) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getBaseActivity().getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * 显示底部导航栏
     **/
    public void showNavBar() {
        if (Build.VERSION.SDK_INT >= 16) {
            // Keeps the two layout flags that hideNavBar also sets, so the content is laid out the
            // same way while the bar shows.
            getBaseActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }


    public BaseActivity getBaseActivity() {
        // Lazy lookup for calls made before onActivityCreated; it stays null when the host is not
        // a BaseActivity.
        if (mBaseActivity == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                mBaseActivity = (BaseActivity) activity;
            }
        }
        return mBaseActivity;
    }


}
