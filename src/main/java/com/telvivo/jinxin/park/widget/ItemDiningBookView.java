/*
 * Shows a titled horizontal row of dining filter chips where at most one can be picked, and
 * exposes that pick through getSelect. The constructors inflate the layout and build the adapter,
 * so setData can follow directly. The pick lives in mSelectedBean. The click callback replaces it,
 * writes its name into tv_breaf and rebinds every chip. The bind callback compares each chip's id
 * against the pick to set the highlight.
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

import java.util.List;

public class ItemDiningBookView extends FrameLayout {
    private Context mContext;
    private RecyclerView rv_name;
    private TextView tv_breaf;
    private TextView tv_title;

    private BaseAdapter<DiningFilterBean> mBaseAdapter;

    /**
     * Null until the first click. After that it can be replaced, but nothing in this class clears
     * it.
     */
    private DiningFilterBean mSelectedBean;

    public ItemDiningBookView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private List<DiningFilterBean> DiningFilterBeanList;

    public ItemDiningBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public void initView() {
        View v = inflate(mContext, R.layout.item_dining_book_view, this);
        rv_name = (RecyclerView) v.findViewById(R.id.rv_name);
        tv_breaf = (TextView) v.findViewById(R.id.tv_breaf);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        initNameAdapter();
    }

    /**
     * A null list hides the chip row, and a later non-null list shows it again. The current pick
     * is kept across calls.
     */
    public void setData(String name, List<DiningFilterBean> datas) {
        tv_title.setText(name);
        DiningFilterBeanList = datas;
        if (datas == null) {
            rv_name.setVisibility(GONE);
        } else {
            rv_name.setVisibility(VISIBLE);
            mBaseAdapter.setData(datas);
        }
    }


    /**
     * Returns null when no chip has been clicked yet.
     */
    public DiningFilterBean getSelect() {
        return mSelectedBean;
    }

    public void initNameAdapter() {
        BaseAdapter<DiningFilterBean> baseAdapter = new BaseAdapter<DiningFilterBean>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(ItemDiningBookView.this.getContext()).inflate(R.layout.item_textview_dining_book_filter, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object entity) {
                                if (!(entity instanceof DiningFilterBean)) {
                                    return;
                                }
                                DiningFilterBean diningFilterBean = (DiningFilterBean) entity;
                                TextView tv_filter = (TextView) holder.itemView;
                                tv_filter.setText(diningFilterBean.name);

                                // With no pick yet, the chip's selected state is left as it is.
                                if (mSelectedBean != null) {
                                    // Matching compares the id fields rather than the bean
                                    // objects.
                                    tv_filter.setSelected(diningFilterBean.id == mSelectedBean.id);
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                DiningFilterBean diningFilterBean = getData(position);
                                // Clicking the current pick does nothing, so a pick cannot be
                                // undone by tapping it again.
                                if (mSelectedBean != null && mSelectedBean.id == diningFilterBean.id) {
                                    return;
                                }
                                mSelectedBean = diningFilterBean;
                                tv_breaf.setText("(已选" + diningFilterBean.name + ")");
                                // A full rebind is needed because the previously picked chip,
                                // elsewhere in the row, must lose its highlight.
                                notifyDataSetChanged();
                            }
                        }
                );
                holder.setItemChildViewClickListener(R.id.tv_title);//要监听的子控件
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The override asks for a height_10dp gap on the right of each chip only.
                int padding = getResources().getDimensionPixelSize(R.dimen.height_10dp);
                outRect.set(0, 0, padding, 0);

            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so holders are not reused across
                // positions.
                return position;
            }
        };
        mBaseAdapter = baseAdapter;
        rv_name.setAdapter(baseAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The decoration comes from the adapter, so mBaseAdapter must already be set here.
        rv_name.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_name.setLayoutManager(linearLayoutManager);
    }
}
