/*
 * Drops down a panel with a four-column grid of FilterData tags and reports the selection on every
 * tap, with no confirm step. Tapping a cell flips that item's isCheck flag, redraws the grid and
 * sends the comma-joined ids of all checked items to OnFilterPopupListener with type 0. The close
 * control only dismisses. The FilterData objects are held by reference, so the check state stays
 * on the caller's items.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.FilterData;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

@SuppressLint("ViewConstructor")
public class CompanyGridFilterPopup extends PartShadowPopupView {
    private OnFilterPopupListener mlistener;
    private BaseAdapter<FilterData> mBaseAdapter;
    private RecyclerView recyclerView;
    private List<FilterData> filterDataList;
    private int type;

    public CompanyGridFilterPopup(Context context, List<FilterData> filterDataList,OnFilterPopupListener listener) {
        super(context);
        this.filterDataList = filterDataList;
        this.mlistener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Views.find(this, R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The RecyclerView must be found before initNameAdapter configures it. The adapter is
        // always created; a null list leaves it without data and hides the grid.
        recyclerView = Views.find(this, R.id.recycler_view);
        initNameAdapter();
        if (filterDataList == null) {
            recyclerView.setVisibility(GONE);
        } else {
            mBaseAdapter.setData(filterDataList);
        }
    }

    public void initNameAdapter() {
        BaseAdapter nameAdapter = new BaseAdapter<FilterData>(getContext()) {

            // Left empty; the spacing between cells comes from the GridSpacingItemDecoration added
            // below.
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            }

            // Returning the position makes RecyclerView treat every cell as its own view type, so
            // a view holder is never reused for a different position.
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(CompanyGridFilterPopup.this.getContext()).inflate(R.layout.item_textview_company_filter, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        FilterData filterData = (FilterData) data;
                        // The item layout's root view is cast to TextView, so that layout must
                        // have a TextView at its root. Its selected state mirrors isCheck.
                        TextView tv_title = (TextView) holder.itemView;
                        tv_title.setText(filterData.name);
                        tv_title.setSelected(filterData.isCheck);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        FilterData classifyBean = getData(position);
                        // Toggles rather than sets, so a second tap deselects the item; every
                        // toggle is followed by a full redraw and a listener call.
                        classifyBean.isCheck = ! classifyBean.isCheck;
                        notifyDataSetChanged();
                        notifyListener();
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        int space = getResources().getDimensionPixelSize(R.dimen.height_10dp);
        // The span count 4 appears in both the decoration and the layout manager, and space is the
        // 10dp dimension converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, space, false));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(nameAdapter);
        mBaseAdapter = nameAdapter;
    }

    /**
     * Joins the ids of checked items in list order, then drops the trailing comma: checked ids 3
     * and 7 build "3,7," and return "3,7", while no checked item returns an empty string.
     */
    public String getSelectKey(){
        StringBuffer buffer = new StringBuffer();
        for (FilterData data : filterDataList) {
            if(data.isCheck){
                buffer.append(data.id + ",");
            }
        }
        if(buffer.length() >0) {
            return buffer.deleteCharAt(buffer.length() - 1).toString();
        }else{
            return "";
        }
    }

    public void notifyListener(){
        if(mlistener == null){
            return;
        }
        // The type argument passed here is always 0.
        mlistener.onClick(0,getSelectKey());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_company_grid_filter;
    }

    /**
     * data is the id string from getSelectKey and may be empty when nothing is checked.
     */
    public interface OnFilterPopupListener {
        void onClick(int type, String data);
    }
}
