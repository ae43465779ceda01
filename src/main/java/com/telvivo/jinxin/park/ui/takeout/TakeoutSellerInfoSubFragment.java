/*
 * Shows one seller's details from a BusinessInfoVo passed in the fragment arguments under
 * "BusinessInfoVo". newInstance stores it, and onCreate reads it back and caches its id. initView
 * binds the text views and wires the phone and complaint buttons. loadData fills the text, so it
 * needs initView to have run first.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BusinessInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

/**
 * @Descrip: 商家信息
 */

public class TakeoutSellerInfoSubFragment extends ParkBaseFragment{

    public static TakeoutSellerInfoSubFragment newInstance(BusinessInfoVo info) {
        TakeoutSellerInfoSubFragment fragment = new TakeoutSellerInfoSubFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle, so the fragment can read it again in onCreate after being
        // recreated.
        args.putSerializable("BusinessInfoVo", info);
        fragment.setArguments(args);
        return fragment;
    }

    private BusinessInfoVo mInfo;
    private int mId;

    private TextView tv_name, tv_addr, tv_info1, tv_info2, tv_info3, tv_breaf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInfo = (BusinessInfoVo) getArguments().getSerializable("BusinessInfoVo");
        // Cached for the complaint screen.
        mId = mInfo.id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_takeout_seller_info_sub, container, false);
        return super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_name = Views.find(rootView, R.id.tv_name);
        tv_addr = Views.find(rootView, R.id.tv_addr);
        tv_info1 = Views.find(rootView, R.id.tv_info1);
        tv_info2 = Views.find(rootView, R.id.tv_info2);
        tv_info3 = Views.find(rootView, R.id.tv_info3);
        tv_breaf = Views.find(rootView, R.id.tv_breaf);

        Views.find(rootView, R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens dialing for the seller's consult phone.
                AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), mInfo.consultPhone);
            }
        });

        Views.find(rootView, R.id.tv_tousu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfo == null){
                    return;
                }
                // Passes the cached seller id, the constant 1 and the seller name.
                AppPageDispatch.beginReportComplainActivity(getBaseActivity(), mId, 1, mInfo.name);
            }
        });


    }

    @Override
    public void loadData() {
        // The name view shows name, the same value the complaint screen receives.
        tv_name.setText(mInfo.name);
        tv_addr.setText(mInfo.address);
        tv_info1.setText("商家分类:" + mInfo.firstCategoryName);
        // %s accepts any value. For example, a personPrice of 35 gives "人均价格:35元/人".
        tv_info2.setText(String.format("人均价格:%s元/人", mInfo.personPrice));
        tv_info3.setText("营业时间:" + mInfo.openDuration);
        tv_breaf.setText(mInfo.introduction);
    }
}
