/*
 * Shows a company's introduction from a CompanyInfoVo passed in the fragment arguments:
 * newInstance stores it under "CompanyInfoVo", onCreate reads it back, and loadData fills the
 * introduction text, the leader list and five label and value rows built in setCompanyInfo.
 */
package com.telvivo.jinxin.park.ui.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CompanyInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.company.adapter.CompanyBreafLeaderAdapter;

/**
* 企业简介子类
*/

public class CompanyIntroduceSubFragment extends ParkBaseFragment {
    private CompanyInfoVo mCompanyInfo;
    private TextView tv_breaf;
    private LinearLayout ll_addview;

    public static CompanyIntroduceSubFragment newInstance(CompanyInfoVo companyInfoVo) {

        CompanyIntroduceSubFragment fragment = new CompanyIntroduceSubFragment();

        Bundle bundle= new Bundle();
        bundle.putSerializable("CompanyInfoVo",companyInfoVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CompanyBreafLeaderAdapter mCompanyBreafLeaderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Keeping the record in the arguments rather than a plain field lets it come back when the
        // system recreates the fragment.
        mCompanyInfo = (CompanyInfoVo) arguments.getSerializable("CompanyInfoVo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_company_introduce_sub, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mCompanyBreafLeaderAdapter = new CompanyBreafLeaderAdapter(getBaseActivity(), rootView);
        tv_breaf = (TextView) Views.find(rootView, R.id.tv_breaf);
        ll_addview = (LinearLayout) Views.find(rootView, R.id.ll_addview);
    }

    @Override
    public void loadData() {
        // Without a record nothing is filled, and the views stay as inflated.
        if (mCompanyInfo != null) {
            tv_breaf.setText(mCompanyInfo.introduction);
            mCompanyBreafLeaderAdapter.setData(mCompanyInfo.leaderList);
            setCompanyInfo();
        }
    }

    public void setCompanyInfo() {
        // Clearing first keeps repeated calls from stacking duplicate rows; the five rows then
        // follow a fixed order, and a null value shows as empty text.
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("注册时间",mCompanyInfo.zhuceshijian));
        ll_addview.addView(getViewInfo("注册资本",mCompanyInfo.zhuceziben));
        ll_addview.addView(getViewInfo("所属行业",mCompanyInfo.industryName));
        ll_addview.addView(getViewInfo("统一社会信用代码",mCompanyInfo.creditcode));
        ll_addview.addView(getViewInfo("经营范围",mCompanyInfo.jingyingfanwei));
    }

    /**
     * Inflates one row without a parent, so it takes its layout params from the LinearLayout when
     * added; name goes into tv_info_a and content into tv_info_b.
     */
    private View getViewInfo(String name,String content) {
        View view = View.inflate(getContext(), R.layout.item_company_info_sub, null);
        TextView tv_company_left= (TextView) Views.find(view,R.id.tv_info_a);
        tv_company_left.setText(name);
        TextView tv_company_right = (TextView) Views.find(view,R.id.tv_info_b);
        tv_company_right.setText(content);
        return view;
    }
}
