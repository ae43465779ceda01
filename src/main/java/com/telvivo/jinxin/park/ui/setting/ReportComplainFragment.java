/*
 * Collects a report or complaint about a target whose id, type and name come from the host
 * activity's Intent extras. loadData asks ReportComplainAppointer for the report types of that
 * type, and respReportType hands them to ReportTypeAdapter. On submit, the form fills one shared
 * ReportReq. If images are attached they are uploaded first, and the report is sent from the
 * upload callback with the returned picture value. respReportType and showPopSuccess are public
 * and are not called from within the fragment itself; the success popup finishes the host activity
 * when it is dismissed.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.ReportReq;
import com.telvivo.jinxin.park.model.network.resp.ReportTypeVo;
import com.telvivo.jinxin.park.model.picselect.GridImageCoverAdapter;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.company.adapter.ReportTypeAdapter;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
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

public class ReportComplainFragment extends ParkBaseFragment {

    private ReportComplainAppointer appointer = new ReportComplainAppointer(this);
    private RecyclerView mRecyclerView;
    private ReportTypeAdapter mReportTypeAdapter;
    private EditText et_content;
    private TextView tv_count;
    private CheckBox ckb_push;
    /**
     * One request object is reused across submit taps; each submit overwrites its type, target,
     * report type, content and anonymity fields before validating.
     */
    private ReportReq mReq = new ReportReq();
    private int type;
    private int mId;
    private String mName;

    public static ReportComplainFragment newInstance() {
        return new ReportComplainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0 for the id and type, and to null for the name.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        type = getBaseActivity().getIntent().getIntExtra("key_type", 0);
        mName = getBaseActivity().getIntent().getStringExtra("key_name");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed to the base class in the container slot, and whatever the
        // base returns becomes the fragment's view.
        View viewRoot = super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_report_complain, container, false), savedInstanceState);
        return viewRoot;
    }

    @Override
    protected void initView(View viewRoot) {
        mReportTypeAdapter = new ReportTypeAdapter(getBaseActivity(), viewRoot);
        mRecyclerView = Views.find(viewRoot, R.id.recycler);
        tv_count = Views.find(viewRoot, R.id.tv_count);
        et_content = Views.find(viewRoot, R.id.et_content);
        ckb_push = Views.find(viewRoot, R.id.ckb_push);
        et_content.addTextChangedListener(textWatcher);
        initPhoto();
        Views.find(viewRoot, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    public void loadData() {
        // Report types are requested for the type read from the Intent in onCreate, so onCreate
        // must run before this.
        appointer.getReportType(type);
    }

    private void submit() {
        // The login check comes first, so a logged-out user never reaches validation or upload.
        if (isUnLoginWithPage()) {
            return;
        }

        mReq.type = type;
        mReq.targetId = mId;
        mReq.targetName = mName;
        // The adapter returns 0 when no report type is selected, which the check below treats as
        // missing.
        mReq.reportTypeId = mReportTypeAdapter.getReportId();
        // Validation runs in order (report type, then content), and the first failure shows a
        // toast and aborts before any network call.
        if (mReq.reportTypeId == 0) {
            showToast("请选择投诉类型");
            return;
        }

        mReq.content = et_content.getText().toString();
        // TextUtils.isEmpty only rejects null or "", so content made only of spaces still passes.
        if (TextUtils.isEmpty(mReq.content)) {
            showToast("填写举报内容");
            return;
        }
        // The checkbox maps to 1 for anonymous and 0 otherwise.
        mReq.isAnonymous = ckb_push.isChecked() ? 1 : 0;

        //本地相片
        if (selectList == null || selectList.size() == 0) {
            // With no images, the report goes out at once and any picture value from an earlier
            // submit stays in mReq.
            appointer.user_doReport(mReq);
        } else {
            // With images, the report is sent only after the upload answers, and only the first
            // response parameter is read as the picture value.
            appointer.uploadFilePic(selectList, new OnResponseCallback() {
                @Override
                public void onResponse(Object... respParams) {
                    mReq.picture = respParams[0].toString();
                    appointer.user_doReport(mReq);
                }
            });
        }
    }

    /**
     * The same list is handed to the grid adapter and the picker, and it is replaced wholesale by
     * each picker result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageCoverAdapter mAdapter;
    /**
     * A cap of nine images is applied both to the grid's add cell and to the picker.
     */
    private int maxSelectNum = 9;

    public void initPhoto() {
        // The grid has four columns with 8dp spacing converted to pixels for the current screen.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(getContext(), 8), false));
        mAdapter = new GridImageCoverAdapter(getContext(), onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
    }

    private GridImageCoverAdapter.onAddPicClickListener onAddPicClickListener = new GridImageCoverAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            pickPic();
        }
    };

    public void pickPic() {
        // The current selection and the cap are passed in, so reopening the picker starts from
        // what is already chosen.
        PhotoPickUtil.selectPicture(this, PictureMimeType.ofImage(),
                selectList, maxSelectNum, 0, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The result is a new list reference, so the adapter must be given it
                        // again before the refresh; cancelling keeps the previous selection.
                        selectList = result;
                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = et_content.getText().toString();
            // The counter shows the current length over 100, so 12 characters display "12/100";
            // the watcher itself does not trim the text.
            tv_count.setText(content.length() + "/100");
        }
    };

    public void showPopSuccess() {
        final VistorSuccessPopup vistorSuccessPopup = new VistorSuccessPopup(getBaseActivity());
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Any dismissal of the success popup closes the whole host activity, not
                        // just this fragment.
                        getBaseActivity().finish();
                    }
                })
                .asCustom(vistorSuccessPopup).show();
    }

    public void respReportType(List<ReportTypeVo> result) {
        // The loaded types replace the adapter's data, and the selection is read back through
        // getReportId at submit time.
        mReportTypeAdapter.setData(result);
    }
}
