/*
 * Lets the user look up and pay the parking fee for a plate typed into three fields that use a
 * custom keyboard. The query button joins the fields into one plate string and asks the server for
 * the fee. It stores the reply in payInfo and shows the entry time and cost. The pay button goes
 * on only when payInfo exists and its plate matches the current fields; it then either opens a
 * payment-method popup that launches a payment screen (personal) or asks the server to charge the
 * company (enterprise). Each resume reloads the user's info through ParkPayAppointer, which may
 * hide the enterprise option or close the screen.
 */
package com.telvivo.jinxin.park.ui.parkPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.OtherPayInfo;
import com.telvivo.jinxin.park.model.network.resp.OtherPayResult;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.telvivo.jinxin.park.utils.KeyboardUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 代缴停车费
 */
public class OtherPayFragment extends ParkBaseFragment {
    TextView tv_date, tv_pay;
    EditText mAreaEditText, mLetterEditText, mNumEditText;
    private KeyboardUtil keyboardUtil;
    Button btnQuery, btnPay;
    private RadioButton rbEnterprise, rbPersonal;
    /**
     * Last fee query result: null until a query returns one, and reset to null by an empty or
     * failed query, which makes the pay button ask for a new query.
     */
    private OtherPayInfo payInfo;
    /**
     * Created with this fragment as its view, so its callbacks can call updateUserInfo and the
     * toast and progress helpers.
     */
    private final ParkPayAppointer appointer = new ParkPayAppointer(this);

    @Override
    protected void initView(View viewRoot) {
        tv_date = Views.find(viewRoot, R.id.tv_date);
        tv_pay = Views.find(viewRoot, R.id.tv_pay);
        mAreaEditText = Views.find(viewRoot, R.id.car_plateNo_area);
        mLetterEditText = Views.find(viewRoot, R.id.car_plateNo_letter);
        mNumEditText = Views.find(viewRoot, R.id.car_plateNo_num);
        btnQuery = Views.find(viewRoot, R.id.btn_query);
        btnPay = Views.find(viewRoot, R.id.btn_pay);

        // Queries only when all three plate parts are filled; the parts are joined in the order
        // area, letter, number, so "X", "A" and "12345" give "XA12345".
        btnQuery.setOnClickListener((v) -> {
            if (!TextUtils.isEmpty(mAreaEditText.getText()) && !TextUtils.isEmpty(mLetterEditText.getText())
                    && !TextUtils.isEmpty(mNumEditText.getText())) {
                String plateNo = mAreaEditText.getText() + mLetterEditText.getText().toString() + mNumEditText.getText().toString();
                queryFee(plateNo);
            } else {
                showToast("请您填写车牌号");
            }
        });
        btnPay.setOnClickListener((v) -> {
            if (!TextUtils.isEmpty(mAreaEditText.getText()) && !TextUtils.isEmpty(mLetterEditText.getText())
                    && !TextUtils.isEmpty(mNumEditText.getText())) {
                String plateNo = mAreaEditText.getText() + mLetterEditText.getText().toString() + mNumEditText.getText().toString();
                if (payInfo == null) {
                    showToast("请先查询");
                } else {
                    // Comparing against the plate stored in the query result blocks paying a fee
                    // that was queried before the fields were edited.
                    if (!plateNo.equals(payInfo.getPlateNo()))
                        showToast("请重新查询");
                    else
                        pay(plateNo);
                }
            } else {
                showToast("请您填写车牌号");
            }
        });
        rbEnterprise = Views.find(viewRoot, R.id.rb_enterprise);
        rbPersonal = Views.find(viewRoot, R.id.rb_personal);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the invite check and the close-on-missing-info rule are applied
        // again after coming back from another screen, such as a cancelled payment screen.
        appointer.getUserInfo();
    }

    public void updateUserInfo(UserInfoVo data) {
        // Null is the appointer's signal for a cancelled, failed or empty user-info request, and
        // it closes the whole screen.
        if (data == null) {
            getActivity().finish();
            return;
        }
        // Only an isInvite value of exactly 1 keeps the enterprise option; the personal option is
        // never hidden here.
        if (1 != data.isInvite) {
            rbEnterprise.setVisibility(View.GONE);
        }
    }

    public static OtherPayFragment newInstance() {
        return new OtherPayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fee layout and passes it to the base class in place of the container
        // argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_other_pay, container, false), savedInstanceState);
    }

    /**
     * 支付停车费
     */
    private void pay(String plateNo) {
        // The personal choice pays the queried bill through a chosen payment method; any other
        // state, including the enterprise option being checked, charges the company by plate
        // number.
        if (rbPersonal.isChecked()) {//个人支付
            showPaymentPop(payInfo.getBillSyscode(), payInfo.getTotalCost());
        } else {//企业代缴
            Map<String, String> params = Datas.paramsOf(
                    "plateNo", plateNo
            );

            // The request carries only the plate number and is authorized with the current account
            // token.
            ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken()).
                    user_doCompanyPayParkingFee(params).
                    enqueue(new Callback<ApiResponseBody<OtherPayResult>>() {
                        @Override
                        public void onResponse(Call<ApiResponseBody<OtherPayResult>> call, Response<ApiResponseBody<OtherPayResult>> response) {
                            if (!response.isSuccessful()) {
                                getBaseActivity().showToast(response.message());
                                return;
                            }
                            ApiResponseBody<OtherPayResult> body = response.body();
                            // Success is judged by the body's key being the string "200", separate
                            // from the HTTP status checked above; on success the screen closes,
                            // otherwise the server message is shown.
                            if ("200".equals(body.getKey())) {
                                showToast("支付成功");
                                getBaseActivity().finish();
                            } else {
                                showToast(body.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponseBody<OtherPayResult>> call, Throwable t) {
                            showToastCustomWrong(ExceptionHandle.handleException(t).getMessage());
                        }
                    });
        }
    }

    /**
     * 弹出支付方式选择
     */
    private void showPaymentPop(String orderNo, String price) {
        // This response object is built locally only to carry the bill code as order number and
        // the total cost as price into the popup.
        AddOrderResp addOrderResp = new AddOrderResp();
        addOrderResp.orderNo = orderNo;
        addOrderResp.price = price;
        // Dragging and outside taps are disabled, so outside taps don't dismiss the payment popup.
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new PaymentPopup(getBaseActivity(), addOrderResp, payWay -> {
                    // After a payment method is picked, the request refers to the park record id
                    // from the stored query result rather than the bill code shown in the popup,
                    // with type fixed at 6; request code 200 ties the launched screen to
                    // onActivityResult.
                    PayOrderReq req = new PayOrderReq();
                    req.orderId = payInfo.parkRecord.id;
                    req.payWay = payWay;
                    req.type = 6;
                    AppPageDispatch.beginPaymentActivity(OtherPayFragment.this, PaymentBean.getCarCardOrder(req), 200);
                }))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the screen launched with code 200 closes this screen; a
        // cancelled payment leaves the queried fee on view.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            getBaseActivity().finish();
        }
    }

    /**
     * 查询停车费
     */
    private void queryFee(String plateNo) {
        // The user id comes from the cached account info and is sent as a string alongside the
        // plate.
        Map<String, String> params = Datas.paramsOf(
                "user_id", AccountUtil.getInstance().getUserInfo().id + "",
                "plateNo", plateNo
        );

        ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken()).
                user_queryCompanyCarParkingInfo(params).
                enqueue(new Callback<ApiResponseBody<OtherPayInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<OtherPayInfo>> call, Response<ApiResponseBody<OtherPayInfo>> response) {
                        if (!response.isSuccessful()) {
                            getBaseActivity().showToast(response.message());
                            return;
                        }

                        // payInfo is overwritten before the null check, so a query that returns no
                        // result also discards the earlier one, and pay then asks for a new query.
                        OtherPayInfo info = response.body().getResult();
                        payInfo = info;
                        if (info == null) {
                            showToast(response.body().getMessage());
                            return;
                        }
                        tv_date.setText(info.getEnterTime());
                        tv_pay.setText(info.getTotalCost());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<OtherPayInfo>> call, Throwable t) {
                        // A network failure clears payInfo for the same reason.
                        payInfo = null;
                        showToastCustomWrong(ExceptionHandle.handleException(t).getMessage());
                    }
                });

    }

    @Override
    public void loadData() {
        // Keyboard setup relies on the three plate fields already found in initView.
        initKeyboard();
    }

    /**
     * 初始化键盘
     **/
    private void initKeyboard() {
        // The helper is created once and reused if loadData runs again; only the listeners below
        // are replaced.
        if (keyboardUtil == null) {
            keyboardUtil = new KeyboardUtil(getBaseActivity());
        }
        // TYPE_NULL keeps the system soft keyboard from opening, so input comes from the
        // KeyboardUtil keyboard instead.
        mAreaEditText.setInputType(EditorInfo.TYPE_NULL);
        mLetterEditText.setInputType(EditorInfo.TYPE_NULL);
        mNumEditText.setInputType(EditorInfo.TYPE_NULL);
        // Each field binds the shared keyboard to itself when it gains focus and hides it when
        // focus leaves; the area field passes false to showKeyboard, while the other two pass
        // true.
        mAreaEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                keyboardUtil.setEdit(mAreaEditText);
                keyboardUtil.showKeyboard(false);
            } else {
                keyboardUtil.hideKeyboard();
            }
        });

        mLetterEditText.setOnFocusChangeListener((view, b) -> {
            if (b) {
                keyboardUtil.setEdit(mLetterEditText);
                keyboardUtil.showKeyboard(true);
            } else {
                keyboardUtil.hideKeyboard();
            }
        });

        mNumEditText.setOnFocusChangeListener((view, b) -> {
            if (b) {
                // The number field also passes 6 to setEdit, unlike the other two fields.
                keyboardUtil.setEdit(mNumEditText, 6);
                keyboardUtil.showKeyboard(true);
            } else {
                keyboardUtil.hideKeyboard();
            }
        });

        // Focus is requested after the listeners are attached, so the area field's listener can
        // run and bring up the keyboard for the first plate part.
        mAreaEditText.requestFocus();
    }
}
