/*
 * Shows one room's electricity records for a date range in two lists, the operation list and the
 * pay list, along with income and spending totals, all taken from a single server reply. initView
 * reads the room from the host activity's intent, builds both adapters and sets a default range of
 * the last 30 days. loadData and every range picked in the time popup call getRecord. getRecord
 * sends the user id, room id and both dates. On a successful reply with a result, it fills both
 * totals and both adapters. The range lives in date1 and date2 as formatted strings, shared by the
 * popup callback, the range label and the request.
 */
package com.telvivo.jinxin.park.ui.electricity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserRecord;
import com.telvivo.jinxin.park.model.network.resp.UserRoom;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.RecordTimeSelectPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectricPayRecordFragment extends ParkBaseFragment {

    /**
     * rv_record shows operation-list entries through adapter1, and rv_record2 shows pay-list
     * entries through adapter2.
     */
    private RecyclerView rv_record,rv_record2;
    private TextView tv_time_select;
    private TextView tvRecharge;
    private TextView tvPay;

    /**
     * Start and end of the range, formatted by DateUtil.getFormatDateyMd and sent as startTime and
     * endTime; set in initView and replaced on every popup selection.
     */
    private String date1;
    private String date2;
    /**
     * No arguments bundle is set, so the fragment gets all of its input (the room) from the host
     * activity's intent.
     */
    public static ElectricPayRecordFragment newInstance() {
        ElectricPayRecordFragment fragment = new ElectricPayRecordFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached and handed to the base class as its container
        // argument; the view returned is the one the base class produces.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_electric_pay_record, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_time_select = (TextView) rootView.findViewById(R.id.tv_time_select);
        tvRecharge = (TextView) rootView.findViewById(R.id.tv_recharge);
        tvPay = (TextView) rootView.findViewById(R.id.tv_pay);
        rv_record = (RecyclerView) rootView.findViewById(R.id.rv_record);
        rv_record2 = (RecyclerView) rootView.findViewById(R.id.rv_record2);
        // getRecord dereferences room.getId(), so the host activity must put a UserRoom under
        // "room" before any load.
        room = (UserRoom) getBaseActivity().getIntent().getSerializableExtra("room");

        initRecycler();
        rootView.findViewById(R.id.ll_time_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect();
            }
        });
        // 24 * 3600 * 1000L * 30 = 2,592,000,000 ms, i.e. 30 days; the L makes the product long,
        // since that value exceeds Integer.MAX_VALUE (2,147,483,647).
        date1 = DateUtil.getFormatDateyMd(System.currentTimeMillis() - 24 * 3600 * 1000L * 30);
        date2 = DateUtil.getFormatDateyMd(System.currentTimeMillis());
        // The label shows the same two strings that getRecord will send, so the label and the
        // request stay in step.
        tv_time_select.setText(date1 + "\t至\t" + date2);
    }

    /**
     * Both adapters get their data only in getRecord's response handler.
     */
    BaseAdapter adapter1,adapter2;

    private UserRoom room;

    private void initRecycler() {
         // Each operation row shows its operDate in the title, its user code in the sub-title and
         // its fareMoney with a leading minus sign.
         adapter1 = new BaseAdapter<UserRecord.OperationListDTO>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_payfee_record, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o2) {
                        // The cast holds because adapter1 is only ever given getOperationList()
                        // results.
                        UserRecord.OperationListDTO data = (UserRecord.OperationListDTO) o2;
                        holder
                                .setText(R.id.tv_title,"电费--"+data.getOperDate())
                                .setText(R.id.tv_sub_title,"缴费账户："+data.getUserCode())
                                .setText(R.id.tv_amount,"-"+data.getFareMoney())
                        ;

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                    }
                });

                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every item gets only a right inset of height_8dp, whatever its position.
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }

            @Override
            public int getItemViewType(int position) {

                // Each position reports its own view type, but getViewHolder ignores viewType and
                // inflates the same row layout for every item.
                return position;
            }
        };
        rv_record.addItemDecoration(adapter1.getItemDecoration());
        rv_record.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        rv_record.setAdapter(adapter1);

        // Uses the same row layout as adapter1, but fills it from pay-list fields: payDate and
        // money.
        adapter2 = new BaseAdapter<UserRecord.PayListDTO>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_payfee_record, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o2) {
                        // The cast holds because adapter2 is only ever given getPayList() results.
                        UserRecord.PayListDTO data = (UserRecord.PayListDTO) o2;
                        holder
                                .setText(R.id.tv_title,"电费--"+data.getPayDate())
                                .setText(R.id.tv_sub_title,"缴费账户："+data.getUserCode())
                                .setText(R.id.tv_amount,"-"+data.getMoney())
                        ;

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                    }
                });

                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }

            @Override
            public int getItemViewType(int position) {

                return position;
            }
        };
        rv_record2.addItemDecoration(adapter2.getItemDecoration());
        rv_record2.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        rv_record2.setAdapter(adapter2);
    }

    /**
     * Dragging is disabled and dismissing without a selection does nothing, so the range and the
     * lists stay as they were.
     */
    private void showTimeSelect() {
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new RecordTimeSelectPopup(getBaseActivity(),
                        new RecordTimeSelectPopup.OnDateSelectListener() {

                    @Override
                    public void onDateSelect(Date fromDate, Date toDate) {
                        // Both chosen dates are reduced to the same day format as the defaults
                        // before being stored.
                        date1 = DateUtil.getFormatDateyMd(fromDate.getTime());
                        date2 = DateUtil.getFormatDateyMd(toDate.getTime());


                        tv_time_select.setText(date1 + "\t至\t" + date2);
                        // Reloads straight away, so the lists always match the range now in the
                        // label.
                        getRecord();
                    }

                })).show();
    }

    @Override
    public void loadData() {

        getRecord();
    }

    /**
     * Builds the query from the shared range and the room, then updates the totals and lists
     * asynchronously.
     */
    private void getRecord() {

        // The "" + concatenation turns the numeric ids into strings for the parameter map.
        Map<String, String> params = Datas.paramsOf(
                "user_id", "" + AccountUtil.getInstance().getUserInfo().id,
                "bindRoomId", "" + room.getId(),
                "startTime", date1,
                "endTime", date2
        );
        // The stored account token is passed to createService with the request.
        Call<ApiResponseBody<UserRecord>> call = ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken())
                .user_getElectBill(params);

        call.enqueue(new Callback<ApiResponseBody<UserRecord>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserRecord>> call, Response<ApiResponseBody<UserRecord>> response) {
                // Within a response, only an HTTP-level failure shows a toast, with the HTTP status
                // message.
                if (!response.isSuccessful()) {
                    getBaseActivity().showToast(response.message());
                    return;
                }
                // A null result returns before any update, so the previous totals and lists stay
                // on screen.
                UserRecord result = response.body().getResult();
                if(result==null){
                    return;
                }
                // If the fee is a number, MessageFormat applies locale grouping, so 1234.5 appears
                // as 1,234.5 after the prefix.
                tvPay.setText(MessageFormat.format("支出{0}", result.getPayFee()));
                tvRecharge.setText(MessageFormat.format("收入{0}", result.getOperationFee()));
                List<UserRecord.OperationListDTO> list1 = result.getOperationList();
                adapter1.setData(list1);

                List<UserRecord.PayListDTO> list2 = result.getPayList();
                adapter2.setData(list2);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserRecord>> call, Throwable t) {
                // Transport-level failures use the custom error toast with the throwable's
                // message.
                showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * Shows VistorSuccessPopup over a shaded background.
     */
    public void showPopSuccess() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new VistorSuccessPopup(getBaseActivity()))
                .show();
    }

    /**
     * Returns RESULT_OK to the caller with the extra "id" set to the literal string "mId", then
     * finishes the host activity.
     */
    public void respResultOk() {
        Intent intent = new Intent();
        intent.putExtra("id", "mId");
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }



}
