/*
 * Lets the user pick a preset recharge amount or type one, choose WeChat or Alipay, and submit a
 * recharge order. The returned order is then passed to the payment screen. The six preset radio
 * buttons are kept exclusive by hand and copy their amount into the input field, and the submitted
 * fee is read from that field. loadData separately fetches a recharge promotion and shows its name
 * in the top hint only when the promotion has an id. Both requests read the user id and token from
 * AccountUtil, so a cached user must exist.
 */
package com.telvivo.jinxin.park.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseFragment;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.bean.RechargeDetail;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeFragment extends BaseFragment {
    /**
     * The preset listeners write this field, but the request sends the input field's text. A
     * number typed after picking a preset is therefore what gets charged.
     */
    private String rechargeAmount = "100";

    private RadioButton rb10;
    private RadioButton rb50;
    private RadioButton rb100;
    private RadioButton rb300;
    private RadioButton rb400;
    private RadioButton rb500;
    private RadioButton rb_wxpay;
    private RadioButton rb_alipay;
    private EditText etInput;
    private TextView tv_hint_top;

    /**
     * The submit handler sets 2 for WeChat and 3 for Alipay. If neither button is checked, the
     * previous value is kept.
     */
    private int payWay = 2; //默认微信支付

    public static Fragment newInstance() {
        return new RechargeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_recharge, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        rb10 = rootView.findViewById(R.id.q10);
        rb50 = rootView.findViewById(R.id.q50);
        rb100 = rootView.findViewById(R.id.q100);
        rb300 = rootView.findViewById(R.id.q300);
        rb400 = rootView.findViewById(R.id.q400);
        rb500 = rootView.findViewById(R.id.q500);
        rb_wxpay = rootView.findViewById(R.id.rb_wxpay);
        rb_alipay = rootView.findViewById(R.id.rb_alipay);

        etInput = rootView.findViewById(R.id.et_input_amount);
        tv_hint_top = (TextView)rootView.findViewById(R.id.tv_hint_top);
        // Each preset listener acts only when its button becomes checked. It clears all six
        // presets, checks itself again, and writes its amount into the input field. The clearing
        // fires the other listeners with false, and they return without doing anything. The net
        // result is that only this button is checked.
        rb10.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Unlike the other presets, this one assigns the amount before unCheckAll. The
                // order makes no difference because unCheckAll never touches rechargeAmount.
                rechargeAmount = "10";
                unCheckAll();

                rb10.setChecked(true);
                etInput.setText(rechargeAmount);
            }
        });
        rb50.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                unCheckAll();
                rechargeAmount = "50";

                rb50.setChecked(true);
                etInput.setText(rechargeAmount);
            }
        });
        rb100.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                unCheckAll();
                rechargeAmount = "100";

                rb100.setChecked(true);
                etInput.setText(rechargeAmount);
            }
        });

        rb300.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                unCheckAll();
                rechargeAmount = "300";

                rb300.setChecked(true);
                etInput.setText(rechargeAmount);
            }
        });

        rb400.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                unCheckAll();
                rechargeAmount = "400";

                rb400.setChecked(true);
                etInput.setText(rechargeAmount);
            }
        });

        rb500.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                unCheckAll();
                rechargeAmount = "500";

                rb500.setChecked(true);
                etInput.setText(rechargeAmount);
            }
        });

        rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected. Any other text, such as "50" or "0", goes to
                // the server unchanged as the fee.
                if (TextUtils.isEmpty(etInput.getText().toString())){
                    showToast("请输入金额！");
                    return;
                }
                if (rb_wxpay.isChecked()) {
                    payWay = 2;
                } else if (rb_alipay.isChecked()) {
                    payWay = 3;
                }
                getRecharge();
            }
        });
    }

    private void getRecharge() {
        // The form fields are user_id, payWay and fee. The user id is read straight from the
        // cached user info, so this call requires a signed-in user.
        Map<String, String> map = Datas.paramsOf(
                "user_id",""+AccountUtil.getInstance().getUserInfo().id,
                "payWay","" + payWay,
                "fee",etInput.getText().toString()
        );

        Call<ApiResponseBody<UserPayOrderVo>> bodyCall = ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken()).user_recharge(map);
        bodyCall.enqueue(new Callback<ApiResponseBody<UserPayOrderVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserPayOrderVo>> call, Response<ApiResponseBody<UserPayOrderVo>> response) {
                // A non-2xx HTTP status shows the status message and stops, so no payment screen
                // opens.
                if (!response.isSuccessful()) {
                    getBaseActivity().showToast(response.message());
                    return;
                }
                ApiResponseBody<UserPayOrderVo> body = response.body();
                UserPayOrderVo userPayOrderVo = body.getResult();
                // The order from the server and the chosen payWay are forwarded to the payment
                // screen, which is started for a result with request code 200.
                AppPageDispatch.beginRechargePaymentActivity(RechargeFragment.this,
                        userPayOrderVo,
                        payWay,
                        200);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserPayOrderVo>> call, Throwable t) {
                // Transport or parse failures are converted by ExceptionHandle into a message that
                // is shown in the error toast.
                showToastCustomWrong(ExceptionHandle.handleException(t).getMessage());
            }
        });
    }
    /**
     * Builds a payment request of type 2 with the current payWay and opens the generic payment
     * screen, also with request code 200.
     */
    private void recharge() {
        PayOrderReq payOrderReq = new PayOrderReq();
        payOrderReq.payWay = payWay;
        payOrderReq.type = 2;

        AppPageDispatch.beginPaymentActivity(this,
                PaymentBean.getPropertyOrder(payOrderReq),
                200);
    }

    /**
     * Each setChecked(false) fires that button's listener with false, which returns at once, so
     * clearing causes no further changes.
     */
    private void unCheckAll() {
        rb10.setChecked(false);
        rb50.setChecked(false);
        rb100.setChecked(false);
        rb300.setChecked(false);
        rb400.setChecked(false);
        rb500.setChecked(false);
    }

    @Override
    public void loadData() {
        getDetail();
    }

    /**
     * Asks the server for a current recharge promotion for this user. The result only affects the
     * visibility and text of the top hint.
     */
    private void getDetail(){
        Map<String, String> map = Datas.paramsOf(
                "user_id",""+ AccountUtil.getInstance().getUserInfo().id
        );

        Call<ApiResponseBody<RechargeDetail>> bodyCall = ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken()).getActivityRecharge(map);
        bodyCall.enqueue(new Callback<ApiResponseBody<RechargeDetail>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RechargeDetail>> call, Response<ApiResponseBody<RechargeDetail>> response) {
                if (!response.isSuccessful()) {
                    getBaseActivity().showToast(response.message());
                    return;
                }
                ApiResponseBody<RechargeDetail> body = response.body();
                RechargeDetail rechargeDetail = body.getResult();
                // A missing result or a result without an id hides the hint. Otherwise the
                // promotion's name is shown. A failed request leaves the hint as it was.
                if (rechargeDetail == null || rechargeDetail.getId() == null){
                    tv_hint_top.setVisibility(View.GONE);
                }else{
                    tv_hint_top.setVisibility(View.VISIBLE);
                    tv_hint_top.setText(rechargeDetail.getName());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RechargeDetail>> call, Throwable t) {

            }
        });
    }


}
