/*
 * Shows a centred popup listing the help-pay dates of one CarVo: its num field becomes the title
 * and each CarHelpVo in carHelpVoList becomes one row showing helpPayDate. onCreate finds the
 * views, makes the close text dismiss the popup, builds an anonymous BaseAdapter whose holders
 * bind each row, sets up the RecyclerView and then hands it the list. The CarVo given to the
 * constructor is read only in onCreate, so it must be non-null by the time the popup is shown.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CarHelpVo;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.lxj.xpopup.core.CenterPopupView;

public class VehicleHelpPayPopup extends CenterPopupView {

    private TextView tv_title;
    private TextView tv_close;
    private RecyclerView recyclerView;
    private BaseAdapter mBaseAdapter;//适配器
    /**
     * Kept from the constructor and read in onCreate for both the title and the row data.
     */
    private CarVo mCarVo;

    public VehicleHelpPayPopup(Context context, CarVo bean) {
        super(context);
        this.mCarVo = bean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = Views.find(this,R.id.tv_title);
        tv_close = Views.find(this,R.id.tv_close);
        recyclerView = Views.find(this,R.id.recycler);

        tv_title.setText(mCarVo.num);
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Items are typed as Object and cast to CarHelpVo when bound, so carHelpVoList must hold
        // only CarHelpVo instances or binding throws ClassCastException.
        BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // 1.创建ViewHolder的布局,可根据viewType去创建不同的布局
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_textview_vehicle_pay_time, parent, false);
                // bind runs each time a row is shown and fills it from the item at that row.
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object itemData) {
                        //相当于getView
                        CarHelpVo data = (CarHelpVo) itemData;


                        holder.setText(R.id.tv_title,data.helpPayDate);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        //点击事件
                        CarHelpVo data = (CarHelpVo) getData(position);

                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets only a bottom gap of height_8dp, so rows are spaced apart with no
                // side or top inset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            // Returning the position gives each row its own view type, so getViewHolder receives a
            // distinct viewType per row and holders are not reused between positions.
            @Override
            public int getItemViewType(int position) {
                //用于显示多布局
                return position;
            }
        };
        recyclerView.addItemDecoration(adapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        mBaseAdapter = adapter;
        mBaseAdapter.setData(mCarVo.carHelpVoList);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vehicle_pay_time;
    }
}
