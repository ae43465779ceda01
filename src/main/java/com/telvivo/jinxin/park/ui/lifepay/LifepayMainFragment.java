/*
 * Builds the life-payment menu screen, with a back button and entries to the property-fee and
 * electricity payment pages. initView wires the click handlers and keeps a reference to the custom
 * title row. loadData later pads that row by the status bar height, so it must run after initView.
 * Both payment entries check login first and stop if the user is not logged in.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

public class LifepayMainFragment extends ParkBaseFragment {
    /**
     * Status bar height in pixels, read in loadData and applied as the title row's top padding.
     */
    private int mStatusbarHeight;

    private LinearLayout ll_title_custom;

    public static LifepayMainFragment newInstance() {
        return new LifepayMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching (false) and handed to the base onCreateView as its container,
        // so the view actually returned is whatever the base class builds from it.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_lifepay_main,
                container, false);

        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_title_custom = Views.find(rootView, R.id.ll_title_custom);

        View tv_backpress = Views.find(rootView, R.id.tv_backpress);
        tv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the hosting activity, closing the whole page rather than only this
                // fragment.
                getBaseActivity().finish();
            }
        });

        View tv_wuye = Views.find(rootView, R.id.tv_wuye);
        tv_wuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isUnLoginWithPage reports no login, so the property bill page
                // is not opened without a logged-in user.
                if (isUnLoginWithPage()) return;

                //物业费
                AppPageDispatch.beginPropertyBillActivity(getBaseActivity());
            }
        });

        View tv_dianfei = Views.find(rootView, R.id.tv_dianfei);
        tv_dianfei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The electricity pages read the user's id, so they need a login too.
                if (isUnLoginWithPage()) return;
                //电费
                AppPageDispatch.beginElectricPayActivity(getBaseActivity());
            }
        });
    }

    @Override
    public void loadData() {
        //计算状态栏高度
        mStatusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity());

        //设置paddingTop=高度
        ll_title_custom.setPadding(0, mStatusbarHeight, 0, 0);
    }
}
