/*
 * Feedback form with content, contact and up to five pictures in a four-column grid. Submit
 * requires non-empty content. If pictures are selected it uploads them through the appointer and
 * submits once the upload callback returns their path string; otherwise it submits directly with
 * no images. Each picker result replaces selectList and refreshes the adapter. After a successful
 * submit, respFeedback shows a toast and closes the host activity.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.picselect.GridImageAdapter;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends ParkBaseFragment {

    /**
     * Created in the field initializer, so the appointer is bound to this fragment instance from
     * construction.
     */
    private FeedbackAppointer appointer = new FeedbackAppointer(this);

    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    /**
     * Shared by the adapter, the picker (as the preselected items) and the submit check. A pick
     * result replaces the list object rather than filling it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One limit is used for both the grid adapter and the picker, so they agree on the maximum of
     * five.
     */
    private int maxSelectNum = 5;

    private EditText et_contact, et_content;
    private Button btn_submit;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_feedback, container, false),
                savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = Views.find(rootView, R.id.recycler);
        et_contact = Views.find(rootView, R.id.et_contact);
        et_content = Views.find(rootView, R.id.et_content);
        btn_submit = Views.find(rootView, R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // txt and phone are captured by the upload callback below, which runs later on the
                // upload's success.
                final String txt = et_content.getText().toString();
                String phone = et_contact.getText().toString();
                // Only the content is required; an empty contact is sent as typed.
                if (TextUtils.isEmpty(txt)){
                    showToast("Please fill in your comments!");
                    return;
                }
                // With pictures selected, submission waits until the upload succeeds. If the
                // upload fails, no feedback is sent.
                if (selectList != null && selectList.size() != 0){
                    appointer.uploadFilePic(selectList, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... obj) {
                            String img = obj[0].toString();

                            appointer.user_userFeedback(txt,img,phone);
                        }
                    });
                }else{
                    // Without pictures the images parameter is null.
                    appointer.user_userFeedback(txt,null,phone);
                }
            }
        });
        et_content.addTextChangedListener(textWatcher);
        et_contact.addTextChangedListener(textWatcher);

        initPhoto();
    }

    @Override
    public void loadData() {

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    public void initPhoto() {
        // Four columns, vertical, with 8 dp spacing converted to pixels for the decoration.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(getContext(), 8), false));
        // The adapter's add button opens the picker through onAddPicClickListener.
        mAdapter = new GridImageAdapter(getContext(), onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            pickPic();
        }
    };

    public void pickPic() {
        // The current selectList is passed as the existing selection, and maxSelectNum caps how
        // many pictures can be picked.
        PhotoPickUtil.selectPicture(this, PictureMimeType.ofImage(), selectList, maxSelectNum, 0, new OnResultCallbackListener<LocalMedia>() {
            /**
             * 返回结果回调
             */
            @Override
            public void onResult(List<LocalMedia> result) {
                // 图片选择结果回调
                selectList = result;
                // The adapter still holds the old list object, so it must be given the new one
                // before notifyDataSetChanged.
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Called by the appointer only after both the HTTP status and the body check pass.
     */
    public void respFeedback() {
        showToast("提交成功");
        getBaseActivity().finish();
    }
}
