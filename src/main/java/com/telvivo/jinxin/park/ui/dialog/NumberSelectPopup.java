/*
 * Shows a centred popup that lists UserRoom entries by building name and reports the one the user
 * picks. onCreate binds the list given to the constructor into a RecyclerView adapter. Tapping a
 * row's tv_qie view passes that room to the listener and closes the popup. With the listener-only
 * constructor, mList stays null and the adapter is given null.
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
import com.telvivo.jinxin.park.model.network.resp.UserRoom;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class NumberSelectPopup extends CenterPopupView {

    private TextView tv_title;
    private TextView tv_close;
    private RecyclerView recyclerView;

    private List<UserRoom> mList;
    private OnRoomSwitchListener mListener;
    private BaseAdapter mBaseAdapter;

    public NumberSelectPopup(Context context, List<UserRoom> list, OnRoomSwitchListener listener) {
        super(context);
        this.mList = list;
        this.mListener = listener;
    }

    /**
     * Leaves mList null, so the adapter is handed null in onCreate.
     */
    public NumberSelectPopup(Context context, OnRoomSwitchListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_number_select;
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

        BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_lifepay_room_switch_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                         // Each item is cast to UserRoom, so the list must hold only UserRoom
                         // objects.
                         UserRoom data = (UserRoom) item;
                        holder.setText(R.id.tv_title, data.getRoomBuildingIdName());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The room is looked up by the clicked position, so the listener receives
                        // the current object at that row.
                        UserRoom data = (UserRoom) getData(position);
                        if (mListener != null) {
                            mListener.onSelect(data);
                        }
                        // The popup closes after every selection, even when no listener is set.
                        dismiss();
                    }
                });
                // Only taps on tv_qie reach onItemClick.
                holder.setItemChildViewClickListener(R.id.tv_qie);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // The position is used as the view type, so every row has its own type and holders
                // are not shared between positions.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 12dp gap above every row.
                outRect.set(0, getResources().getDimensionPixelSize(R.dimen.height_12dp), 0, 0);
            }
        };
        recyclerView.addItemDecoration(adapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Declares that item changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        mBaseAdapter = adapter;
        mBaseAdapter.setData(mList);
    }

    public interface OnRoomSwitchListener {
        public void onSelect(UserRoom bean);
    }
}
