/*
 * Shows the timeline of a platform intervention appeal for one order and lets the user cancel an
 * appeal that is still pending. onCreate reads the order and after-sale ids from the host
 * activity's intent. loadData hides the list and the button, then asks the appointer to fetch the
 * appeal. respListData rebuilds the timeline from the appeal's status, with each entry inflated by
 * getViewInfo. Cancelling goes through a confirmation popup and then the appointer's cancel
 * request, and respCancelOrderIntervene closes the screen.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.OrderInterveneVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PlatformInterveneRecordFragment extends ParkBaseFragment{
    private PlatformInterveneRecordAppointer appointer = new PlatformInterveneRecordAppointer(this);

    public static PlatformInterveneRecordFragment newInstance() {
        return new PlatformInterveneRecordFragment();
    }

    private  int mOrderId ;
    private  int mAftersaleId ;
    private LinearLayout ll_addview;
    private TextView tv_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids default to 0 when the intent lacks the extra, and they are passed unchanged to
        // the fetch request.
        mOrderId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        mAftersaleId = getBaseActivity().getIntent().getIntExtra("aftersaleId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_platform_intervene_record, container, false);
        return  super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        ll_addview = Views.find(view, R.id.ll_addview);
        tv_submit = Views.find(view, R.id.tv_submit);
    }

    @Override
    public void loadData() {
        // Both views stay hidden until a non-null appeal arrives, and the submit button is shown
        // again only for status 1.
        ll_addview.setVisibility(View.GONE);
        tv_submit.setVisibility(View.GONE);
        appointer.user_getOrderIntervene(mOrderId,mAftersaleId);
    }

    public void respListData(final OrderInterveneVo data) {
        // A null appeal leaves the list and the button hidden, as loadData set them.
        if(data==null) return;
        ll_addview.setVisibility(View.VISIBLE);
        // The list is cleared first so that a repeated response does not stack duplicate entries.
        ll_addview.removeAllViews();
        // The submitted entry always comes first and keeps its connector line; a status other than
        // 1 to 4 leaves it as the only entry.
        ll_addview.addView( getViewInfo("发起申诉",data.createTime,true,false,true,data.content));
        // For status 1 the processing entry is drawn as waiting and is the last entry, so its line
        // is hidden, and the submit button is wired to cancel this appeal's id.
        if(data.status == 1){
            ll_addview.addView( getViewInfo("平台正在处理中","",true,true,false,"收到，我们正在进行核实，请耐心等待"));
            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancleAlertDialog( data.id );
                }
            });
        }else if(data.status == 2){
            // Statuses 2 to 4 show processing as a finished step with a line, followed by a final
            // entry stamped with operateTime.
            ll_addview.addView( getViewInfo("平台正在处理中","",true,false,true,"收到，我们正在进行核实，请耐心等待"));
            ll_addview.addView( getViewInfo("申诉成功",data.operateTime,true,false,false,data.operateRemark));
        }else if(data.status == 3){
            ll_addview.addView( getViewInfo("平台正在处理中","",true,false,true,"收到，我们正在进行核实，请耐心等待"));
            // isRight false leaves the failed outcome's title unselected, unlike the success
            // entry.
            ll_addview.addView( getViewInfo("申诉失败",data.operateTime,false,false,false,data.operateRemark));
        }else if(data.status == 4){
            ll_addview.addView( getViewInfo("平台正在处理中","",true,false,true,"收到，我们正在进行核实，请耐心等待"));
            // For a cancelled appeal the content is a fixed message rather than operateRemark.
            ll_addview.addView( getViewInfo("取消申诉",data.operateTime,false,false,false,"您已取消申诉"));
        }
    }

    /**
     * Builds one timeline row. isWait disables the title; otherwise the title is enabled and its
     * selected state follows isRight. isLine picks one text color pair and shows the connector
     * line, while false uses the other pair and makes the line INVISIBLE, so the row keeps its
     * spacing.
     */
    private View getViewInfo(String title, String time, boolean isRight, boolean isWait, boolean isLine, String content) {
        View view = View.inflate(getContext(),R.layout.item_platform_intervene_record_list, null);
        TextView tv_nickname =  Views.find(view, R.id.tv_nickname);
        TextView tv_time =  Views.find(view, R.id.tv_time);
        TextView tv_content =  Views.find(view, R.id.tv_content);
        View v_line =  Views.find(view, R.id.v_line);

        tv_nickname.setText(title);

        if(isWait){
            tv_nickname.setEnabled(false);
        }else {
            tv_nickname.setEnabled(true);
            tv_nickname.setSelected(isRight);
        }

        if(isLine){
            tv_nickname.setTextColor(Color.parseColor("#333333"));
            tv_content.setTextColor(Color.parseColor("#999999"));
        }else {
            tv_nickname.setTextColor(Color.parseColor("#2E84F9"));
            tv_content.setTextColor(Color.parseColor("#2E84F9"));
        }

        tv_time.setText(time);
        tv_content.setText(content);
        v_line.setVisibility( isLine?View.VISIBLE:View.INVISIBLE);
        return view;
    }


    /**
     * Confirms before cancelling, because the message warns that each order gets only one appeal;
     * only the confirm handler sends the cancel request for appealId.
     */
    private void showCancleAlertDialog(final int appealId) {
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.content = "每笔订单只有一次申诉机会，取消后您将不可再次发起申诉，确定取消吗?";
        configure.cancle = "再想想";
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                }).asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
            @Override
            public boolean onConfirm() {
                appointer.user_cancelOrderIntervene(appealId );
                return false;
            }

            @Override
            public boolean onCancle() {
                return false;
            }
        })).show();
    }

    /**
     * Shows the cancelled toast, posts the refresh-all-orders event and finishes the host
     * activity, so the screen is not left showing the old status.
     */
    public void respCancelOrderIntervene() {
        showToast("已取消申诉");
        EventBusDispatch.sendRefreshOrderAll();
        getBaseActivity().finish();
    }
}
