/*
 * Drives the employee-authentication form. The user types a real name and ID number, picks a
 * company and then a department on separate list screens, and uploads front and back ID-card
 * photos. mReq builds up the request as these steps happen. The two image URLs are kept in
 * separate fields and joined into idCodeImages only at submit. When the launching intent carries a
 * non-zero key_id, loadData fetches that record, and respCompanyAuthInfo fills both the widgets
 * and mReq so that a resubmission carries the record id. CompanyAuthEditAppointer makes the
 * network calls and calls back respCompanyAuth or respCompanyAuthInfo.
 */
package com.telvivo.jinxin.park.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.CompanyAuthReq;
import com.telvivo.jinxin.park.model.network.resp.CompanyAuthenticateInfoVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyVo;
import com.telvivo.jinxin.park.model.network.resp.DepartmentVo;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class CompanyAuthEditFragment extends ParkBaseFragment {

    /**
     * Created with this fragment as its view; its callbacks call the public resp methods below.
     */
    private CompanyAuthEditAppointer appointer = new CompanyAuthEditAppointer(this);
    /**
     * Request under construction. companyId and departmentId stay 0 until chosen, and 0 is treated
     * throughout as not chosen.
     */
    private CompanyAuthReq mReq = new CompanyAuthReq();
    /**
     * Server URLs returned by uploads, not local paths. Both must be non-empty before submit goes
     * ahead.
     */
    private String imgUrlFront;
    private String imgUrlBack;

    /**
     * Id of an existing record, read from the intent extra key_id. It is 0 when the extra is
     * absent, which means a new form.
     */
    private int mId;
    private CompanyAuthenticateInfoVo mInfo;
    private EditText et_name_real;
    private EditText et_idcode;
    private TextView tv_name_company;
    private TextView tv_depart;
    private ImageView img_card_a;
    private ImageView img_card_b;
    private Button btn_submit;


    public static CompanyAuthEditFragment newInstance() {
        return new CompanyAuthEditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getBaseActivity().getIntent();
        mId = intent.getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_company_auth_edit, container, false);
        // The inflated layout is passed to the base onCreateView in place of the container. The
        // cast requires the layout root to be a ViewGroup.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {

        et_name_real = Views.find(rootView, R.id.et_name_real);
        et_idcode = Views.find(rootView, R.id.et_idcode);

        tv_name_company = Views.find(rootView, R.id.tv_name_company);
        tv_depart = Views.find(rootView, R.id.tv_depart);

        img_card_a = Views.find(rootView, R.id.img_card_a);
        img_card_b = Views.find(rootView, R.id.img_card_b);

        tv_name_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 brings the chosen company back to onActivityResult.
                AppPageDispatch.beginSelectCompanyListActivity(CompanyAuthEditFragment.this, 100);
            }
        });

        tv_depart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department list depends on the company, so it is blocked until a company is
                // chosen. Request code 200 brings the chosen department back.
                if (mReq.companyId == 0) {
                    showToast("请先选择公司名称");
                    return;
                }
                AppPageDispatch.beginSelectCompanyDepartListActivity(CompanyAuthEditFragment.this, mReq.companyId, 200);
            }
        });

        img_card_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true fills the front slot (img_card_a); false fills the back slot (img_card_b).
                takeIDcodePhoto(true);
            }
        });
        img_card_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeIDcodePhoto(false);
            }
        });

        btn_submit = Views.find(rootView, R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The text fields are read into mReq on every attempt, so edits overwrite values copied
        // from a loaded record.
        mReq.realName = et_name_real.getText().toString();
        mReq.idCode = et_idcode.getText().toString();

        // Checks run in this order (name, company, ID number, department, ID-card images), and only
        // the first missing field is reported.
        if (TextUtils.isEmpty(mReq.realName)) {
            showToast("请输入真实姓名");
            return;
        }
        if (mReq.companyId == 0) {
            showToast("请选择公司名称");
            return;
        }
        if (TextUtils.isEmpty(mReq.idCode)) {
            showToast("请输入身份证号");
            return;
        }
        if (mReq.departmentId == 0) {
            showToast("请选择公司所属部门");
            return;
        }

        if (TextUtils.isEmpty(imgUrlFront) || TextUtils.isEmpty(imgUrlBack)) {
            showToast("请上传身份证正反面照片");
            return;
        }

        // The joined string keeps front before back, which is the order respCompanyAuthInfo reads
        // back as ss[0] and ss[1].
        List<String> imgList = new ArrayList<>();
        imgList.add(imgUrlFront);
        imgList.add(imgUrlBack);
        mReq.idCodeImages = F.getPictureWithSplit(imgList);
        // The phone always comes from the logged-in account, never from the form or a loaded
        // record.
        mReq.phone = AccountUtil.getInstance().getUserInfo().phone;

        appointer.user_companyAuthenticate(mReq);
    }

    @Override
    public void loadData() {
        // Without a record id the form starts empty and no request is made.
        if (mId != 0) {
            appointer.user_getCompanyAuthenticateInfo(mId);
        }
    }


    public void showPopSuccess() {
        VistorSuccessPopup popPass = new VistorSuccessPopup(getBaseActivity());
        new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(popPass).show();
    }

    /**
     * 根据企业员工信息认证id查询企业认证详情
     */
    public void respCompanyAuthInfo(CompanyAuthenticateInfoVo result) {
        if (result == null) return;
        mInfo = result;

        et_name_real.setText(result.realName);
        et_idcode.setText(result.idCode);
        tv_name_company.setText(result.companyName);
        tv_depart.setText(result.departmentName);

        // Copying the record into mReq lets an unchanged form be resubmitted as it is. Setting
        // mReq.id makes the appointer send the record id instead of an empty one.
        mReq.id = mInfo.id;
        mReq.realName = mInfo.realName;
        mReq.companyId = mInfo.companyId;
        mReq.idCode = mInfo.idCode;
        mReq.departmentId = mInfo.departmentId;

        // The stored ID-card images are kept unless new ones are uploaded.
        String[] ss = F.splitPicture(result.idCodeImages);
        // If fewer than two pieces come back, both image URLs stay unset, so submit asks for the
        // photos again.
        if (ss.length >= 2) {
            imgUrlFront = ss[0];
            imgUrlBack = ss[1];
            ImageDisplayUtil.displayImageFitxy(imgUrlFront, img_card_a);
            ImageDisplayUtil.displayImageFitxy(imgUrlBack, img_card_b);
        }
    }

    public void takeIDcodePhoto(final boolean isFront) {
        PhotoPickUtil.selectPictureIDcard(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // Only the first picked item is used.
                final LocalMedia localMedia = result.get(0);
                appointer.uploadFilePic(localMedia, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... objects) {
                        // The URL is stored only after a successful upload. The preview shows the
                        // local file, not the uploaded image.
                        String url = objects[0].toString();
                        if (isFront) {
                            imgUrlFront = url;
                            PhotoPickUtil.setImagePath(localMedia, img_card_a);
                        } else {
                            imgUrlBack = url;
                            PhotoPickUtil.setImagePath(localMedia, img_card_b);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void respCompanyAuth() {
        showToast("认证已提交");

        // Finishing the host activity closes the form once the server has accepted it.
        getBaseActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the company picker and 200 the department picker, both started from initView.
        // Other request codes are ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // A result without extras is ignored. The picked item arrives as a Serializable
                // under KEY_BEAN.
                Bundle extras = data.getExtras();
                if (extras == null) return;
                CompanyVo bean = (CompanyVo) extras.getSerializable("KEY_BEAN");

                int id = bean.id;
                String name = bean.name;
                tv_name_company.setText(name);
                // Picking a different company clears the department, because the department
                // belonged to the old company. Picking the same company again keeps it. For
                // example, with companyId 3, picking 5 resets departmentId to 0, while picking 3
                // leaves it as it is.
                if (mReq.companyId != id) {
                    mReq.departmentId = 0;
                    tv_depart.setText("");
                }
                mReq.companyId = id;
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras == null) return;
                DepartmentVo bean = (DepartmentVo) extras.getSerializable("KEY_BEAN");

                int id = bean.id;
                String name = bean.name;
                tv_depart.setText(name);
                mReq.departmentId = id;
            }
        }
    }

}
