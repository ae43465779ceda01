/*
 * Wallet screen showing the user's name, company, card number and balances. Cards on it lead to
 * the transaction details, the recharge and refund records, and the recharge page, and each
 * returns early when the login check reports no login. loadData asks WalletAppointer to fetch user
 * info. The appointer answers through handleResponse, which fills the views under the rootView
 * saved by initView. onDestroy forwards to the appointer after the base class.
 */
package com.telvivo.jinxin.park.ui.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

/**
 * 钱包
 */
public class WalletFragment extends ParkBaseFragment {




    /**
     * Created along with the fragment and bound to it. It calls back into handleResponse,
     * showToast and getToken.
     */
    private final WalletAppointer appointer = new WalletAppointer(this);

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_wallet, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    /**
     * Set at the end of initView. handleResponse looks views up from it, so a response must not
     * arrive before initView has run.
     */
    private View rootView;

    @Override
    protected void initView(View rootView) {
        // The host activity hides its header and runs the body full screen, so this padding keeps
        // the content below the status bar.
        rootView.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity()), 0, 0);
        Views.find(rootView, R.id.tv_backpress).setOnClickListener(
                view -> getBaseActivity().finish()
        );

        //详情
        Views.find(rootView, R.id.cardDetails).setOnClickListener(view -> {
            // When isUnLoginWithPage returns true, the click stops here and the details screen is
            // not opened.
            if (isUnLoginWithPage()){
                return;
            }
            AppPageDispatch.beginDealDetailsActivity(getBaseActivity());
        });

        //充值/退款 所有记录
        Views.find(rootView, R.id.cardHistories).setOnClickListener(view ->
        {
            if (isUnLoginWithPage()){
                return;
            }
            AppPageDispatch.beginWalletRechargeOrderActivity(getBaseActivity());
        });

        //充值
        Views.find(rootView, R.id.cardRecharge).setOnClickListener(view -> {
            if (isUnLoginWithPage()){
                return;
            }
            AppPageDispatch.beginWalletRechargeActivity(getBaseActivity());
        });

        this.rootView = rootView;
    }



    @Override
    public void loadData() {
        appointer.queryUserInfo();
    }

    public void handleResponse(UserInfoVo data) {
        // A null result from any failure returns here, leaving whatever was shown before.
        if (data == null) {
            return;
        }
        AppCompatTextView tvName = Views.find(rootView, R.id.tvName);
        tvName.setText(data.nickname + " " + F.getPhone(data.phone));

        AppCompatTextView tvCompany = Views.find(rootView, R.id.tvCompany);
        // The company name and the card number are each replaced by an empty string when null.
        String company = data.companyName == null ? "" : data.companyName;
        // A null company name is shown as an empty value after the label;
        // the same applies to the card number.
        tvCompany.setText("企业：" + company);

        AppCompatTextView tvCardNumber = Views.find(rootView, R.id.tvCardNumber);
        String cardNumber = data.oneCardNumber == null ? "" : data.oneCardNumber;
        tvCardNumber.setText("卡号：" + cardNumber);

        AppCompatTextView tvCardBalanceCompany = Views.find(rootView, R.id.tvCardBalanceCompany);
        // The three balance strings are set as received, with no null replacement or formatting.
        tvCardBalanceCompany.setText(data.cardBalanceCompany);

        AppCompatTextView tvCardBalancePerson = Views.find(rootView, R.id.tvCardBalancePerson);
        tvCardBalancePerson.setText(data.cardBalancePerson);

        AppCompatTextView tvCapitals = Views.find(rootView, R.id.tvCapitals);
        // This view shows the cardBalancePersonPresent field.
        tvCapitals.setText(data.cardBalancePersonPresent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base class is destroyed first, and then the appointer is told to clean up its calls.
        appointer.onDestroy();
    }
}
