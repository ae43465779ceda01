/*
 * Collects a repair report or a complaint from the user and submits it. initView binds the views
 * and sets up the picture grid, and loadData wires the type picker and the hotline button. The int
 * field type, chosen through a wheel dialog, sets the label texts and whether the address row
 * shows, and submit maps it to the request's type code. Pictures live in selectList, which the
 * grid adapter and the picker share. When it is non-empty, submit uploads the pictures first and
 * sends the report from the upload callback; PublishRepairAppointer then calls showPopSuccess, and
 * dismissing that popup finishes the activity.
 */
package com.telvivo.jinxin.park.ui.repair;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseDialog;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.RepairReportReq;
import com.telvivo.jinxin.park.model.picselect.GridImageCoverAdapter;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.ui.dialog.WheelRepairDialog;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.cncoderx.wheelview.Wheel3DView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修与投诉
 */
public class PublishRepairFragment extends ParkBaseFragment {

    private RecyclerView mRecyclerView;
    private TextView tv_baoxiu;
    private TextView tv_phone_hot;
    private TextView tv_type;
    private LinearLayout ll_address;

    private EditText et_address;
    private EditText et_phone;
    private EditText et_reason;

    /**
     * Created with this fragment as its view during construction. onDestroy forwards to it after
     * the fragment's own teardown.
     */
    private PublishRepairAppointer appointer = new PublishRepairAppointer(this);
    /**
     * Replaced by a new request on every submit, so values from an earlier attempt, including
     * picture, do not carry over.
     */
    private RepairReportReq mReq = new RepairReportReq();

    /**
     * Used as an index into R.array.default_array_repair. It starts at 0, and the wheel dialog
     * sets it from its current index.
     */
    private int type;//0 报修 1投诉

    public static PublishRepairFragment newInstance() {
        PublishRepairFragment fragment = new PublishRepairFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_repair, container, false);
        // The inflated layout is passed to the base onCreateView, and its result is returned as
        // the fragment's view.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = Views.find(rootView, R.id.recycler);
        tv_baoxiu = Views.find(rootView, R.id.tv_baoxiu);
        tv_phone_hot = Views.find(rootView, R.id.tv_phone_hot);
        tv_type = Views.find(rootView, R.id.tv_type);
        ll_address = Views.find(rootView, R.id.ll_address);
        et_address = Views.find(rootView, R.id.et_address);
        et_phone = Views.find(rootView, R.id.et_phone);
        et_reason = Views.find(rootView, R.id.et_reason);
        // initPhoto needs mRecyclerView, so it runs after the lookups above.
        initPhoto();

        Views.find(rootView, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void loadData() {
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType();
            }
        });
        // Opens the dial flow for a fixed hotline number.
        tv_phone_hot.setOnClickListener(view -> AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), "0000-00000000"));
    }

    private void submit() {
        // A logged-out user gets no validation and nothing is sent.
        if (isUnLoginWithPage()) return;
        mReq = new RepairReportReq();
        // Index 0 becomes request type 2 and any other index becomes 1. The address check below
        // applies only to type 2, so a complaint is sent even with an empty address.
        mReq.type = type == 0 ? 2 : 1;
        mReq.address = et_address.getText().toString();
        if (mReq.type == 2 && TextUtils.isEmpty(mReq.address)) {
            showToast("报修地址不能为空");
            return;
        }
        mReq.contact = et_phone.getText().toString();
        // Validation stops at the first empty field and shows one toast. A field of only spaces
        // passes, because TextUtils.isEmpty checks only for null or zero length.
        if (TextUtils.isEmpty(mReq.contact)) {
            showToast("联系电话不能为空");
            return;
        }
        mReq.description = et_reason.getText().toString();
        if (TextUtils.isEmpty(mReq.description)) {
            showToast(mReq.type == 2 ? "报修原因不能为空" : "投诉原因不能为空");
            return;
        }

        // Without pictures the report goes out at once. With pictures it is sent only after a
        // successful upload, with picture set to the returned string, so a failed upload sends no
        // report.
        if (selectList == null || selectList.size() == 0) {
            appointer.user_repairReport(mReq);
        } else {

            appointer.uploadFilePic(selectList, new OnResponseCallback() {
                @Override
                public void onResponse(Object... responseBody) {
                    mReq.picture = responseBody[0].toString();
                    appointer.user_repairReport(mReq);
                }
            });
        }
    }

    /**
     * type must be a valid index into the string array. Both branches set the same texts and
     * differ only in the address row: it is shown for index 0 and hidden otherwise.
     */
    public void updateUI() {
        String[] default_array_repair = getResources().getStringArray(R.array.default_array_repair);
        String msg = default_array_repair[type];
        if (type == 0) {
            tv_type.setText(msg);
            tv_baoxiu.setText(msg + "原因");
            ll_address.setVisibility(View.VISIBLE);
        } else {
            tv_type.setText(msg);
            tv_baoxiu.setText(msg + "原因");
            ll_address.setVisibility(View.GONE);
        }
    }

    /**
     * Only a click on the submit view reads the wheel's index, stores it in type and refreshes the
     * labels through updateUI. The show and dismiss listeners do nothing.
     */
    public void chooseType() {
        WheelRepairDialog dialog = new WheelRepairDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                // The wheel is looked up in the clicked dialog before the code checks which view
                // was clicked.
                Wheel3DView wheelView = Views.find((Dialog) dialog, R.id.wheel3d);
                if (v.getId() == R.id.submit) {
                    int current_pos = wheelView.getCurrentIndex();

                    String[] default_array_repair = getResources().getStringArray(R.array.default_array_repair);
                    String msg = default_array_repair[current_pos];
                    tv_type.setText(msg);
                    type = current_pos;
                    updateUI();
                }
            }
        });
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * The adapter gets this list in initPhoto. A picker result replaces the field, so the new list
     * must be given to the adapter again each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageCoverAdapter mAdapter;
    /**
     * The same limit is passed to both the adapter and the picker.
     */
    private int maxSelectNum = 6;


    /**
     * Tapping the adapter's add tile opens the picker.
     */
    private GridImageCoverAdapter.onAddPicClickListener onAddPicClickListener = new GridImageCoverAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            pickPic();
        }
    };


    public void initPhoto() {
        //创建一个GridLayoutManager实例
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(),
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // Four columns with 8dp of spacing, converted to pixels for the current screen.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(getContext(), 8), false));
        mAdapter = new GridImageCoverAdapter(getContext(), onAddPicClickListener);
        mAdapter.setList(selectList);

        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);

    }

    public void pickPic() {
        // PhotoPickUtil gets the current selection and maxSelectNum. A result replaces the list
        // and redraws the whole grid, and cancelling leaves the selection unchanged.
        PhotoPickUtil.selectPicture(PublishRepairFragment.this, PictureMimeType.ofImage(), selectList
                , maxSelectNum, 0, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        selectList = result;

                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * The appointer calls this after a successful report. Dismissing the popup finishes the
     * hosting activity, which closes the form.
     */
    public void showPopSuccess() {
        new XPopup.Builder(getContext()).hasShadowBg(true).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                getBaseActivity().finish();
            }
        }).asCustom(new VistorSuccessPopup(getBaseActivity())).show();
    }
}
