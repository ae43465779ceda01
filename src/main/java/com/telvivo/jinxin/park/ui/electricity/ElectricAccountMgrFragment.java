/*
 * Lists the current user's bound rooms and lets the user add, delete or annotate one. loadData
 * calls getData, which fetches the room list for the user id and hands it to the adapter. Deleting
 * a row posts its bind id and, on success, calls getData again so the list matches the server. The
 * add button opens ElectricAccountAddActivity, and the edit icon opens a remark popup.
 */
package com.telvivo.jinxin.park.ui.electricity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserRoom;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.RemarkInputPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.luck.picture.lib.tools.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectricAccountMgrFragment extends ParkBaseFragment {

    private RecyclerView rvList;
    private BaseAdapter<UserRoom> adapter;

    public static ElectricAccountMgrFragment newInstance() {
        return new ElectricAccountMgrFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_electric_no_manager, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        // Anonymous adapter whose holders bind a UserRoom to one text view and report clicks on
        // the edit and delete icons.
        adapter = new BaseAdapter<UserRoom>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_number_manger, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        UserRoom userRoom = (UserRoom) data;
                        // Each row shows the building name followed by the meter address in
                        // parentheses, e.g. "A(1001)".
                        holder.setText(R.id.tv_hh,userRoom.getRoomBuildingIdName()+"(" +userRoom.getMeterAddr() + ")");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // This getData(position) is the adapter's lookup of the row's UserRoom,
                        // not the fragment's getData that reloads the list.
                        UserRoom data = getData(position);
                        if (v.getId()==R.id.iv_edit) {
                            showRemarkInput();
                        }else if (v.getId()==R.id.iv_del) {
                            user_deleteBindRoom(data.getId());
                        }
                    }
                });
                // Registers iv_edit and iv_del as the clickable child views; onItemClick tells
                // them apart by view id.
                holder.setItemChildViewClickListener(R.id.iv_edit,R.id.iv_del);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int dp8 = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                final int itemPosition = parent.getChildAdapterPosition(view);
                // Each item gets a right inset of height_8dp and no other inset.
                outRect.set(0, 0, dp8, 0);
            }
            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so RecyclerView reuses
                // a holder only for the same position.
                return position;
            }
        };

        rvList = rootView.findViewById(R.id.rv_list);
        rvList.addItemDecoration(adapter.getItemDecoration());
        rvList.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        rvList.setAdapter(adapter);

        Views.find(rootView, R.id.tv_add_hh)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the add screen as a plain start, with no result requested.
                        startActivity(new Intent(getBaseActivity(), ElectricAccountAddActivity.class));

                    }
                });
    }

    /**
     * Deletes one binding and reloads the whole list on success. The token travels both as a
     * "token" form parameter and through the service factory.
     */
    public void user_deleteBindRoom(int bindRoomId) {
        showProgress();

        Map<String, String> map = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "bindRoomId", bindRoomId + "");
        ServiceUtil.createService(APIService.class, getToken()).user_deleteBindRoom(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Here progress is dismissed before the cancel check, so it is hidden even for a
                // canceled call.
                dismissProgress();

                if (call.isCanceled()) return;

                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                if (isRespBodyFailed(response.body())) {
                    return;
                }

                getData();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                dismissProgress();
                showToastCustomWrong(t.getMessage());
            }
        });
    }
    /**
     * Opens a shadowed RemarkInputPopup; its OK handler receives the typed remark and shows a
     * success toast.
     */
    private void showRemarkInput() {
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new RemarkInputPopup(getBaseActivity(), new RemarkInputPopup.onOkBtnClick() {
                    @Override
                    public void onClick(String remark) {
                        ToastUtils.s(getBaseActivity(),"添加成功");

                    }
                }))
                .show();
    }
    /**
     * Shows a VistorSuccessPopup over a shadowed background, with no dismissal callback.
     */
    public void showPopSuccess() {

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new VistorSuccessPopup(getBaseActivity()))
                .show();
    }

    /**
     * Returns RESULT_OK with an "id" extra holding the literal text "mId", then finishes the
     * activity.
     */
    public void respResultOk() {
        Intent intent = new Intent();
        intent.putExtra("id", "mId");
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    @Override
    public void loadData() {
        getData();
    }

    /**
     * Fetches the rooms bound to the current user with AccountUtil's token and replaces the
     * adapter data with the result. A non-2xx reply shows a toast through the activity, and a
     * network failure leaves the current list as it is.
     */
    private void getData() {
        Map<String, String> map = Datas.paramsOf(
                "user_id", AccountUtil.getInstance().getUserInfo().id + "");

        ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken()).userRoomList(map)
                .enqueue(new Callback<ApiResponseBody<List<UserRoom>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<UserRoom>>> call, Response<ApiResponseBody<List<UserRoom>>> response) {
                        if (!response.isSuccessful()) {
                            getBaseActivity().showToast(response.message());
                            return;
                        }
                        List<UserRoom> result = response.body().getResult();

                        adapter.setData(result);
                    }


                    @Override
                    public void onFailure(Call<ApiResponseBody<List<UserRoom>>> call, Throwable t) {
                    }
                });
    }

}
