/*
 * Hosts the five-page home screen: a RadioGroup drives a ViewPager fed by NaviPagerAdapter, login
 * and logout return to the first tab, and the "NavigationModuleAll" event moves to the second.
 * Every resume also runs a remote version check and, when the server's build number is higher than
 * the installed version code, shows an update dialog, with isShowUpdate keeping it to one dialog
 * at a time.
 */
package com.telvivo.jinxin.park.ui.navigation;

import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.ui.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.HomeBaseActivity;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.callback.CheckoutVersionCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

public class NavigationActivity extends HomeBaseActivity {

    private RadioGroup mGroup;

    private ViewPager mViewPager;

    /**
     * Set while the update dialog is open and cleared on dismiss, so repeated resumes do not stack
     * dialogs.
     */
    private boolean isShowUpdate;

    @Override
    protected int getBodyLayout() {
        return R.layout.activity_navigation;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, not just once at launch.
        checkSoftwareUpdate();
    }

    /**
     * 检测更新
     */
    private void checkSoftwareUpdate() {
        PgyerSDKManager.checkSoftwareUpdate(this, new CheckoutVersionCallBack() {
            @Override
            public void onSuccess(CheckSoftModel checkSoftModel) {
                LogUtil.D("CheckSoftModel",checkSoftModel.toString());
                //如果版本号为空就证明没从服务器返回更新信息
                if(TextUtils.isEmpty(checkSoftModel.getBuildVersionNo())){
                    return;
                }
                //解析版本号和当前应用版本号做比较，符合条件做出提示框行为
                if(DeviceUtil.getAppVersionCode(NavigationActivity.this) >=
                        DateUtil.isInteger(checkSoftModel.getBuildVersionNo())){
                    return;
                }
                String content = String.format("APP已有新版本可供更新\n【新版本号V%s，新BuildNo:%s】\n，是否前去下载安装【当前BuildNo:%s】",
                        checkSoftModel.getBuildVersion(),checkSoftModel.getBuildVersionNo(),DeviceUtil.getAppVersionCode(NavigationActivity.this));
                showAppUpdateDialog(content);
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    private void showAppUpdateDialog(String msg) {
        // A second result that arrives while a dialog is still open is dropped.
        if (isShowUpdate) return;
        isShowUpdate = true;

        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = msg;
        configure.cancle = "取消";
        configure.confirm = "更新";
        configure.confirmColorRes = R.color.colorAccent;
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        NavigationActivity.this.isShowUpdate = false;//关闭
                    }
                })
                .asCustom(new MessageAlertPopup(this, configure, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        // Confirm opens the download page in the in-app web view.
                        AppPageDispatch.beginWebUrl(NavigationActivity.this,"https://www.pgyer.com/S7Wm");
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }))
                .show();
    }

    @Override
    protected void doAfterContentView() {
        super.doAfterContentView();
        initView();
        initListener();
    }


    public void initView() {

        mViewPager = Views.find(this, R.id.viewPager);
        NaviPagerAdapter adapter = new NaviPagerAdapter(getSupportFragmentManager());
        // With 5 pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
        // fragments.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);

        mGroup = Views.find(this, R.id.group);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's index among the group's children is used as the page index, so the
                // order of the radio buttons must match getItem's positions.
                int index = group.indexOfChild(group.findViewById(checkedId));
                mViewPager.setCurrentItem(index, false);
            }
        });

        // Checking the first button fires the listener above, which shows page 0.
        mGroup.check(R.id.rb_one);
    }

    @Override
    protected void onLogin() {
        // Both login and logout send the user back to the first tab.
        mGroup.check(R.id.rb_one);
    }

    @Override
    protected void onLogout() {
        mGroup.check(R.id.rb_one);
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onEventModelObject(EventModelObject eventModelObject) {
        if (eventModelObject.getType().equals("NavigationModuleAll")) {
            // Switches to the second tab through the RadioGroup, so the button state and the page
            // stay in step.
            mGroup.check(R.id.rb_two);
        }
    }

    private void initListener() {
    }

    public class NaviPagerAdapter extends FragmentPagerAdapter {
        public NaviPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the number of radio buttons and the cases in getItem.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return NaviTab1Fragment.newInstance();
                case 1:
                    return NaviTab2Fragment.newInstance();
                case 2:
                    // Position 2 holds an empty placeholder fragment.
                    return AsDemoEmptyFragment.newInstance();
                case 3:
                    return NaviTab4Fragment.newInstance();
                case 4:
                    return NaviTab5Fragment.newInstance();
            }
            // Any position outside 0 to 4 also gets the empty placeholder.
            return AsDemoEmptyFragment.newInstance();
        }
    }

}
