/*
 * Shows one job position's details. onCreate reads the position id from the host intent's "key_id"
 * extra, loadData requests it unless the id is 0, and respPositionInfo stores the reply and fills
 * the views. The report and call buttons do nothing until a reply has been stored. Salary bounds
 * are turned into a thousands label by convert.
 */
package com.telvivo.jinxin.park.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.ShareInfoBean;
import com.telvivo.jinxin.park.model.network.resp.PositionInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.SharePostPopup;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EmployJobDetailFragment extends ParkBaseFragment {
    private EmployJobDetailAppointer appointer = new EmployJobDetailAppointer(this);

    public static EmployJobDetailFragment newInstance() {
        return new EmployJobDetailFragment();
    }

    /**
     * 0 when the extra is missing, in which case loadData sends no request.
     */
    private int mId;

    private TextView tv_title,
            tv_money, tv_experience, tv_education, tv_comapny_name,
            tv_comapny_breaf, tv_description, tv_contact;

    private ImageView cimg_head;
    /**
     * Null until the first reply; both click handlers return early while it is null.
     */
    private PositionInfoVo mPositionInfoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_employ_job_detail, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_title = Views.find(rootView, R.id.tv_title);
        tv_money = Views.find(rootView, R.id.tv_money);
        tv_experience = Views.find(rootView, R.id.tv_experience);
        tv_education = Views.find(rootView, R.id.tv_education);
        cimg_head = Views.find(rootView, R.id.cimg_head);
        tv_comapny_name = Views.find(rootView, R.id.tv_comapny_name);
        tv_comapny_breaf = Views.find(rootView, R.id.tv_comapny_breaf);
        tv_description = Views.find(rootView, R.id.tv_description);
        tv_contact = Views.find(rootView, R.id.tv_contact);

        Views.find(rootView,R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPositionInfoVo==null){
                    return;
                }
                // Opens the report screen with this position's id, the fixed type 2 and the
                // company name.
                AppPageDispatch.beginReportComplainActivity(getBaseActivity(),mId,2,mPositionInfoVo.companyName);
            }
        });

        Views.find(rootView, R.id.btn_submit).setOnClickListener((v) -> {
            if (mPositionInfoVo == null) {
                return;
            }
            String contactPhone = mPositionInfoVo.contactPhone;
            // Covers both null and empty numbers, so the dialer only opens with a non-empty
            // number.
            if (TextUtils.isEmpty(contactPhone)) {
                showToast("未获取到联系方式,无法联系!");
                return;
            }
            AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(),contactPhone);
        });
    }

    @Override
    public void loadData() {
        if(mId!=0){
            appointer.getPositionInfo(mId);
        }
    }

    public void respPositionInfo(PositionInfoVo result) {
        if (result == null) {
            return;
        }
        // Stored before the views are filled, so the buttons work as soon as data is shown.
        mPositionInfoVo = result;
        tv_title.setText(result.positionName);

        String salaryStart = result.salaryStart;
        String salaryEnd = result.salaryEnd;
        // compareTo treats "0" and "0.00" alike. When both bounds are zero the salary is shown as
        // negotiable. A null or non-numeric bound is also shown as negotiable.
        if (!DateUtil.isDoubleNumeric(salaryStart) || !DateUtil.isDoubleNumeric(salaryEnd)
                || (BigDecimal.ZERO.compareTo(new BigDecimal(salaryStart)) == 0 && BigDecimal.ZERO.compareTo(new BigDecimal(salaryEnd)) == 0)) {
            tv_money.setText("薪资面议");
        } else {
            // Example: bounds "8000" and "12500" give "8k-12.5k/月".
            tv_money.setText(String.format("%s-%s/月", convert(salaryStart), convert(salaryEnd)));
        }
        tv_experience.setText(result.experience);
        tv_education.setText(result.educationName);
        ImageDisplayUtil.displayAvatarFormUrl(result.logo, cimg_head);
        tv_comapny_name.setText(result.companyName);
        // Joins industry name and member count into one line, such as "IT  |  50人以上" for industry
        // "IT" and count 50.
        tv_comapny_breaf.setText(String.format("%s  |  %s人以上", result.industryName, result.memberCnt));
        tv_description.setText(result.description);
        tv_contact.setText("联系人：" + result.contact);
    }

    /**
     * Shows a shaded popup built from a newly constructed ShareInfoBean; the listener's onClick
     * has an empty body.
     */
    public void sharePop(){
        ShareInfoBean shareInfoBean=new ShareInfoBean();

        new XPopup.Builder(getContext()).hasShadowBg(true)
                .asCustom(new SharePostPopup(getBaseActivity(), shareInfoBean, new SharePostPopup.OnSharePopupListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })).show();
    }


    /**
     * Divides by 1000 to two places rounding down, then drops trailing zeros: "12345" gives 12.34
     * and "12.34k", and "10000" gives 10.00, stripped to 1E+1, printed by toPlainString as "10k".
     * The argument must be numeric, which respPositionInfo checks first.
     */
    private String convert(String salary) {
        return new BigDecimal(salary).divide(new BigDecimal("1000"), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "k";
    }
}
