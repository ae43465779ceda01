/*
 * Centred popup listing the user's rooms. Tapping a row reports that UserRoomVo to
 * OnRoomSwitchListener and closes at once, so only one room can be chosen; the close view
 * dismisses without reporting. The RecyclerView is set up in onCreate with an anonymous
 * BaseAdapter whose holders bind the room name and handle clicks.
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
import com.telvivo.jinxin.park.model.network.resp.UserRoomVo;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/***
 * 切换房屋
 */
public class RoomSwitchPopup extends CenterPopupView {

    private TextView tv_title;
    private TextView tv_close;
    private RecyclerView recyclerView;
    private BaseAdapter mBaseAdapter;
    private List<UserRoomVo> mList;
    /**
     * May be null. Its one use checks for null, and a row tap still closes the popup without a
     * listener.
     */
    private OnRoomSwitchListener mListener;

    public RoomSwitchPopup(Context context, List<UserRoomVo> mList, OnRoomSwitchListener listener) {
        super(context);

        this.mList = mList;
        mListener = listener;
    }

    @Override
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

        // The adapter is used raw here, so getData's result has to be cast to UserRoomVo.
        BaseAdapter baseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.item_lifepay_room_switch_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                UserRoomVo item = (UserRoomVo) data;

                                // Only roomBuildingIdName is shown, and the row carries no
                                // selected state.
                                holder.setText(R.id.tv_title,item.roomBuildingIdName);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                                UserRoomVo item = (UserRoomVo) getData(position);

                                if (mListener != null) {
                                    // The listener is called first, then the popup dismisses, and
                                    // it closes on a tap even if no listener was given.
                                    mListener.onSelect(item);
                                }

                                dismiss();
                            }
                        });

                // Clicks are registered on the tv_qie child rather than on the title.
                holder.setItemChildViewClickListener(R.id.tv_qie);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int spacing = getResources().getDimensionPixelSize(R.dimen.height_12dp);

                // Each row gets only a top gap of height_12dp.
                outRect.set(0, spacing, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type gives every row its own holder pool, so
                // holders are not rebound across positions.
                return position;
            }
        };

        recyclerView.addItemDecoration(baseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(baseAdapter);
        recyclerView.setHasFixedSize(true);

        mBaseAdapter = baseAdapter;
        mBaseAdapter.setData(mList);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_lifepay_room_switch;
    }

    public interface OnRoomSwitchListener {
        void onSelect(UserRoomVo entity);
    }
}
