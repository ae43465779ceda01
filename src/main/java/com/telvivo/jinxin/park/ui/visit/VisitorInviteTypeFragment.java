/*
 * Shows two visitor-invite entry rows that each open the invite-add screen, the first passing mode
 * 0 and the second mode 1. It hides the first row unless the cached user's company status
 * evaluates to 2. initView looks up the rows and wires their clicks after the layout is inflated.
 * loadData then sets the first row's visibility from the account info, and with no user info the
 * row stays hidden.
 */
package com.telvivo.jinxin.park.ui.visit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.AccountUtil;

/**
 * 访客邀请类型fragment
 */
public class VisitorInviteTypeFragment extends ParkBaseFragment {

    private LinearLayout ll_visit1;
    private LinearLayout ll_visit2;

    public static VisitorInviteTypeFragment newInstance() {
        return new VisitorInviteTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_visitor_invite_type,container,false);
        // The inflated layout, not the original container, is handed to the base class, which
        // returns the view that is shown.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_visit1 = (LinearLayout) Views.find(rootView, R.id.ll_visit1);
        ll_visit2 = (LinearLayout)Views.find(rootView, R.id.ll_visit2);
        ll_visit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row starts the invite-add screen with mode 0. The second row's
                // listener passes 1, so the integer is the only difference between the two
                // entries.
                AppPageDispatch.beginVisitorInviteAddActivity(getBaseActivity(),0);
            }
        });
        ll_visit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginVisitorInviteAddActivity(getBaseActivity(),1);
            }
        });
    }

    @Override
    public void loadData() {
        // The row is hidden before the checks, so an absent user or any other status leaves it
        // gone. For example, a status of "3" keeps it hidden and "2" shows it.
        ll_visit1.setVisibility(View.GONE);
        final UserInfoVo userInfoVo = AccountUtil.getInstance().getUserInfo();
        if (userInfoVo == null) {
            return;
        }
        // the first entry is only shown when the company status is 2
        if (DateUtil.isInteger(userInfoVo.companyStatus) == 2) {
            ll_visit1.setVisibility(View.VISIBLE);
        }

    }
}
