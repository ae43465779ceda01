/*
 * Shows electricity usage for one room as a curve and a list, either by month or by year. The room
 * comes from the host activity's intent, and a date string plus a mode (1 month, 2 year) drive
 * each request. Every change of mode or date goes through setShowDate, which relabels the date and
 * calls getData. The response fills the two totals and then setChart, which feeds the curve and
 * the list adapter from the same usage list.
 */
package com.telvivo.jinxin.park.ui.electricity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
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
import com.telvivo.jinxin.park.model.network.resp.UseElectricInfo;
import com.telvivo.jinxin.park.model.network.resp.UserRoom;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.DateSelectPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.telvivo.jinxin.park.widget.CurveView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectricChartFragment extends ParkBaseFragment {
    private int showChartMode=1;//1 月  2 年
    private CurveView curveView;
    private UserRoom room;
    private TextView tv_date;
    private TextView tvQws;
    private TextView tvY;
    /**
     * Last result applied to the screen; setChart reads this field, so onResponse assigns it
     * before calling setChart.
     */
    private UseElectricInfo resultInfo;
    /**
     * Formatted date used both for the date label and as the times request parameter; it starts as
     * the current day and is replaced by each picker choice.
     */
    private String selectTime;

    private RecyclerView recycler_view;

    public static ElectricChartFragment newInstance() {
        ElectricChartFragment fragment = new ElectricChartFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electric_chart, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // ElectricPayFragment puts the selected room under this same "room" key when it opens the
        // chart screen; getData reads room.getId() on every request.
        room = (UserRoom) getBaseActivity().getIntent().getSerializableExtra("room");
        tv_date = rootView.findViewById(R.id.tv_date);
        tvQws = rootView.findViewById(R.id.tv_qws);
        tvY = rootView.findViewById(R.id.tv_y);
        recycler_view = rootView.findViewById(R.id.recycler_view);
        // selectTime must be set before setShowDate, which takes substrings of it and sends it in
        // the first request.
        selectTime = DateUtil.getFormatDateyMd(System.currentTimeMillis());
        setShowDate();
        initList();
        // The chart view is looked up after the first request is sent; it is only used later, from
        // that request's response in setChart.
        curveView = rootView.findViewById(R.id.char_view);
        ((RadioGroup) rootView.findViewById(R.id.rg_sel)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two buttons change the mode; any other id keeps the current mode but
                // still relabels and reloads.
                if (checkedId == R.id.rb_month) {
                    showChartMode = 1;
                } else  if (checkedId ==R.id.rb_year) {
                    showChartMode = 2;
                }
                setShowDate();
            }
        });
        rootView.findViewById(R.id.ll_date_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * Filled by setChart with the same rows that drive the curve; each row shows times, use number
     * and use fare.
     */
    BaseAdapter<UseElectricInfo.UseElectricListDTO> adapter;
    private void initList() {
        adapter = new BaseAdapter<UseElectricInfo.UseElectricListDTO>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_ele_use, parent, false)
                , new BaseViewHolder.Callbacks2(){

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        UseElectricInfo.UseElectricListDTO dto = (UseElectricInfo.UseElectricListDTO)data;
                        holder.setText(R.id.text1,dto.getTimes())
                                .setText(R.id.text2,dto.getUseNumber())
                                .setText(R.id.text3,dto.getUseFare());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                    }
                });
                holder.setItemChildViewClickListener(R.id.iv_edit, R.id.iv_del);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parnet, RecyclerView.State state) {
                int position = parnet.getChildAdapterPosition(view);
                // Every row gets a right-side gap of the height_8dp dimension and no other offset.
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so RecyclerView reuses a holder only for the
                // same position.
                return position;
            }
        };

        recycler_view.addItemDecoration(adapter.getItemDecoration());
        recycler_view.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recycler_view.setAdapter(adapter);
    }

    /**
     * Month mode shows the first seven characters of selectTime and year mode the first four. A
     * fresh request always follows, so this is the single path for reloading.
     */
    private void setShowDate() {
        if (showChartMode == 1) {
            tv_date.setText(selectTime.substring(0,7));
        } else if (showChartMode == 2) {
            tv_date.setText(selectTime.substring(0,4));
        }
        getData();
    }


    /**
     * The popup is given the current mode and hands back a Date, which is formatted into
     * selectTime the same way as the initial value before reloading.
     */
    private void showDatePicker() {
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new DateSelectPopup(getBaseActivity(),showChartMode,new DateSelectPopup.OnDateSelectListener(){
                    @Override
                    public void onDateSelect(Date d) {
                        selectTime = DateUtil.getFormatDateyMd(d.getTime());
                        setShowDate();
                    }
                })).show();
    }
    @Override
    public void loadData() {


    }
    private void getData() {
        // The mode is captured at send time so that onResponse can drop results for a mode the
        // user has since left.
        final int requestMode = showChartMode;
        Map<String, String> params = Datas.paramsOf(
                "user_id",  ""+AccountUtil.getInstance().getUserInfo().id,
                "bindRoomId",   ""+room.getId(),
                "times",   selectTime,
                "type",   ""+showChartMode);
        ServiceUtil.createService(APIService.class,AccountUtil.getInstance().getToken()).user_getUseElectricInfo(params).enqueue(new Callback<ApiResponseBody<UseElectricInfo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UseElectricInfo>> call, Response<ApiResponseBody<UseElectricInfo>> response) {
                // A response for a mode that is no longer shown is ignored.
                if (requestMode != showChartMode) return;
                if (response.isSuccessful()) {
                    resultInfo = response.body().getResult();
                } else {
                    showToast(response.message());
                    return;
                }
                // A successful response with no result leaves the totals, curve and list as they
                // were.
                if (resultInfo == null) return;
                // Each total is shown as the number, a blank line and its unit label, all in one
                // TextView.
                tvQws.setText(resultInfo.getAllUseNumber()+"\n\n电量累计（千瓦时）");
                tvY.setText(resultInfo.getAllUseFare()+"\n\n电量累计（元）");
                setChart();
            }

            // Network failures show their message and leave the current data in place.
            @Override
            public void onFailure(Call<ApiResponseBody<UseElectricInfo>> call, Throwable t) {
                showToastCustomWrong(t.getMessage());
            }
        });
    }
    private void setChart() {
        List<UseElectricInfo.UseElectricListDTO> list = resultInfo.getUseElectricList();
        List<String> values = new ArrayList<>();
        List<String> xvalues = new ArrayList<>();
        // Month mode labels each point with characters 8 to 9 of its times string, and year mode
        // with characters 5 to 6. times must therefore be at least ten or seven characters long
        // respectively, or substring throws.
        for(int i = 0;i<list.size();i++){
            if (showChartMode == 1) {
                xvalues.add((list.get(i).getTimes()+"").substring(8,10));
                values.add(list.get(i).getUseNumber()+"");
            } else {
                xvalues.add((list.get(i).getTimes()+"").substring(5,7));
                values.add(list.get(i).getUseNumber()+"");
            }

        }
        // The curve and the list get the same rows in the same order.
        curveView.setData(xvalues,values);
        adapter.setData(list);
    }

    public void showPopSuccess() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new VistorSuccessPopup(getBaseActivity()))
                .show();
    }

    /**
     * Returns RESULT_OK with an id extra to whoever started the host activity, then closes it.
     */
    public void respResultOk() {
        Intent intent = new Intent();
        intent.putExtra("id","mId");
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }
}
