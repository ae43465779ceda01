/*
 * Shows a titled four-column grid of filter options that works in single-pick or multi-pick mode,
 * and reports the picks as comma-joined ids or as a count. In single mode the pick is held only in
 * mKeySelected, with -1 meaning none. In multi mode the pick state is the isCheck flag on each
 * FilterData in the list passed to setData, so clicks change the caller's objects. The bind and
 * click callbacks both branch on isSingle, and getSelectKey and getTotalcount read whichever state
 * the current mode uses.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.FilterData;

import java.util.List;

public class ItemFilterView extends FrameLayout {
    private Context mContext;
    private RecyclerView rv_name;
    private TextView tv_breaf;
    private TextView tv_title;

    private BaseAdapter<FilterData> mBaseAdapter;
    /**
     * Id of the single-mode pick, or -1 for none. An option whose id is -1 therefore cannot be
     * told apart from having no pick.
     */
    private int mKeySelected=-1;

    public ItemFilterView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private List<FilterData> filterDataList;

    public ItemFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public void initView() {
        View v = inflate(mContext, R.layout.item_filter_view, this);
        rv_name = (RecyclerView) v.findViewById(R.id.rv_name);
        tv_breaf = (TextView) v.findViewById(R.id.tv_breaf);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        initNameAdapter();
    }

    /**
     * Selects which state is read and written: mKeySelected when true, or each item's isCheck flag
     * when false.
     */
    private boolean isSingle;

    /**
     * In single mode the first item with isCheck set becomes the pick and later checked items are
     * ignored. A null list hides the grid, and a later list shows it again.
     */
    public void setData(String name, List<FilterData> datas, boolean isSingle) {
        tv_title.setText(name);
        tv_breaf.setVisibility(GONE);
        this.isSingle = isSingle;
        filterDataList = datas;

        // Each single-mode setData resets the pick and takes it from the data. A pick clicked
        // before the call is lost unless the new list marks it with isCheck, since single-mode
        // clicks never set that flag.
        if (isSingle) {
            mKeySelected = -1;
            if (datas != null) {
                for (FilterData filterData :datas){
                    if (filterData.isCheck){
                        mKeySelected = filterData.id;
                        break;
                    }
                }
            }

        }

        if (datas == null) {
            rv_name.setVisibility(GONE);
        } else {
            rv_name.setVisibility(VISIBLE);
            mBaseAdapter.setData(datas);
        }
    }

    /**
     * Single mode gives the picked id as text, or "" with no pick. Multi mode joins every checked
     * id in list order and drops the trailing comma. For example, ids 3 and 7 checked give "3,7,"
     * and then "3,7"; with none checked the result is "".
     */
    public String getSelectKey() {
        if (isSingle) {
            if (mKeySelected!=-1)
            return ""+mKeySelected;
            return "";
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            // Multi mode reads filterDataList; a null list gives "".
            if (filterDataList == null) {
                return "";
            }
            for (FilterData filterData : filterDataList) {
                if (filterData.isCheck) {
                    stringBuffer.append(filterData.id + ",");
                }
            }
            if (stringBuffer.length() > 0) {
                return stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            }
            return "";
        }
    }

    /**
     * Single mode counts 0 or 1 from mKeySelected. Multi mode counts the isCheck flags in the
     * current list, and a null list counts as 0.
     */
    public int getTotalcount() {
        if (isSingle) {
            return mKeySelected==-1?0:1;
        } else {
            int count = 0;
            if (filterDataList == null) {
                return count;
            }
            for (FilterData filterData : filterDataList) {
                if (filterData.isCheck) {
                    count++;
                }
            }
            return count;
        }
    }
    /**
     * Changes only the mode flag, without rebinding the grid or resetting mKeySelected. setData
     * overwrites the flag again.
     */
    public void setSingle(boolean isSingle){
        this.isSingle=isSingle;
    }

    public void initNameAdapter() {
        BaseAdapter<FilterData> baseAdapter = new BaseAdapter<FilterData>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(ItemFilterView.this.getContext()).inflate(R.layout.item_textview_company_filter, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object entity) {
                                if (!(entity instanceof FilterData)) {
                                    return;
                                }
                                FilterData filterData = (FilterData) entity;
                                TextView tv_filter = (TextView) holder.itemView;
                                tv_filter.setText(filterData.name);
                                if (isSingle) {
                                    tv_filter.setSelected(filterData.id == mKeySelected);
                                } else {
                                    tv_filter.setSelected(filterData.isCheck);
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                FilterData filterData = getData(position);
                                if (isSingle) {
                                    // Single mode toggles: clicking the current pick clears it to
                                    // -1, and clicking any other option replaces it.
                                    if (mKeySelected == filterData.id) {
                                        mKeySelected = -1;
                                    } else {
                                        mKeySelected = filterData.id;
                                    }
                                } else {
                                    // Multi mode flips the flag on the list's own object, which
                                    // getSelectKey and getTotalcount later read.
                                    filterData.isCheck = !filterData.isCheck;
                                }

                                // Rebinds every cell so that a replaced single pick also loses its
                                // highlight.
                                notifyDataSetChanged();
                            }
                        }
                );
                holder.setItemChildViewClickListener(R.id.tv_title);//要监听的子控件
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The override asks for a height_15dp gap on the right and bottom of each cell.
                int padding = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                outRect.set(0, 0, padding, padding);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every cell its own view type, so holders are not
                // shared between positions.
                return position;
            }
        };
        // The grid has four columns, and GridSpacingItemDecoration is given that same column count
        // with a height_15dp spacing.
        int spanCount = 4;
        int spacing = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        rv_name.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        rv_name.setLayoutManager(gridLayoutManager);
        rv_name.setAdapter(baseAdapter);
        // setData calls into mBaseAdapter, so it must not run before this assignment; the
        // constructors guarantee that by calling initView first.
        mBaseAdapter = baseAdapter;
    }
}
