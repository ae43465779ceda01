/*
 * Shows a company authentication record read-only and sets the action button from its review
 * status. The record is requested on every resume and rendered by respCompanyAuthInfo. That method
 * fills the text fields, loads the two ID card images and wires taps on them to a photo viewer. It
 * then picks the button and notice by status: pending, approved with an expiry notice, or rejected
 * with the audit reason. The record's id is kept so the edit screen can be opened for it.
 */
package com.telvivo.jinxin.park.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CompanyAuthenticateInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.CalendarUtils;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompanyAuthInfoFragment extends ParkBaseFragment {

    private CompanyAuthInfoAppointer appointer = new CompanyAuthInfoAppointer(this);


    public static CompanyAuthInfoFragment newInstance() {
        CompanyAuthInfoFragment fragment = new CompanyAuthInfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume, not once in loadData, means coming back from the edit screen
        // shows the updated status.
        appointer.user_getCompanyAuthenticateInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_company_auth_info, container, false);
        return super.onCreateView(inflater, inflate, savedInstanceState);
    }

    private TextView et_name_real;
    private TextView et_idcode;
    private TextView tv_name_company;
    private TextView tv_depart;
    private ImageView img_card_a;
    private ImageView img_card_b;
    private Button btn_submit;
    private LinearLayout ll_status;
    private TextView tv_status;
    private TextView tv_remark;
    private TextView tv_breaf;

    @Override
    protected void initView(View rootView) {
        this.et_name_real = Views.find(rootView,R.id.et_name_real);
        this.et_idcode = Views.find(rootView,R.id.et_idcode);
        this.tv_name_company = Views.find(rootView,R.id.tv_name_company);
        this.tv_depart = Views.find(rootView,R.id.tv_depart);
        this.img_card_a = Views.find(rootView,R.id.img_card_a);
        this.img_card_b = Views.find(rootView,R.id.img_card_b);
        this.btn_submit = Views.find(rootView,R.id.btn_submit);
        this.ll_status = Views.find(rootView,R.id.ll_status);
        this.tv_status = Views.find(rootView,R.id.tv_status);
        this.tv_remark = Views.find(rootView,R.id.tv_remark);
        this.tv_breaf = Views.find(rootView,R.id.tv_breaf);
    }

    @Override
    public void loadData() {
        // Only switches to the loading state; the request itself is sent from onResume.
        visibleLoading();
    }

    private String imgUrlFront;
    private String imgUrlBack;
    private CompanyAuthenticateInfoVo mInfo;

    /**
     * A null result is ignored, leaving whatever was shown before; the views looked up in initView
     * must already exist when this runs.
     */
    public void respCompanyAuthInfo(CompanyAuthenticateInfoVo result) {
        if (result == null){
            return;
        }
        mInfo = result;
        // Kept in a field because the button click listeners read it when tapped, not when they
        // are attached.
        mId = mInfo.id;
        // 认证信息
        et_name_real.setText(result.realName);
        et_idcode.setText(result.idCode);
        tv_name_company.setText(result.companyName);
        tv_depart.setText(result.departmentName);

        // With fewer than two image URLs neither card image is loaded nor made clickable; entries
        // beyond the second are ignored.
        String[] ss = F.splitPicture(result.idCodeImages);
        if (ss.length >=2){
            imgUrlFront = ss[0];
            imgUrlBack = ss[1];

            ImageDisplayUtil.displayImageFitxy(imgUrlFront,img_card_a);
            ImageDisplayUtil.displayImageFitxy(imgUrlBack,img_card_b);

            // Both cards share one list so the viewer can move between them; the index 0 or 1
            // passed on click picks which image opens first.
            final List<String> urls = new ArrayList<>();
            urls.add(imgUrlFront);
            urls.add(imgUrlBack);

            img_card_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginPhotoViewActivity(getBaseActivity(),0,urls);
                }
            });
            img_card_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginPhotoViewActivity(getBaseActivity(),1,urls);
                }
            });
        }



        // Reset on every render so a notice or rejection block from an earlier response doesn't
        // linger when the status changes; a status other than 1, 2 or 3 leaves both hidden and the
        // button untouched.
        ll_status.setVisibility(View.GONE);
        tv_breaf.setVisibility(View.GONE);
        // 认证状态信息
        int status = mInfo.status;
        if (status == 1){ //待审核
            // Disabled while review is pending; a click listener attached by an earlier approved
            // or rejected render stays on the button but cannot fire.
            btn_submit.setEnabled(false);
            btn_submit.setText("审核中");
        }else if (status == 2){// 通过审核
            // 判断是否过期

            String validDateStr = mInfo.validDate;

            // With no valid date the notice stays hidden and only the re-authenticate button is
            // shown.
            if (!TextUtils.isEmpty(validDateStr)){
                Date validDate = DateUtil.StrToDate2(validDateStr);
                // Days from now to the expiry date pick the notice: 0 or below means expired, 1 to
                // 5 gives a countdown such as 3 days left, and more than 5 shows the expiry date
                // as year, month and day.
                int dayBetweenDates = CalendarUtils.getDayBetweenDates(new Date(), validDate);
                if (dayBetweenDates <= 0){//过期
                    tv_breaf.setSelected(true);
                    tv_breaf.setVisibility(View.VISIBLE);
                    tv_breaf.setText("您的认证已过期，请重新认证");
                }else if (dayBetweenDates <=5){// 5天失效
                    tv_breaf.setSelected(true);
                    tv_breaf.setVisibility(View.VISIBLE);
                    tv_breaf.setText("您的认证还有"+dayBetweenDates+"天过期，请尽快重新认证");
                }else {
                    tv_breaf.setSelected(true);
                    tv_breaf.setVisibility(View.VISIBLE);
                    tv_breaf.setText("到期时间:"+DateUtil.DateToStr(validDate,"yyyy年MM月dd日"));
                }
            }

            // Approved and rejected records both reopen the edit screen for the same id; only the
            // button text differs.
            btn_submit.setEnabled(true);
            btn_submit.setText("重新认证");
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginCompanyAuthEditActivity(getBaseActivity(),mId);
                }
            });

        }else if (status == 3){// 不通过审核
            ll_status.setVisibility(View.VISIBLE);
            tv_status.setText("审核结果: 审核不通过");
            tv_remark.setText("处理备注: "+mInfo.auditReason);

            // 进入编辑界面
            btn_submit.setEnabled(true);
            btn_submit.setText("重新申请");
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginCompanyAuthEditActivity(getBaseActivity(),mId);
                }
            });

        }

    }

    private int mId;

}
