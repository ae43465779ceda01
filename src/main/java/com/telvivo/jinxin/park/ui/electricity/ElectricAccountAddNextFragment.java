/*
 * Final step of binding a room. The hosting activity's intent supplies a serialized RoomVo under
 * "room" and a verification code under "code". initView copies the room fields into the text
 * views, and the submit button calls user_bindRoom. That method posts the building id, phone, code
 * and room id, and on success opens a confirm-only popup whose dismissal finishes the activity.
 * The remaining methods issue further asynchronous Retrofit calls with the current token, for
 * buildings, rooms of a building and per-meter electric info.
 */
package com.telvivo.jinxin.park.ui.electricity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.FilterData;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BuildVo;
import com.telvivo.jinxin.park.model.network.resp.RoomVo;
import com.telvivo.jinxin.park.model.network.resp.UserElectricInfo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectricAccountAddNextFragment extends ParkBaseFragment {

    private TextView tvBz;
    private TextView tvHh;
    private TextView tvHm;
    private TextView tvQy;
    private TextView tvTxdz;
    private String roomId="";
    /**
     * Room chosen on the previous screen. initView reads it from the intent extra "room" and
     * dereferences it at once, so the launching intent must carry a RoomVo under that key.
     */
    RoomVo room;
    /**
     * Verification code from the intent extra "code"; user_bindRoom sends it unchanged as
     * verificationCode.
     */
    String code;

    public static ElectricAccountAddNextFragment newInstance() {
        return new ElectricAccountAddNextFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it and passes it to the base onCreateView in place
        // of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_electric_no_add_next, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        roomId = getBaseActivity().getIntent().getStringExtra("room");
        tvBz = (TextView) rootView.findViewById(R.id.tv_bz);
        tvHh = (TextView) rootView.findViewById(R.id.tv_hh);
        tvHm = (TextView) rootView.findViewById(R.id.tv_hm);
        tvQy = (TextView) rootView.findViewById(R.id.tv_qy);
        tvTxdz = (TextView) rootView.findViewById(R.id.tv_txdz);
        room = (RoomVo) getBaseActivity().getIntent().getSerializableExtra("room");
        code = getBaseActivity().getIntent().getStringExtra("code");
        // The screen starts from the intent's room: tvHh and tvTxdz both show roomNumber, tvHm the
        // owner and tvQy the building number.
        tvBz.setText("");
        tvHh.setText(room.roomNumber);
        tvHm.setText(room.owner);
        tvQy.setText(room.buildNumber);
        tvTxdz.setText(room.roomNumber);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                user_bindRoom();
            }
        });
    }

    /**
     * Nothing is fetched on load; initView fills the screen entirely from the intent extras.
     */
    @Override
    public void loadData() {

    }
    /**
     * Sends the bind request; Datas.paramsOf receives alternating key and value arguments, and
     * numeric ids are turned into strings, so a buildingId of 12 is sent as "12".
     */
    public void user_bindRoom() {
        showProgress();

        Map<String, String> map = Datas.paramsOf(
                "buildingId", room.buildingId + "",
                "phone", room.phone,
                "verificationCode", code,
                "roomIds", room.roomId + "");
        ServiceUtil.createService(APIService.class, getToken()).user_bindRoom(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns before dismissProgress, so neither the progress state
                // nor the UI is touched.
                if (call.isCanceled()) return;
                dismissProgress();
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                // When isRespBodyFailed returns true the callback stops here, so the success popup
                // appears only for a 2xx reply whose body passes that check.
                if (isRespBodyFailed(response.body())) {
                    return;
                }
                showSucAlertDialog();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                dismissProgress();
                showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * Shows the bind-success message with a single confirm button; closing the popup triggers
     * onDismiss, which finishes the hosting activity.
     */
    private void showSucAlertDialog() {
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.content = "绑定成功";
        configure.cancle = "取消";
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
        configure.isOnlyConfirm = true;
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        getBaseActivity().finish();
                    }
                })
                .asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
                    // Both listener methods only return false; what the popup does with that value
                    // is decided inside MessageAlertPopup.
                    @Override
                    public boolean onCancle() {


                        return false;
                    }

                    @Override
                    public boolean onConfirm() {

                        return false;
                    }
                }
                )).show();
    }
    /**
     * Requests the building list, sending "getBuildList" as the position parameter. Both callbacks
     * hide the progress and loading indicators before anything else.
     */
    public void getBuildList(OnResponseCallback responseCallback) {


        Map<String, String> map = Datas.paramsOf(
                "position", "getBuildList"
        );
        ServiceUtil.createService(APIService.class, getToken()).getBuildList(map).enqueue(new Callback<ApiResponseBody<List<BuildVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BuildVo>>> call, Response<ApiResponseBody<List<BuildVo>>> response) {
                if (call.isCanceled()) return;
                dismissProgress();
                inVisibleLoading();
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                if (isRespBodyFailed(response.body())) {
                    return;
                }
                List<BuildVo> result = response.body().getResult();
                // A null result is skipped; otherwise each BuildVo becomes a FilterData built from
                // its buildingId and name, so three buildings give three entries.
                if (result!=null){
                    List<FilterData> filterData = new ArrayList<>();

                    for (BuildVo vo:result){
                        FilterData data = new FilterData(vo.buildingId,vo.name);
                        filterData.add(data);

                    }
                }


            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BuildVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                dismissProgress();
                inVisibleLoading();
            }
        });

    }

    /**
     * Requests the rooms of one building, sending id as a string, so 7 becomes "7". Success calls
     * inVisibleAll, while failure calls inVisibleLoading and shows the error message.
     */
    public void getRoomList(int id,OnResponseCallback responseCallback) {
        showProgress();


        Map<String, String> map = Datas.paramsOf(
                "buildingId", id+""
        );
        ServiceUtil.createService(APIService.class, getToken()).getRoomList(map).enqueue(new Callback<ApiResponseBody<List<RoomVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<RoomVo>>> call, Response<ApiResponseBody<List<RoomVo>>> response) {
                if (call.isCanceled()) return;
                dismissProgress();
                inVisibleAll();
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                if (isRespBodyFailed(response.body())) {
                    return;
                }
                List<RoomVo> result = response.body().getResult();

            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<RoomVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                dismissProgress();
                inVisibleLoading();
                showToastCustomWrong(t.getMessage());
            }
        });

    }
    /**
     * Looks up electric info for one meter address and the logged-in user's id. It takes the token
     * from AccountUtil rather than from the fragment's getToken.
     */
    private void getUserElectricInfo(String meterAddr) {
        Map<String, String> map = Datas.paramsOf(
                "user_id", AccountUtil.getInstance().getUserInfo().id + "",
                "meterAddr", meterAddr);

        ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken()).user_getUserElectricInfo(map)
                .enqueue(new Callback<ApiResponseBody<UserElectricInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<UserElectricInfo>> call, Response<ApiResponseBody<UserElectricInfo>> response) {
                        // A non-2xx reply shows a toast through the activity. Network failures show
                        // their message, and the views keep their previous text.
                        if (!response.isSuccessful()) {
                            getBaseActivity().showToast(response.message());
                            return;
                        }
                        // On a 2xx reply the result is kept in the field. Its meter address, user
                        // name, doorplate and address then replace the room values that initView
                        // put in the views.
                        result = response.body().getResult();
                        tvBz.setText("");
                        tvHh.setText(result.getMeterAddr()+"");
                        tvHm.setText(result.getUserName());
                        tvQy.setText(result.getDoorplate());
                        tvTxdz.setText(result.getAddress());
                    }


                    @Override
                    public void onFailure(Call<ApiResponseBody<UserElectricInfo>> call, Throwable t) {
                        showToastCustomWrong(t.getMessage());
                    }
                });
    }
    /**
     * Last UserElectricInfo received by getUserElectricInfo; null until a reply arrives.
     */
    private UserElectricInfo result;

    /**
     * Shows a VistorSuccessPopup over a shadowed background; no dismissal callback is attached, so
     * the activity stays open.
     */
    public void showPopSuccess() {

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new VistorSuccessPopup(getBaseActivity()))
                .show();
    }

    /**
     * Returns RESULT_OK to the caller with an "id" extra holding the literal text "mId", then
     * finishes the activity.
     */
    public void respResultOk() {
        Intent intent = new Intent();
        intent.putExtra("id", "mId");
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }
}
