/*
 * Centred popup listing rooms for multiple selection. Each row toggles its RoomVo in mapSelet,
 * keyed by roomId, and the row's selected state mirrors whether that key is present; the sure
 * button passes the map to OnRoomMuiltListener before closing. When the caller supplies a map,
 * this popup uses that same instance, so toggles land in it directly and stay there even if cancel
 * is pressed.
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
import com.telvivo.jinxin.park.model.network.resp.RoomVo;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 房屋选择
 */
public class RoomSelectMuiltPopup extends CenterPopupView {

    private TextView tv_title;
    private TextView tv_cancle,tv_sure;
    private RecyclerView recyclerView;
    /**
     * Keyed by roomId, so the same room never appears twice. The fallback LinkedHashMap keeps
     * entries in the order the rooms were tapped.
     */
    private Map<Integer,RoomVo>  mapSelet;
    private BaseAdapter mBaseAdapter;
    private List<RoomVo> mList;
    private OnRoomMuiltListener mListener;

    public RoomSelectMuiltPopup(Context context, Map<Integer,RoomVo>  mapSelet,List<RoomVo> mList, OnRoomMuiltListener listener) {
        super(context);
        this.mList = mList;
        mListener = listener;
        this.mapSelet = mapSelet;
        if (mapSelet == null) {
            this.mapSelet = new LinkedHashMap<>();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_title = Views.find(this, R.id.tv_title);
        tv_cancle = Views.find(this, R.id.tv_cancle);
        tv_sure = Views.find(this, R.id.tv_sure);
        recyclerView = Views.find(this, R.id.recycler);

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelect(mapSelet);
                }

                dismiss();
            }
        });

        BaseAdapter baseAdapter = new BaseAdapter<RoomVo>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.item_lifepay_room_select_muilt_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                RoomVo item = (RoomVo) data;

                                holder.setText(R.id.tv_title,"房号：" + item.roomNumber);

                                TextView tv = holder.getView(R.id.tv_title);
                                // The selected state is recomputed from the map on every bind, so
                                // a rebound row shows the current choice rather than a stale one.
                                tv.setSelected(mapSelet.containsKey(item.roomId));
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                                RoomVo item = getData(position);

                                // A tap toggles membership: a room already in the map is removed,
                                // otherwise it is added. For example, tapping the room with id 5
                                // twice leaves the map as it started.
                                if (mapSelet.containsKey(item.roomId)) {
                                    mapSelet.remove(item.roomId);
                                } else {
                                    mapSelet.put(item.roomId,item);
                                }
                                // The row's selected flag is updated right away because the
                                // adapter is not notified of the map change.
                                TextView tv = holder.getView(R.id.tv_title);
                                tv.setSelected(mapSelet.containsKey(item.roomId));
                            }
                        });

                // tv_title is registered as the clickable child. It is also the view whose
                // selected flag shows the choice.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int spacing = getResources().getDimensionPixelSize(R.dimen.height_12dp);

                // Every row gets a top gap of height_12dp and no other inset.
                outRect.set(0, spacing, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so RecyclerView keeps
                // holders in separate pools per position and never rebinds one row's holder to
                // another position.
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
        return R.layout.dialog_lifepay_room_select_muilt;
    }

    public interface OnRoomMuiltListener {
        void onSelect(Map<Integer,RoomVo> mapSelet);
    }
}
