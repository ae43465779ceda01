/*
 * Lets the user pick one of their bound rooms, see its meter figures and top it up. loadData
 * fetches the room list, selects the first room and queries its meter by meter address; the room
 * switcher repeats that query for another room. A recharge takes the typed amount or a preset,
 * confirms it in PaymentPopup and starts the payment screen with request code 200. A paid result
 * reloads the meter figures. Links open the fee record and the usage chart (both given the room)
 * and account management.
 */
package com.telvivo.jinxin.park.ui.electricity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.UserElectricInfo;
import com.telvivo.jinxin.park.model.network.resp.UserRoom;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.NumberSelectPopup;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.luck.picture.lib.tools.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectricPayFragment extends ParkBaseFragment {

    private TextView tv_huhao;
    /**
     * Rooms from the last getRoomList call; the list starts empty and is handed to the room
     * switcher as it is.
     */
    private List<UserRoom> userRoomLists = new ArrayList<>();
    /**
     * Current selection; it is null until a room is loaded or picked, and the record, chart and
     * recharge actions stop with a toast while it is null.
     */
    private UserRoom room;
    private TextView tvBalance;
    private TextView tvHhxx;
    private TextView tvQymc;
    private TextView tv_message_qf;
    private LinearLayoutCompat ll_yebz;
    private EditText etInput;
    /**
     * Preset amount from the radio group; the submit button falls back to it only when the input
     * box is blank.
     */
    private String rechargeAmount = "100";

    public static ElectricPayFragment newInstance() {
        ElectricPayFragment fragment = new ElectricPayFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electric_pay, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tvBalance = rootView.findViewById(R.id.tv_balance);
        tvHhxx = rootView.findViewById(R.id.tv_hhxx);
        tvQymc = rootView.findViewById(R.id.tv_qymc);
        tv_huhao = rootView.findViewById(R.id.tv_huhao);
        tv_message_qf = rootView.findViewById(R.id.tv_message_qf);
        ll_yebz = rootView.findViewById(R.id.ll_yebz);
         etInput = rootView.findViewById(R.id.et_input_amount);
        RadioGroup rg_recharge = rootView.findViewById(R.id.rg_recharge);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the low-balance banner until the next meter load sets its visibility
                // again.
                ll_yebz.setVisibility(View.GONE);
            }
        });
        rg_recharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.q100) {
                    rechargeAmount = "100";
                } else if (checkedId == R.id.q300) {
                    rechargeAmount = "300";
                } else if (checkedId == R.id.q500) {
                    rechargeAmount = "500";
                }
                // Copying the preset into the input keeps the box and the preset in agreement; the
                // submit handler reads the box first.
                etInput.setText(rechargeAmount);
            }
        });
        rootView.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNumChange();
            }
        });
        rootView.findViewById(R.id.ll_fyjl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(); //new Bundle()用于保留键值对
                // The record screen receives the room in the same "room" extra as the chart screen
                // below.
                if (null != room) {
                    bundle.putSerializable("room",room);
                    startActivity(new Intent(mBaseActivity,ElectricPayRecordActivity.class).putExtras(bundle));
                } else {
                    ToastUtils.s(getBaseActivity(),"未绑定房号");
                }
            }
        });
        rootView.findViewById(R.id.ll_ylcx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle(); //new Bundle()用于保留键值对
                if (null != room) {
                    bundle.putSerializable("room",room);
                    // ElectricChartFragment reads this "room" extra from its activity's intent for
                    // every usage request.
                    startActivity(new Intent(getBaseActivity(),ElectricChartActivity.class).putExtras(bundle));
                } else {
                    ToastUtils.s(getBaseActivity(),"未绑定房号");
                }

            }
        });
        rootView.findViewById(R.id.ll_hhgl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseActivity(),ElectricAccountMgrActivity.class));
            }
        });
        rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a typed " 250 " is trimmed and paid as "250"; a blank box pays the last
                // preset, which is 100 if no preset was tapped.
                String rechargeNum = etInput.getText().toString().trim();
                if (TextUtils.isEmpty(rechargeNum)) {
                    recharge(rechargeAmount);
                } else {
                    recharge(rechargeNum);
                }
            }
        });
    }

    private void recharge(String amount) {

        //获取订单信息
        AddOrderResp resp = new AddOrderResp();
        // The order summary is created before this check but is only shown when a room is
        // selected.
        if (room == null) {
            ToastUtils.s(getContext(),"请先绑定房间");
            return;
        }
        // The popup's order number field carries the room's display name, and its price field
        // carries the chosen amount.
        resp.orderNo = room.getRoomBuildingIdName();
        resp.price = amount;


        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new PaymentPopup(getBaseActivity(),resp,new PaymentPopup.OnPaymentListener(){
                    @Override
                    public void onPay(int payWay) {

                        // The payment request names the room by id, with type 2 and the same
                        // amount string. Request code 200 is the value onActivityResult checks
                        // before refreshing the balance.
                        PayOrderReq payOrderReq = new PayOrderReq();
                        payOrderReq.orderId = room.getId();
                        payOrderReq.payWay = payWay;
                        payOrderReq.type = 2;
                        payOrderReq.fee = amount;

                        AppPageDispatch.beginPaymentActivity(ElectricPayFragment.this, PaymentBean.getPropertyOrder(payOrderReq), 200);
                    }
                })).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A paid top-up raised the meter's balance: show it.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && room != null) {
            getUserElectricInfo(room.getMeterAddr());
        }
    }

    private void popNumChange() {
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new NumberSelectPopup(getBaseActivity(), userRoomLists, new NumberSelectPopup.OnRoomSwitchListener() {
                    @Override
                    public void onSelect(UserRoom bean) {
                        // Picking a room updates the selection, its label and the meter figures in
                        // one step.
                        room = bean;
                        tv_huhao.setText(room.getRoomBuildingIdName());
                        getUserElectricInfo(bean.getMeterAddr());
                    }
                }))
                .show();
    }

    @Override
    public void loadData() {
        // Loading starts with the room list; the meter query follows from its response.
        getRoomList();
    }

    private void getRoomList() {
        Map<String, String> params = Datas.paramsOf(
                "user_id",  ""+AccountUtil.getInstance().getUserInfo().id
        );
        ServiceUtil.createService(APIService.class,AccountUtil.getInstance().getToken()).userRoomList(params).enqueue(new Callback<ApiResponseBody<List<UserRoom>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UserRoom>>> call, Response<ApiResponseBody<List<UserRoom>>> response) {
                if (response.isSuccessful()) {
                    userRoomLists = response.body().getResult();
                } else {
                    getBaseActivity().showToast(response.message());
                    return;
                }
                // On success the first room becomes the selection and its meter is queried. An
                // empty list only changes the label, so room keeps any earlier value.
                if (userRoomLists.size() > 0) {
                    room = userRoomLists.get(0);
                    UserRoom room1 = userRoomLists.get(0);
                    tv_huhao.setText(room1.getRoomBuildingIdName());
                    getUserElectricInfo(room1.getMeterAddr());
                } else {
                    tv_huhao.setText("未绑定房号");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<UserRoom>>> call, Throwable t) {
                showToastCustomWrong(t.getMessage());
            }
        });
    }

    private void getUserElectricInfo(String id) {
        Map<String, String> params = Datas.paramsOf(
                "user_id",  ""+AccountUtil.getInstance().getUserInfo().id,
                "meterAddr",   id
                );
        ServiceUtil.createService(APIService.class,AccountUtil.getInstance().getToken()).user_getUserElectricInfo(params).enqueue(new Callback<ApiResponseBody<UserElectricInfo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserElectricInfo>> call, Response<ApiResponseBody<UserElectricInfo>> response) {
                if (response.isSuccessful()) {
                    UserElectricInfo result = response.body().getResult();
                    // The balance comes from remnant; the user code and address fill the other two
                    // labels.
                    tvBalance.setText(""+result.getRemnant());
                    tvQymc.setText(result.getUserCode());
                    tvHhxx.setText(result.getAddress());
                    // getReserve must be numeric text for parseDouble. A reserve of 300 or more
                    // shows the tv_message_qf notice and hides the banner; 299.5 shows the banner
                    // and hides the notice.
                    if (Double.parseDouble(result.getReserve()) >= 300) {
                        tv_message_qf.setVisibility(View.VISIBLE);
                        ll_yebz.setVisibility(View.GONE);
                    } else {
                        tv_message_qf.setVisibility(View.GONE);
                        ll_yebz.setVisibility(View.VISIBLE);
                    }
                } else {
                    getBaseActivity().showToast(response.message());
                    return;
                }
            }

            // A network failure shows its message and keeps the previous figures.
            @Override
            public void onFailure(Call<ApiResponseBody<UserElectricInfo>> call, Throwable t) {
                showToastCustomWrong(t.getMessage());
            }
        });
    }

    public void showPopSuccess() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new VistorSuccessPopup(getBaseActivity()))
                .show();
    }

    /**
     * Returns RESULT_OK with an id extra to the host activity's caller and finishes the host
     * activity, as ElectricChartFragment does.
     */
    public void respResultOk() {
        Intent intent = new Intent();
        intent.putExtra("id","mId");
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }
}
