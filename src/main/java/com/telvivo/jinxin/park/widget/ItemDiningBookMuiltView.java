/*
 * Shows a titled horizontal row of dining filter chips where any number can be toggled on, and
 * reports the picked names as one comma-joined string. Each constructor inflates the layout and
 * builds the adapter before returning, so setData can be called right after construction. Picks
 * live in mSelectedMap, keyed by item id. The bind callback reads that map to highlight chips, and
 * the click callback toggles entries in it, so picks survive rebinding and new data.
 * getSelectNames reads the same map in the order the picks were made.
 */
package com.telvivo.jinxin.park.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.DiningFilterBean;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemDiningBookMuiltView extends FrameLayout {
    private Context mContext;
    private RecyclerView rv_name;
    private TextView tv_breaf;
    private TextView tv_title;

    private BaseAdapter<DiningFilterBean> mBaseAdapter;

    /**
     * Keyed by item id, so the same id in two lists counts as one pick. Insertion order is kept,
     * and that sets the order of names in getSelectNames. An item that is picked, dropped and
     * picked again moves to the end.
     */
    private Map<Integer, DiningFilterBean> mSelectedMap = new LinkedHashMap<>();

    public ItemDiningBookMuiltView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private List<DiningFilterBean> DiningFilterBeanList;

    public ItemDiningBookMuiltView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Runs from both constructors and must finish before any other method. It looks up rv_name and
     * the text views, then builds the adapter that setData feeds.
     */
    public void initView() {
        View v = inflate(mContext, R.layout.item_dining_book_view, this);
        rv_name = (RecyclerView) v.findViewById(R.id.rv_name);
        tv_breaf = (TextView) v.findViewById(R.id.tv_breaf);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        initNameAdapter();
    }

    /**
     * A null list hides the chip row, and a later non-null list sets the data and shows the row
     * again. Picks already in mSelectedMap are kept across calls.
     */
    public void setData(String name, List<DiningFilterBean> datas) {
        tv_title.setText(name);
        // The brief text is not used by this multi-pick view, so each setData hides it.
        tv_breaf.setVisibility(GONE);
        DiningFilterBeanList = datas;
        if (datas == null) {
            rv_name.setVisibility(GONE);
        } else {
            rv_name.setVisibility(VISIBLE);
            mBaseAdapter.setData(datas);
        }
    }

    /**
     * Returns null, not an empty string, when nothing is picked. Otherwise each name is appended
     * with a trailing comma and the last comma is dropped. For example, picks Rice then Noodle
     * give "Rice,Noodle," and then "Rice,Noodle".
     */
    public String getSelectNames() {
        if (mSelectedMap.size() == 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        Collection<DiningFilterBean> diningFilterBeans = mSelectedMap.values();
        for (DiningFilterBean diningFilterBean:diningFilterBeans){
            stringBuffer.append(diningFilterBean.name+",");
        }
        return stringBuffer.deleteCharAt(stringBuffer.length()-1).toString();
    }

    public void initNameAdapter() {
        BaseAdapter<DiningFilterBean> baseAdapter = new BaseAdapter<DiningFilterBean>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(ItemDiningBookMuiltView.this.getContext()).inflate(R.layout.item_textview_dining_book_filter, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object entity) {
                                if (!(entity instanceof DiningFilterBean)) {
                                    return;
                                }
                                DiningFilterBean diningFilterBean = (DiningFilterBean) entity;
                                TextView tv_filter = (TextView) holder.itemView;
                                tv_filter.setText(diningFilterBean.name);
                                // The highlight comes from the map rather than the bean, so a chip
                                // stays highlighted after setData as long as its id is still in
                                // mSelectedMap.
                                tv_filter.setSelected(mSelectedMap.containsKey(diningFilterBean.id));

                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                DiningFilterBean diningFilterBean = getData(position);
                                TextView tv_filter = (TextView) holder.itemView;

                                // Toggles by id: a picked chip is removed from the map and an
                                // unpicked one is added.
                                if (mSelectedMap.containsKey(diningFilterBean.id)) {
                                    mSelectedMap.remove(diningFilterBean.id);
                                } else {
                                    mSelectedMap.put(diningFilterBean.id, diningFilterBean);
                                }

                                // Only the clicked view is restyled, because no other chip's state
                                // changes; no adapter refresh is needed.
                                tv_filter.setSelected(mSelectedMap.containsKey(diningFilterBean.id));
                            }
                        }
                );
                holder.setItemChildViewClickListener(R.id.tv_title);//要监听的子控件
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The override asks for a height_10dp gap on the right edge of each chip only,
                // which spaces the horizontal row.
                int padding = getResources().getDimensionPixelSize(R.dimen.height_10dp);
                outRect.set(0, 0, padding, 0);

            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so holders are created
                // per position instead of being reused across positions.
                return position;
            }
        };
        mBaseAdapter = baseAdapter;
        rv_name.setAdapter(baseAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The decoration is obtained from the adapter, which is why mBaseAdapter must be assigned
        // before this call.
        rv_name.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_name.setLayoutManager(linearLayoutManager);
    }
}
