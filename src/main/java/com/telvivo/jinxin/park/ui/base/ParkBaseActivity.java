/*
 * Base activity that keeps each subclass registered on the default EventBus from onCreate to
 * onDestroy and shares login and response-error helpers. isRespBodyFailed turns a failed response
 * into one of two outcomes. A plain failure shows a toast; an invalid token while the user is
 * logged in runs the logout sequence. Incoming EventModelObject events are routed by type to
 * onLogin, onLogout or onEventModelObject. Subclasses override these hooks; all three are empty
 * here.
 */
package com.telvivo.jinxin.park.ui.base;

import android.os.Bundle;
import android.view.View;

import com.telvivo.base.lib.model.bean.RespUploadFileVo;
import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.ui.base.BaseActivity;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智慧园区项目
 *
 */

public class ParkBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy, so the bus stops holding and
        // calling this activity once it is destroyed.
        super.onCreate(savedInstanceState);
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销eventbus
        EventBus.getDefault().unregister(this);
    }

    public void showUnLoginSnackbar() {
        hideSoftKeybord();
        Snackbar snackbar = Snackbar.make(ParkBaseActivity.this.getWindow().getDecorView(), "未登录，请先登录", Snackbar.LENGTH_SHORT).setAction("去登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.white));
        snackbar.show();
    }


    /**
     * 是否已经登陆
     */
    public boolean isLogin() {
        return AccountUtil.getInstance().hasLogin();
    }

    public String getToken() {
        return AccountUtil.getInstance().getToken();
    }

    /**
     * 显示退出对话框
     */
    private void showLogoutDialog() {
        // Three steps run in order: post the login-off event, clear the cached account, then open
        // the logged-out dialog activity.
        EventBusDispatch.sendLoginOff();
        AccountUtil.getInstance().clearUserCache();
        AppPageDispatch.beginDialogLoginOutActivity(this);

    }


    /**
     * 先判断请求是否失败
     *
     * @return false不失败,true 失败
     */
    public boolean isRespBodyFailed(ApiResponseBody respBody) {
        // Returns true for every failed response so callers can stop processing. An invalid token
        // while logged in runs the logout sequence. An invalid token while already logged out does
        // nothing visible. Any other failure shows the server message as a toast.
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
        // This overload makes the same decision for upload results, which report success through
        // isOk and carry their text in the message field.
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
            // Because of ThreadMode.MAIN, this hook and the two below run on the UI thread, so
            // overrides may touch views directly.
            onLogin();
        }
        // 处理登出，更新界面
        else if (event.getType().equals("logout")) {
            onLogout();
        }
        // 子页面的ebevent通知处理
        else {
            // Any type other than "login" or "logout" reaches this subclass hook.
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
