/*
 * Abstract base fragment that mirrors the park activity base. It keeps the fragment registered on
 * the default EventBus from onCreate to onDestroy, routes events by type to overridable hooks, and
 * offers login checks, account accessors and response-failure handling. It also shows white "not
 * logged in" and "no network" snackbars anchored in the host activity's content view, and can open
 * the login page when no user is logged in.
 */
package com.telvivo.jinxin.park.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.bean.RespUploadFileVo;
import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.ui.base.BaseFragment;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智慧园区项目
 *
 */

public abstract class ParkBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy, so the bus stops delivering
        // events to a destroyed fragment.
        super.onCreate(savedInstanceState);
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销eventbus
        EventBus.getDefault().unregister(this);
    }

    public void showUnLoginSnackbar() {
        // The snackbar is anchored to the first child of android.R.id.content, the host activity's
        // layout root, rather than to the fragment's own view.
        ViewGroup viewGroup = (ViewGroup) this.getBaseActivity().getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(viewGroup.getChildAt(0), "未登录，请先登录", Snackbar.LENGTH_SHORT).setAction("去登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action can fire after the fragment has been removed; checking isAdded first
                // avoids calling getContext, which returns null once the fragment is detached.
                if (ParkBaseFragment.this.isAdded()) {
                    F.clickLogin(getContext());
                }
            }
        });
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.white));
        // This overrides the LENGTH_SHORT passed to make, so the bar stays up for the long
        // duration.
        snackbar.setDuration(Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public void showSetNetworkSnackbar() {
        ViewGroup viewGroup = (ViewGroup) this.getBaseActivity().getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        // Uses the same anchor and styling as the login snackbar; its action hands off to
        // setNetwork.
        Snackbar snackbar = Snackbar.make(viewGroup.getChildAt(0), "当前无网络", Snackbar.LENGTH_SHORT).setAction("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetwork();
            }
        });
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.white));
        snackbar.setDuration(Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * 是否已经登陆
     */
    public boolean isLogin() {
        return AccountUtil.getInstance().hasLogin();
    }

    /**
     * 是否未登陆，并跳转到登录页面
     */
    public boolean isUnLoginWithPage() {
        // Returns false when logged in. Otherwise it opens the login page and returns true, so
        // callers can write "if (isUnLoginWithPage()) return;".
        boolean isLogin = isLogin();
        if (isLogin) {
            return false;
        }
        AppPageDispatch.beginLogin(getBaseActivity());

        return true;
    }


    public String getToken() {
        return AccountUtil.getInstance().getToken();
    }

    public UserInfoVo getUserInfo() {
        return AccountUtil.getInstance().getUserInfo();
    }


    /**
     * 显示退出对话框
     */
    public void showLogoutDialog() {
        // Same order as in the activity base: post login-off, clear the cached user, then open the
        // logged-out dialog from the host activity.
        EventBusDispatch.sendLoginOff();
        AccountUtil.getInstance().clearUserCache();
        AppPageDispatch.beginDialogLoginOutActivity(getBaseActivity());
    }

    /**
     * 先判断请求是否失败
     *
     * @return false不失败,true 失败
     */
    public boolean isRespBodyFailed(ApiResponseBody respBody) {
        // Returns true for every failure. An invalid token runs the logout sequence only while
        // logged in, and any other failure toasts the server message.
        if (!respBody.isSuccess()) {
            if (respBody.isTokenInvalid()) {
                // 如果登录了
                if (isLogin()) {
                    showLogoutDialog();
                }
            } else {
                showToast(respBody.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * 先判断请求是否失败
     *
     * @return false不失败,true 失败
     */
    public boolean isRespBodyFailed(RespUploadFileVo respBody) {
        // Upload results report success through isOk and carry their text in the message field;
        // otherwise the decision matches the overload above.
        if (!respBody.isOk()) {
            if (respBody.isTokenInvalid()) {
                // 如果登录了
                if (isLogin()) {
                    showLogoutDialog();
                }
            } else {
                showToast(respBody.message);
            }
            return true;
        }
        return false;
    }


    /**
     * EventBus 事件处理
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject event) {
        // 处理登录，更新界面
        if (event.getType().equals("login")) {
            // Because of ThreadMode.MAIN, these hooks run on the UI thread, so subclass overrides
            // may update views directly.
            onLogin();
        }
        // 处理登出，更新界面
        else if (event.getType().equals("logout")) {
            onLogout();
        }
        // 子页面的ebevent通知处理
        else {
            // Any type other than "login" or "logout" reaches this hook, which subclasses override
            // to handle page-specific events.
            onEventModelObject(event);
        }

    }


    protected void onEventModelObject(EventModelObject event) {

    }

    protected void onLogin() {
    }

    protected void onLogout() {

    }


}
