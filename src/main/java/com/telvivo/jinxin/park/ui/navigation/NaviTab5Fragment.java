/*
 * Shows the user's profile tab. On resume it asks appointer for the unread message count and the
 * user info, and updateUserInfo switches the screen between a logged-out block with placeholder
 * values and a logged-in block filled from a UserInfoVo. initView must run before loadData,
 * updateUserInfo or setMsgCnt, because those write to the views it looks up. Showing the company
 * status text also sets the status field that the company-auth click handler reads, and each
 * navigation tap first passes through isUnLoginWithPage.
 */
package com.telvivo.jinxin.park.ui.navigation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.navigation.adapter.NaviMineMgrTypeAdapter;
import com.telvivo.jinxin.park.ui.navigation.adapter.NaviMineOhterTypeAdapter;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

public class NaviTab5Fragment extends ParkBaseFragment {
    private NaviMineMgrTypeAdapter mNaviMineMgrTypeAdapter;
    private NaviMineOhterTypeAdapter mNaviMineOhterTypeAdapter;
    private LinearLayout ll_title_tab;
    private TextView tv_protocol;
    private SwipeRefreshLayout mSwiperefreshlayout;
    private NaviTab5Appointer appointer = new NaviTab5Appointer(this);

    private View ll_login_off;
    private View ll_login_on;
    private TextView tv_msg;
    private TextView tv_msg_count;
    private TextView tv_gender;
    private TextView tv_name;
    private TextView tv_vip;
    private TextView tv_company;
    private TextView tv_balance_company;
    private TextView tv_balance_person;
    private TextView tv_score;
    private TextView tv_company_status;
    private ImageView cimg_head;

    /**
     * Last company status parsed by getCompanyStatus; -1 means nothing has been shown yet, so the
     * company-auth row ignores taps, 0 opens the auth edit page and any other value opens the auth
     * info page.
     */
    private int status = -1;

    public static NaviTab5Fragment newInstance() {
        return new NaviTab5Fragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are repeated on every resume, so returning from settings, messages or
        // login refreshes the tab; setMsgCnt and updateUserInfo are the public entry points for
        // showing such results.
        appointer.user_getNotReadMessageCnt();
        appointer.user_getUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_tab5, container, false);
        // The inflated layout is passed to the base class as its container argument, and the base
        // class decides which view is returned.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_protocol = Views.find(view, R.id.tv_protocol);
        ll_title_tab = Views.find(view, R.id.ll_title_tab);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        ll_title_tab.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity()), 0, 0);
        mSwiperefreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mSwiperefreshlayout.setColorSchemeColors(F.getColorSchemeColors());
        mSwiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads nothing; it only stops the spinner 800 ms later, posted
                // through ll_title_tab.
                ll_title_tab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwiperefreshlayout.setRefreshing(false);
                    }
                }, 800);
            }
        });

        // Both adapters are built against the fragment's root view; only the second one receives
        // appointer.
        mNaviMineMgrTypeAdapter = new NaviMineMgrTypeAdapter(getBaseActivity(), view);
        mNaviMineOhterTypeAdapter = new NaviMineOhterTypeAdapter(getBaseActivity(), view, appointer);


        ll_login_off = Views.find(view, R.id.ll_login_off);
        ll_login_on = Views.find(view, R.id.ll_login_on);
        tv_msg = Views.find(view, R.id.tv_msg);
        tv_msg_count = Views.find(view, R.id.tv_msg_count);
        tv_gender = Views.find(view, R.id.tv_gender);
        tv_name = Views.find(view, R.id.tv_name);
        tv_vip = Views.find(view, R.id.tv_vip);
        tv_company = Views.find(view, R.id.tv_company);
        tv_balance_company = Views.find(view, R.id.tv_balance_company);
        tv_balance_person = Views.find(view, R.id.tv_balance_person);
        tv_score = Views.find(view, R.id.tv_score);
        tv_company_status = Views.find(view, R.id.tv_company_status);

        cimg_head = Views.find(view, R.id.cimg_head);

        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage()) return;
                AppPageDispatch.beginMessageIndexActivity(getBaseActivity());
            }
        });

        // The whole logged-in header opens settings, not just the avatar or name.
        Views.find(view, R.id.ll_login_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage()) return;
                AppPageDispatch.beginSettingActivity(getBaseActivity());
            }
        });
        Views.find(view, R.id.ll_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage()) return;
                AppPageDispatch.beginScoreListActivity(getBaseActivity());
            }
        });

        Views.find(view,R.id.tvWallet)
        .setOnClickListener(v -> {
            if (isUnLoginWithPage()) return;
            AppPageDispatch.beginWalletActivity(getBaseActivity());
        });

        Views.find(view, R.id.ll_company_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnLoginWithPage()) return;
                // Ignores the tap until getCompanyStatus has run at least once.
                if (status == -1) return;
                if (status == 0) {
                    //跳转公司认证页
                    AppPageDispatch.beginCompanyAuthEditActivity(getBaseActivity(), 0);
                } else {
                    //企业认证信息
                    AppPageDispatch.beginCompanyAuthInfoActivity(getBaseActivity());
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Both adapters get their default lists, with the extra entries off, before any user data
        // is applied.
        mNaviMineMgrTypeAdapter.setTestData();
        mNaviMineOhterTypeAdapter.setTestData(false);
        setProtocolTxt(getBaseActivity(), tv_protocol);
        // getUserInfo may return null, and then the logged-out layout is shown.
        updateUserInfo(getUserInfo());
    }


    public void updateUserInfo(UserInfoVo bean) {
        // The logged-out path shows "--" placeholders and a "0" company status, which also resets
        // the status field used by the company-auth row.
        if (bean == null) {
            ll_login_off.setVisibility(View.VISIBLE);
            ll_login_on.setVisibility(View.GONE);
            tv_msg_count.setVisibility(View.INVISIBLE);

            tv_balance_company.setText("--");
            tv_balance_person.setText("--");
            tv_score.setText("--");
            tv_company_status.setText(getCompanyStatus("0"));

            // The login click is attached here only, because ll_login_off is hidden whenever a
            // user is present.
            ll_login_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginLogin(NaviTab5Fragment.this.getBaseActivity());
                }
            });
            return;
        }
        // The management list is set up again on each logged-in update.
        mNaviMineMgrTypeAdapter.setTestData();
        ll_login_off.setVisibility(View.GONE);
        ll_login_on.setVisibility(View.VISIBLE);
        ImageDisplayUtil.displayAvatarFormUrl(bean.avatar, cimg_head);
        // The gender view is selected only for gender 2; any other value leaves it unselected.
        tv_gender.setSelected(bean.gender == 2);
        tv_name.setText(bean.nickname);
        // The VIP badge shows for channel 2 or 3; for example, channel 1 hides it.
        tv_vip.setVisibility(bean.channel == 2 || bean.channel == 3 ? View.VISIBLE : View.GONE);
        tv_company.setText(bean.companyName);
        // An empty or null company name hides the view, so no blank line is left.
        tv_company.setVisibility(TextUtils.isEmpty(bean.companyName) ? View.GONE : View.VISIBLE);
        tv_balance_company.setText(bean.cardBalanceCompany);
        tv_balance_person.setText(bean.cardBalancePerson);
        tv_score.setText(bean.score);
        tv_company_status.setText(getCompanyStatus(bean.companyStatus));

        // A positive businessId turns on the extra entries in the second adapter; 0 or less leaves
        // that adapter as it already is.
        if (bean.businessId > 0) {
            mNaviMineOhterTypeAdapter.setTestData(true);
        }
    }

    /**
     * Parses the string with DateUtil.isInteger, stores the result in status and maps it to a
     * label: 1, 2 and 3 each get their own text, and any other value gets the fourth, default
     * label.
     */
    private String getCompanyStatus(String statu) {
        status = DateUtil.isInteger(statu);
        return status == 1 ? "待认证" : status == 2 ? "已认证" : status == 3 ? "认证失败" : "未认证";
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        updateUserInfo(null);
    }

    public void setMsgCnt(int cnt) {
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when
        // the count drops to 0 or below.
        tv_msg_count.setVisibility(cnt <= 0 ? View.INVISIBLE : View.VISIBLE);
        tv_msg_count.setText("" + cnt);
    }

    private void setProtocolTxt(final Context context, TextView tv_protocol) {
        // The offsets below assume this exact 13-character text; if the wording changes, the span
        // ranges must change with it.
        SpannableString spannableString = new SpannableString("《用户协议》和《隐私政策》");
        //可点击的文字
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppPageDispatch.beginProtocolUser(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2196F3")); // 设置字体颜色
                ds.setUnderlineText(false); // 设置无下划线
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppPageDispatch.beginProtocolPrivacy(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2196F3")); // 设置字体颜色
                ds.setUnderlineText(false); // 设置无下划线
            }
        };
        // Range 0 to 6 covers the first bracketed title, index 6 is the joining character, and 7
        // to 13 covers the second title, so a tap on the joining character does nothing.
        spannableString.setSpan(clickableSpan1, 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The same color is also applied as a plain foreground span over the two link ranges.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_protocol.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
