/*
 * Shows one visitor record, either an application or an invitation, and offers actions that depend
 * on its state. onCreate reads the record id from the host activity's intent, and loadData shows
 * loading and asks the appointer for the detail. The appointer calls respDetail back, which hides
 * every optional section and then reveals those matching type, status and applyType. Buttons open
 * popups to cancel the application, choose an authorization type or show a QR code. Cancelling and
 * phone authorization end in setRefresh, which re-fetches the detail and broadcasts a refresh of
 * the apply list.
 */
package com.telvivo.jinxin.park.ui.visit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.ApplyVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.InviteAuthTypePopup;
import com.telvivo.jinxin.park.ui.dialog.InviteQrcodePopup;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;

/**
 * 邀请访客详情
 */
public class VisitorInviteDetailFragment extends ParkBaseFragment {



    public static VisitorInviteDetailFragment newInstance() {
        return new VisitorInviteDetailFragment();
    }

    /**
     * Created with this fragment at construction, so the appointer's callbacks can call respDetail
     * and the progress methods here.
     */
    private VisitorInviteDetailAppointer appointer = new VisitorInviteDetailAppointer(this);

    private TextView tv_type_apply, tv_type_invite, tv_name_company, tv_address,
            tv_name_visit, tv_name_client, tv_phone, tv_time, tv_plate, tv_reason, tv_createtime,
            tv_status_auth, tv_remark_auth,tv_help_pay, tv_status_invite, tv_code_info;
    private Button btn_submit, btn_refresh;
    private LinearLayout ll_apply, ll_remark_auth, ll_invite, ll_visit_name, ll_code;
    private ImageView img_code;
    /**
     * Record id shared by every request; it stays 0 when the intent carries no "key_id" extra.
     */
    private int mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntExtra falls back to 0 when the extra is missing, and that 0 is then sent as the id
        // in every request.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout reaches the base implementation through the container argument
        // rather than being returned directly.
        container = (ViewGroup) inflater.inflate(R.layout.fragment_visitor_invite_detail, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        //访客申请
        tv_type_apply = Views.find(rootView, R.id.tv_type_apply);
        tv_type_invite = Views.find(rootView, R.id.tv_type_invite);
        tv_name_company = Views.find(rootView, R.id.tv_name_company);
        tv_address = Views.find(rootView, R.id.tv_address);
        tv_name_visit = Views.find(rootView, R.id.tv_name_visit);
        tv_name_client = Views.find(rootView, R.id.tv_name_client);
        tv_phone = Views.find(rootView, R.id.tv_phone);
        tv_time = Views.find(rootView, R.id.tv_time);
        tv_plate = Views.find(rootView, R.id.tv_plate);
        tv_reason = Views.find(rootView, R.id.tv_reason);
        tv_createtime = Views.find(rootView, R.id.tv_createtime);
        ll_apply = Views.find(rootView, R.id.ll_apply);
        //授权状态
        tv_status_auth = Views.find(rootView, R.id.tv_status_auth);
        tv_remark_auth = Views.find(rootView, R.id.tv_remark_auth);
        ll_remark_auth = Views.find(rootView, R.id.ll_remark_auth);
        ll_invite = Views.find(rootView, R.id.ll_invite);
        //是否由接待方缴费
        tv_help_pay = Views.find(rootView, R.id.tv_help_pay);
        //邀请状态
        tv_status_invite = Views.find(rootView, R.id.tv_status_invite);
        //拜访姓名
        ll_visit_name = Views.find(rootView, R.id.ll_visit_name);
        //授权码信息
        ll_code = Views.find(rootView, R.id.ll_code);
        img_code = Views.find(rootView, R.id.img_code);
        tv_code_info = Views.find(rootView, R.id.tv_code_info);
        //button
        btn_submit = Views.find(rootView, R.id.btn_submit);
        btn_refresh = Views.find(rootView, R.id.btn_refresh);
        // Asks the server for a fresh mini-program code and shows the returned value, read from
        // obj[0], in the QR popup.
        btn_refresh.setOnClickListener((v) -> {
            appointer.app_saveClientMiniQr(mId, (obj) -> showQrcodeAlert(String.valueOf(obj[0])));
        });
    }

    @Override
    public void loadData() {
        // Turned off again by inVisibleLoading in either appointer callback.
        visibleLoading();
        appointer.app_getClientDetail(mId);
    }

    /**
     * Re-fetches without visibleLoading, so the current content stays on screen while the request
     * runs.
     */
    private void setRefresh() {
        appointer.app_getClientDetail(mId);
        EventBusDispatch.sendRefreshMyApplyList();
    }

    /**
     * Called by the appointer with the detail result; a null result leaves the screen as it was.
     */
    public void respDetail(ApplyVo data) {
        if (data == null) return;
        // Everything optional is hidden first because this runs again after setRefresh. For
        // example, after a pending application (status 0) is cancelled and reloaded as status 6,
        // the cancel button would otherwise stay visible.
        tv_type_apply.setVisibility(View.GONE);
        tv_type_invite.setVisibility(View.GONE);
        ll_code.setVisibility(View.GONE);
        img_code.setVisibility(View.GONE);
        ll_apply.setVisibility(View.GONE);
        ll_remark_auth.setVisibility(View.GONE);
        ll_invite.setVisibility(View.GONE);
        ll_visit_name.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        //1访客申请；2邀请记录；
        if (data.type == 1) {
            tv_type_apply.setVisibility(View.VISIBLE);
            ll_apply.setVisibility(View.VISIBLE);
            //0待审核；1审核通过；2审核不通过；6已撤销
            int status = data.status;
            if (status == 0) {
                tv_status_auth.setText("待审核");
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setText("撤销申请");
                // The listener is replaced on every call, so the button always performs the action
                // matching the latest status.
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCalcelOwnClientRecord();
                    }
                });
            } else if (status == 1) {
                tv_status_auth.setText("审核通过");
                //申请类型 0待授权 1人脸识别、2二维码、3无需授权
                int applyType = data.applyType;
                // Approved but not yet authorized: the button opens the popup for choosing face,
                // QR code or phone authorization.
                if (applyType == 0) {
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setText("获取授权");
                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAuthAlert();
                        }
                    });
                } else if (applyType == 1) {
                    ll_remark_auth.setVisibility(View.VISIBLE);
                    tv_remark_auth.setText(data.auditRemark);
                    ll_code.setVisibility(View.VISIBLE);
                    tv_code_info.setText("拜访时间段内可通过人脸识别解锁门禁、梯控");
                    // For face and QR code authorization, the server-supplied image is loaded into
                    // img_code.
                    img_code.setVisibility(View.VISIBLE);
                    ImageDisplayUtil.displayImage(data.image, img_code);
                } else if (applyType == 2) {
                    ll_remark_auth.setVisibility(View.VISIBLE);
                    tv_remark_auth.setText(data.auditRemark);
                    ll_code.setVisibility(View.VISIBLE);
                    img_code.setVisibility(View.VISIBLE);
                    tv_code_info.setText("拜访时间段内可通过二维码识别解锁门禁、梯控");
                    ImageDisplayUtil.displayImage(data.image, img_code);
                } else if (applyType == 3) {
                    ll_remark_auth.setVisibility(View.VISIBLE);
                    tv_remark_auth.setText(data.auditRemark);
                    ll_code.setVisibility(View.VISIBLE);
                    tv_code_info.setText("拜访时间段内到公司联系");
                }
            } else if (status == 2) {
                ll_remark_auth.setVisibility(View.VISIBLE);
                tv_remark_auth.setText(data.auditRemark);
                tv_status_auth.setText("审核不通过");
            } else if (status == 6) {
                ll_remark_auth.setVisibility(View.VISIBLE);
                tv_remark_auth.setText(data.auditRemark);
                tv_status_auth.setText("已撤销");
            }
        } else {
            ll_visit_name.setVisibility(View.VISIBLE);
            tv_type_invite.setVisibility(View.VISIBLE);
            ll_invite.setVisibility(View.VISIBLE);
            // Only the value 1 shows "是"; every other value shows "否".
            tv_help_pay.setText(data.isHelpPay == 1 ? "是" : "否");
            // 'visitor_status  邀请状态 0待审核，1审核通过，2审核拒绝，3待回复，4访客拒绝，5访客接受，6已撤销',
            int status = data.status;
            // Invitation statuses other than 3, 4 and 5 leave tv_status_invite with whatever text
            // it already had.
            if (status == 3) {
                tv_status_invite.setText("待回复");
            } else if (status == 4) {
                tv_status_invite.setText("访客拒绝");
            } else if (status == 5) {
                tv_status_invite.setText("访客接受");
            }
        }
        // These fields are filled for both record types.
        tv_name_company.setText(data.companyName);
        tv_address.setText(data.address);
        tv_name_visit.setText(data.visitName);
        tv_name_client.setText(data.clientName);
        tv_phone.setText(data.clientPhone);
        String visitStartTime = data.visitStartTime;
        String visitEndTime = data.visitEndTime;
        // The time range is written only when both ends are present; otherwise tv_time keeps its
        // earlier text.
        if (!TextUtils.isEmpty(visitStartTime) && !TextUtils.isEmpty(visitEndTime)) {
            Date date1 = DateUtil.StrToDate2(visitStartTime);
            Date date2 = DateUtil.StrToDate2(visitEndTime);
            tv_time.setText(getDateTime(date1, date2));
        }
        tv_plate.setText(data.carNum);
        tv_reason.setText(data.reason);
        tv_createtime.setText(data.createTime);
    }

    private String getDateTime(Date date, Date date2) {
        // The day comes from the start time only, followed by the start and end clock times. A
        // visit from 09:30 to 11:00 shows the start's yyyy-MM-dd, then "09:30-11:00", and the
        // end's day is never shown.
        return DateUtil.DateToStr(date, "yyyy-MM-dd") + " " + DateUtil.DateToStr(date, "HH:mm") + "-" + DateUtil.DateToStr(date2, "HH:mm");
    }

    /**
     * 邀请申请成功
     */
    public void showPopSuccess() {
        // Opens the success popup built on the host activity.
        new XPopup.Builder(getContext()).hasShadowBg(true)
                .asCustom(new VistorSuccessPopup(getBaseActivity())).show();
    }

    /**
     * 显示授权类型弹窗
     */
    private void showAuthAlert() {
        // The auth-type popup's three choices correspond to the applyType values 1 (face), 2 (QR
        // code) and, through the phone request, an authorization that is re-fetched afterwards.
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                }).asCustom(new InviteAuthTypePopup(getBaseActivity(), new InviteAuthTypePopup.OnAuthTypeListener() {
                    @Override
                    public void onFace() {

                        // Face authorization continues in a separate activity for this record;
                        // nothing is refreshed here.
                        AppPageDispatch.beginUserFaceActivity(getBaseActivity(), mId);
                    }

                    @Override
                    public void onQrcode() {
                        // The QR choice shows the generated code but does not re-fetch the detail.
                        appointer.app_saveClientMiniQr(mId, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... objects) {
                                showQrcodeAlert(String.valueOf(objects[0]));
                            }
                        });
                    }

                    @Override
                    public void onLinkphone() {
                        // Phone authorization reloads the detail on success so the new status and
                        // applyType appear.
                        appointer.app_clientAuthByPhone(mId, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... objects) {
                                setRefresh();
                            }
                        });
                    }
                })).show();
    }

    /**
     * 显示二维码弹窗
     */
    private void showQrcodeAlert(String qrcode) {
        // The QR popup is given an empty string as its second argument and the code value as its
        // third.
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                }).asCustom(new InviteQrcodePopup(getBaseActivity(), "", qrcode)).show();
    }

    /**
     * 撤销申请
     */
    private void showCalcelOwnClientRecord() {
        // Confirmation dialog text and button labels; the confirm button uses the accent color.
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.content = "确定要撤销访客申请吗？";
        configure.cancle = "取消";
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                }).asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
            @Override
            public boolean onConfirm() {
                // Cancellation is requested only after the user confirms, and setRefresh runs once
                // the server reports success.
                appointer.app_userCalcelOwnClientRecord(mId, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... objects) {
                        setRefresh();
                    }
                });
                return false;
            }

            @Override
            public boolean onCancle() {
                return false;
            }
        })).show();
    }
}
