/*
 * Runs a form that binds a room: the user picks a building, then rooms, ticks the agreement,
 * enters a phone, requests a code and submits. setBuilder and setRooms keep mBuildVo, mRoomMap and
 * room in step, and a new building clears the room choice. sendCode records the number in
 * codePhone and on room, so bindroom sends the number the code went to. bindroom posts one room's
 * id with the building, phone and code, and a success alert then finishes the activity.
 */
package com.telvivo.jinxin.park.ui.electricity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BuildVo;
import com.telvivo.jinxin.park.model.network.resp.RoomVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.BuildSwitchPopup;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.ui.dialog.RoomSelectMuiltPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定房间
 */
public class ElectricAccountAddFragment extends ParkBaseFragment {

    /**
     * The room the bind request is built from. It is null until rooms are picked and is reset
     * whenever the building changes.
     */
    private RoomVo room;
    private TextView tv_build;
    private TextView tv_room;
    private TextView tv_name;
    private EditText tv_phone;
    private CheckBox ckb;
    private EditText et_code;
    private Button btn_submit;
    private Button btn_code;

    /**
     * Sends the verification code and loads building and room lists.
     */
    private RoomBindAppointer appointer = new RoomBindAppointer(this);

    // phone
    private String phone;
    // phone the last verification code was sent to
    private String codePhone;
    /**
     * Selected building; selectRoom and submit both refuse to continue while it is null.
     */
    private BuildVo mBuildVo;
    /**
     * Current room selection from the multi-select popup; it is passed back to the popup on its
     * next opening and cleared by setBuilder.
     */
    private Map<Integer, RoomVo> mRoomMap;

    public static ElectricAccountAddFragment newInstance() {
        return new ElectricAccountAddFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_room_bind_add, container, false);
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_build = Views.find(rootView, R.id.tv_build);
        tv_build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBuild();
            }
        });
        tv_room = Views.find(rootView, R.id.tv_room);
        tv_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRoom();
            }
        });
        Views.find(rootView, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_name = Views.find(rootView, R.id.tv_name);
        tv_phone = Views.find(rootView, R.id.tv_phone);
        et_code = Views.find(rootView, R.id.et_code);
        ckb = Views.find(rootView, R.id.ckb);
        btn_submit = Views.find(rootView, R.id.btn_submit);
        btn_code = Views.find(rootView, R.id.btn_code);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The agreement is checked before the phone, so a user with neither sees only the
        // agreement message.
        if (!ckb.isChecked()) {
            showToast("请先阅读并勾选上方须知~", Toast.LENGTH_LONG);
            return;
        }
        String phone = tv_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请先填写手机号", Toast.LENGTH_LONG);
            return;
        }
        // The typed number is stored on room, and on any room picked later, so that bindroom
        // sends the same number the code went to.
        if (room != null) {
            room.phone = phone;
        }
        // Kept so that a room picked after the code was sent still gets this number in setRooms.
        codePhone = phone;
        // The code button is passed along with the number.
        appointer.app_sendVerificationCode(phone, btn_code);

    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in order: building, room, agreement, phone, code, and only the first failure
        // is shown. The phone sent is the one stored at sendCode, so editing the box afterwards
        // does not change the request.
        if (mBuildVo == null) {
            showToast("请先选择楼栋", Toast.LENGTH_LONG);
            return;
        }
        if (room == null) {
            showToast("请先选择房间", Toast.LENGTH_LONG);
            return;
        }

        if (!ckb.isChecked()) {
            showToast("请先阅读并勾选上方须知~", Toast.LENGTH_LONG);
            return;
        }
        String inputph = tv_phone.getText().toString();
        if (TextUtils.isEmpty(inputph)) {
            showToast("请先填写手机号", Toast.LENGTH_LONG);
            return;
        }
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空", Toast.LENGTH_LONG);
            et_code.requestFocus();
            return;
        }
        // Reached only after every check passes, so room is non-null inside bindroom.
        bindroom(code);
    }

    /**
     * Requires a non-null room. Only room.roomId is sent as roomIds, e.g. building 7 and room 12
     * give "7" and "12", with type "2". If no code was sent, phone is whatever the RoomVo already
     * carried.
     */
    public void bindroom(String code) {
        showProgress();
        Map<String, String> params = Datas.paramsOf("buildingId", "" + room.buildingId, "phone", room.phone, "verificationCode", code, "roomIds", "" + room.roomId, "type", "" + 2);

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, getToken())
                .user_bindRoom(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Replies to a cancelled call are dropped before any UI is touched.
                if (call.isCanceled()) return;
                dismissProgress();
                // An HTTP error shows the response message; a body that isRespBodyFailed reports
                // as failed stops before the success alert.
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                if (isRespBodyFailed(response.body())) return;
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
     * Confirm-only alert. Confirming finishes the activity, and the popup's dismiss callback also
     * calls finish, so closing the alert leaves the page.
     */
    private void showSucAlertDialog() {
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.content = "绑定成功";
        configure.cancle = "取消";
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
        configure.isOnlyConfirm = true;
        final MessageAlertPopup alertPopup = new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
            @Override
            public boolean onConfirm() {
                getBaseActivity().finish();
                return false;
            }

            @Override
            public boolean onCancle() {
                return false;
            }
        });

        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        getBaseActivity().finish();

                    }
                })
                .asCustom(alertPopup)
                .show();
    }

    /**
     * Loads the buildings and then opens the picker. Choosing the building already selected,
     * matched by buildingId, is ignored, so the room choice survives.
     */
    private void selectBuild() {
        appointer.getBuildList(new OnResponseCallback() {
            @Override
            public void onResponse(Object... data) {
                List<BuildVo> bList = (List<BuildVo>) data[0];
                new XPopup.Builder(getBaseActivity())
                        .hasShadowBg(true)
                        .asCustom(new BuildSwitchPopup(getBaseActivity(), bList, new BuildSwitchPopup.OnBuildSwitchListener() {
                            @Override
                            public void onSelect(BuildVo bean) {
                                if (mBuildVo == null) {
                                    setBuilder(bean);
                                    return;
                                }
                                if (mBuildVo.buildingId == bean.buildingId) {
                                    return;
                                } else {
                                    setBuilder(bean);
                                }
                            }
                        }))
                        .show();
            }
        });
    }

    /**
     * Rooms belong to a building, so the selection, room and room text are cleared here; the owner
     * name is shown through F.hideName.
     */
    private void setBuilder(BuildVo bean) {
        mBuildVo = bean;
        tv_build.setText(bean.name);
        tv_name.setText(F.hideName(bean.owner));
        phone = bean.phone;

        mRoomMap = null;
        room = null;
        tv_room.setText("");
    }

    /**
     * A null or empty map only blanks the room text and leaves room as it was.
     */
    private void setRooms(Map<Integer, RoomVo> map) {
        mRoomMap = map;
        tv_room.setText(getRoomNumbers());
        if (map != null && map.values().size() > 0) {
            // only the first selected room is used for owner and phone
            for (RoomVo value : map.values()) {
                // The first value the map's iteration yields becomes room.
                this.room = value;
                tv_name.setText(F.hideName(value.owner));
                phone = value.phone;
                // The number a code was already sent to replaces the room's own phone, so the
                // request matches the code.
                if (codePhone != null) value.phone = codePhone;
                break;
            }
        }
    }

    private void selectRoom() {

        // Rooms are fetched per building, so a building must be chosen first.
        if (mBuildVo == null) {
            showToast("请先选择楼栋");
            return;
        }
        appointer.getRoomList(mBuildVo.buildingId, new OnResponseCallback() {
            @Override
            public void onResponse(Object... data) {
                List<RoomVo> rList = (List<RoomVo>) data[0];
                new XPopup.Builder(getBaseActivity())
                        .hasShadowBg(true)
                        .asCustom(new RoomSelectMuiltPopup(getBaseActivity(), mRoomMap, rList, new RoomSelectMuiltPopup.OnRoomMuiltListener() {
                            @Override
                            public void onSelect(Map<Integer, RoomVo> map) {
                                setRooms(map);
                            }
                        }))
                        .show();
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Joins room ids with commas and drops the trailing one, e.g. ids 4 and 9 give "4,9"; no
     * selection gives "".
     */
    public String getRoomIds() {
        if (mRoomMap == null || mRoomMap.values().size() == 0) {
            return "";
        }
        StringBuffer roomIds = new StringBuffer();

        Collection<RoomVo> values = mRoomMap.values();
        for (RoomVo vo : values) {
            roomIds.append(vo.roomId).append(",");
        }
        String roomStr = "";
        if (roomIds.length() > 0) {
            roomStr = roomIds.deleteCharAt(roomIds.length() - 1).toString();
        }
        return roomStr;
    }

    /**
     * Each room number is followed by a full-width semicolon, including the last one, e.g.
     * "101；102；".
     */
    public String getRoomNumbers() {
        if (mRoomMap == null || mRoomMap.values().size() == 0) {
            return "";
        }
        StringBuffer roomNumber = new StringBuffer();
        Collection<RoomVo> values = mRoomMap.values();

        for (RoomVo vo : values) {
            roomNumber.append(vo.roomNumber).append("；");
        }
        return roomNumber.toString();
    }

    public void showPopSuccess() {
        VistorSuccessPopup successPopup = new VistorSuccessPopup(getBaseActivity());
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(successPopup)
                .show();
    }

    /**
     * Returns RESULT_OK with an "id" extra to the caller and finishes the host activity.
     */
    public void respResultOk() {
        Intent intent = new Intent();
        intent.putExtra("id", "mId");
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }
}
