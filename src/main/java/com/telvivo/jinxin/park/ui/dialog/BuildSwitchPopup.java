/*
 * Centered popup that lists BuildVo entries, each row with a fixed "选择" label, and reports the
 * tapped entry to an OnBuildSwitchListener before closing. The list and listener are fixed at
 * construction. onCreate finds the views, builds the adapter, attaches a vertical
 * LinearLayoutManager with a 12dp top gap per row, and only then loads mList. A selection calls
 * the listener first and dismisses afterwards, so the callback runs while the popup is still
 * showing.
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
import com.telvivo.jinxin.park.model.network.resp.BuildVo;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * 类描述：楼栋和房间号切换
 */
public class BuildSwitchPopup  extends CenterPopupView {


    private TextView tv_title;
    private TextView tv_close;
    private RecyclerView recyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Loaded into the adapter only in onCreate, so the rows shown are the entries the list holds
     * when the popup is first created.
     */
    private List<BuildVo> mList;
    /**
     * May be null; a selection then only closes the popup.
     */
    private OnBuildSwitchListener mListener;

    public BuildSwitchPopup(Context context, List<BuildVo> list, OnBuildSwitchListener listener) {
        super(context);

        mList = list;
        mListener = listener;
    }

    protected void onCreate() {
        super.onCreate();
        tv_title = Views.find(this, R.id.tv_title);
        tv_close = Views.find(this, R.id.tv_close);
        recyclerView = Views.find(this, R.id.recycler);


        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        BaseAdapter baseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Inflates with the popup's own context, not the anonymous adapter's.
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(BuildSwitchPopup.this.getContext()).inflate(R.layout.item_lifepay_room_switch_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                BuildVo item = (BuildVo) o;
                                holder.setText(R.id.tv_title, item.name);
                                // Every row gets the same fixed label; only tv_title varies with
                                // the item.
                                holder.setText(R.id.tv_qie, "选择");


                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // The position comes from the holder, and getData maps it back to
                                // the BuildVo shown in that row.
                                BuildVo item = (BuildVo) getData(position);

                                if (mListener != null) {
                                    mListener.onSelect(item);
                                }
                                // Runs after the callback, so the popup closes whether or not a
                                // listener is set.
                                dismiss();

                            }
                        });
                // 注册需要的事件
                viewHolder.setItemChildViewClickListener(R.id.tv_qie);

                return viewHolder;
            }


            @Override
            public int getItemViewType(int position) {
                // Each position reports its own view type, equal to the position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A height_12dp top offset applies to every row, including the first.
                outRect.set(0, getResources().getDimensionPixelSize(R.dimen.height_12dp), 0, 0);
            }
        };
        recyclerView.addItemDecoration(baseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(baseAdapter);
        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        mBaseAdapter = baseAdapter;
        // Data is set last, after the adapter and layout manager are attached.
        mBaseAdapter.setData(mList);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_lifepay_build_switch;
    }

    /**
     * Receives the BuildVo the user picked; it is called once per selection, just before
     * dismissal.
     */
    public interface OnBuildSwitchListener {
        void onSelect(BuildVo build);
    }
}
