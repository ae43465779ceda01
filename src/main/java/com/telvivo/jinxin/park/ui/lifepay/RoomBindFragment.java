/*
 * Form that binds a phone number to a building and optionally to rooms, driven through
 * RoomBindAppointer. Picking a building from a popup shows its owner and stores its phone, and
 * also clears any room choice and the presenter's room cache. Picking rooms replaces the owner and
 * phone with those of the first room in the map. sendCode and submit run their checks in order and
 * stop at the first failure with a toast. A successful bind finishes the host activity with
 * RESULT_OK. Rooms can only be chosen after a building.
 */
package com.telvivo.jinxin.park.ui.lifepay;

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

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.BindRoomReq;
import com.telvivo.jinxin.park.model.network.resp.BuildVo;
import com.telvivo.jinxin.park.model.network.resp.RoomVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.BuildSwitchPopup;
import com.telvivo.jinxin.park.ui.dialog.RoomSelectMuiltPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.Map;

public class RoomBindFragment extends ParkBaseFragment {

    public static RoomBindFragment newInstance() {
        RoomBindFragment v = new RoomBindFragment();
        return v;
    }

    /**
     * Created with the fragment itself, which the presenter uses as its view for progress, toasts
     * and tokens.
     */
    private RoomBindAppointer appointer = new RoomBindAppointer(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_room_bind_add, container, false);
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    public void loadData() {
    }

    private TextView tv_build;
    private TextView tv_room;
    private TextView tv_name;
    private EditText tv_phone;

    private EditText et_code;


    private CheckBox ckb;
    private Button btn_submit;
    private Button btn_code;


    @Override
    protected void initView(View v) {
        tv_build = Views.find(v, R.id.tv_build);
        tv_build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBuild();
            }
        });
        tv_room = Views.find(v, R.id.tv_room);
        tv_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRoom();
            }
        });
        Views.find(v, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tv_name = Views.find(v, R.id.tv_name);
        tv_phone = Views.find(v, R.id.tv_phone);
        et_code = Views.find(v, R.id.et_code);
        ckb = Views.find(v, R.id.ckb);
        btn_submit = Views.find(v, R.id.btn_submit);
        btn_code = Views.find(v, R.id.btn_code);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Checks the checkbox first, then that the phone is non-empty; the format is not checked.
     * btn_code is passed along so the presenter can run its countdown on it.
     */
    private void sendCode() {
        if(!ckb.isChecked()){
            showToast("请先阅读并勾选上方须知~", 1);
            return;
        }

        String phone = tv_phone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            showToast("请先填写手机号", 1);
            return;
        }

        appointer.app_sendVerificationCode(phone, btn_code);

    }

    private void submit() {

        // The checks run in this order: building, checkbox, phone, then code. Only the first
        // failure is reported.
        if(mBuildVo == null){
            showToast("请先选择楼栋", 1);
            return;
        }

        if(!ckb.isChecked()){
            showToast("请先阅读并勾选上方须知~", 1);
            return;
        }

        String phone = tv_phone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            showToast("请先填写手机号", 1);
            return;
        }

        String code = et_code.getText().toString();
        if(TextUtils.isEmpty(code)){
            showToast("验证码不能为空", 1);
            et_code.requestFocus();
            return;
        }

        final BindRoomReq req = new BindRoomReq();
        req.buildingId = mBuildVo.buildingId;
        req.phone = phone;
        // For a null or empty room map the type is 1; with, say, two rooms chosen it is 2.
        req.type = mRoomMap == null || mRoomMap.values().size() <= 0  ? 1 : 2;
        req.verificationCode = code;
        // Empty when type is 1, because getRoomIds returns "" for no rooms.
        req.roomIds = getRoomIds();

        appointer.user_bindRoom(req, new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {
                // Reached only when the presenter reports success, so the activity is finished
                // only after a bind succeeds.
                showToast("绑定成功");

                respResultOk();

            }
        });

    }

    private BuildVo mBuildVo;
    /**
     * Holds the phone of the building or of the first chosen room; submit sends the text of
     * tv_phone, not this field.
     */
    private String phone;
    /**
     * The selection returned by RoomSelectMuiltPopup. Null means no rooms, and its values drive
     * the room ids, the room label and the bind type.
     */
    private Map< Integer, RoomVo > mRoomMap;

    private void selectBuild() {
        appointer.getBuildList(new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {

                List< BuildVo > list = (List< BuildVo >) args[0];

                new XPopup.Builder(getBaseActivity())
                        .hasShadowBg(true)
                        .asCustom(new BuildSwitchPopup(getBaseActivity(), list, new BuildSwitchPopup.OnBuildSwitchListener() {
                            @Override
                            public void onSelect(BuildVo bean) {

                                // Choosing the same building id again returns early, so the
                                // current room choice survives; a different building resets it
                                // through setBuilder.
                                if (mBuildVo == null) {
                                    setBuilder(bean);
                                    return;
                                }

                                if (mBuildVo.buildingId == bean.buildingId) {
                                    return;
                                }
                                setBuilder(bean);
                            }
                        })).show();

            }
        });
    }

    private void setBuilder(BuildVo bean) {
        mBuildVo = bean;
        tv_build.setText(bean.name);

        tv_name.setText(F.hideName(bean.owner));
        phone = bean.phone;

        // Rooms chosen under the old building no longer apply, so the selection and its label are
        // dropped.
        mRoomMap = null;
        // cached rooms belong to the previous building
        appointer.mRoomList = null;
        tv_room.setText("");
    }

    /**
     * With no rooms, the room text is cleared and the owner and phone of the building are restored. Otherwise the
     * owner and phone of the first room returned by the map's iteration replace it.
     */
    private void setRooms(Map<Integer, RoomVo> rooms) {
        mRoomMap = rooms;
        tv_room.setText(getRoomNumbers());

        // mBuildVo is non-null here, because selectRoom refuses to open the popup before a
        // building is chosen.
        if(rooms == null || rooms.values().size() <= 0){
            tv_name.setText(F.hideName(mBuildVo.owner));
            phone = mBuildVo.phone;
            return;
        }

        for (RoomVo bean : rooms.values()) {
            tv_name.setText(F.hideName(bean.owner));
            phone = bean.phone;
            break;
        }

    }


    /**
     * The popup receives the current mRoomMap and the room list, and its result replaces the whole
     * selection through setRooms.
     */
    private void selectRoom() {
        if (mBuildVo == null) {
            showToast("请先选择楼栋");
            return;
        }

        appointer.getRoomList(mBuildVo.buildingId, new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {

                List< RoomVo > list = (List< RoomVo >) args[0];

                new XPopup.Builder(getBaseActivity())
                        .hasShadowBg(true)
                        .asCustom(new RoomSelectMuiltPopup(getBaseActivity(), mRoomMap, list, new RoomSelectMuiltPopup.OnRoomMuiltListener() {
                            @Override
                            public void onSelect(Map< Integer, RoomVo > rooms) {
                                // 回调函数

                                setRooms(rooms);

                            }
                        })).show();

            }
        });
    }


    /**
     * Joins room ids with commas in map iteration order and trims the last comma. For example,
     * rooms 12 and 15 give "12,15," and then "12,15". No rooms gives "".
     */
    public String getRoomIds() {

        if(mRoomMap == null || mRoomMap.values().size() == 0){
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (RoomVo bean : mRoomMap.values()) {
            stringBuffer.append(bean.roomId);
            stringBuffer.append(",");
        }
        String labels = "";
        if (stringBuffer.length() > 0)
            labels = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
        return labels;
    }

    /**
     * Unlike getRoomIds, the trailing separator is kept. For example, numbers A1 and A2 give
     * "A1；A2；".
     */
    public String getRoomNumbers() {

        if(mRoomMap == null || mRoomMap.values().size() == 0){
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (RoomVo bean : mRoomMap.values()) {
            stringBuffer.append(bean.roomNumber);
            stringBuffer.append("；");
        }
        return stringBuffer.toString();
    }


    public void showPopSuccess() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new VistorSuccessPopup(getBaseActivity())).show();
    }


    /**
     * The "id" extra holds the literal text "mId", not a field value. Finishing the host activity
     * ends the binding screen.
     */
    public void respResultOk() {
        Intent intent = new Intent();
        intent.putExtra("id", "mId");
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }


}
