/*
 * Shows a drop-down cart list where each item has minus and plus buttons, plus a clear-all action.
 * The constructor adds up the total item count and price from the list. onCreate builds a
 * RecyclerView adapter over that same list. A minus or plus tap only reports to the listener
 * through onUpdateCart, with type 2 or 1. updateOffPrice applies such a change: it adjusts the
 * item's buyCnt and the running totals, refreshes or removes the row, reports the new totals
 * through onCart, and dismisses the popup once the count reaches zero.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;
import com.telvivo.jinxin.park.model.sku.SkuPropertieVO;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.lang.reflect.Type;
import java.util.List;

public class GoodsCartListPopup extends PartShadowPopupView {

    BaseAdapter mBaseAdapter;
    private List<GoodsCartVo> mData;
    private OnGoodsCartListener mlistener;
    /**
     * Running sum of buyCnt across all items, set in the constructor and then moved by exactly one
     * per updateOffPrice call.
     */
    private int mTotalNum;

    public GoodsCartListPopup(Context context, List<GoodsCartVo> data, OnGoodsCartListener listener) {
        super(context);
        mData = data;
        this.mlistener = listener;

        // Example: items priced 3.5 x 2 and 10 x 1 give mTotalNum 3 and mTotalPrice 17.0; a null
        // or empty list leaves both totals at 0.
        if (data != null && data.size() > 0) {
            for (GoodsCartVo bean : data) {
                mTotalNum += bean.buyCnt;
                mTotalPrice += bean.price * bean.buyCnt;
            }
        }
    }

    /**
     * Kept as a float, so repeatedly adding and subtracting prices can leave small rounding
     * differences in the reported total.
     */
    private float mTotalPrice;

    /**
     * 这个View的布局文件
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_goods_cart_list;
    }

    TextView tv_clear;
    RecyclerView recycler;

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_clear = findViewById(R.id.tv_clear);
        recycler = findViewById(R.id.recycler_1);

        BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each row binds image, name, formatted price, SKU description and quantity from a
                // GoodsCartVo; the item is cast from Object, so the list must hold only
                // GoodsCartVo.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_goods_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        GoodsCartVo data = (GoodsCartVo) item;

                        ImageDisplayUtil.displayImage(data.indexImage, (ImageView) holder.getView(R.id.cart_item_image));
                        holder.setText(R.id.cart_item_name, data.name);
                        // Two decimals are always shown, e.g. a price of 3.5 displays as ￥3.50.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", data.price));
                        holder.setText(R.id.tv_sku, getSkuInfo(data.skuJson));
                        holder.setText(R.id.cart_item_number, data.buyCnt + "");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        GoodsCartVo data = (GoodsCartVo) getData(position);
                        // Type 2 is sent for minus and 1 for plus, matching updateOffPrice, where
                        // 1 increments and any other value decrements.
                        if (v.getId() == R.id.cart_item_less) {
                            if (mlistener != null) {
                                mlistener.onUpdateCart(2, position, data);
                            }
                        } else if (v.getId() == R.id.cart_item_plus) {
                            if (mlistener != null) {
                                mlistener.onUpdateCart(1, position, data);
                            }
                        }
                    }
                });

                // Registers the minus and plus buttons as the child views whose clicks reach
                // onItemClick.
                holder.setItemChildViewClickListener(R.id.cart_item_less, R.id.cart_item_plus);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type gives every row its own type, so a holder is
                // never reused for a different position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 15dp gap below every row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }
        };
        recycler.addItemDecoration(adapter.getItemDecoration());
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);

        mBaseAdapter = adapter;
        // The adapter gets mData, the same list the constructor totalled, so updateOffPrice's
        // changes to bean.buyCnt show up on refresh.
        adapter.setData(mData);

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    mlistener.onClearAll();
                }
            }
        });
    }

    /**
     * Parses skuJson as a JSON array of SKU properties and joins their value fields with " + ".
     * Example: values Red and L build "Red;L;", trimmed to "Red;L", then returned as "Red + L". A
     * null or empty string, or an empty parsed list, gives "".
     */
    private String getSkuInfo(String skuJson) {
        String skuDataDesc = "";
        if (!TextUtils.isEmpty(skuJson)) {
            Type listType = new TypeToken<List<SkuPropertieVO>>() {
            }.getType();
            List<SkuPropertieVO> varsList = Gsons.get().fromJson(skuJson, listType);
            if (varsList == null || varsList.size() == 0) {
                return "";
            }
            String skuData = "";
            for (SkuPropertieVO v : varsList) {
                skuData += v.value + ";";
            }
            // Removes the trailing separator; the list is non-empty here, so the string ends with
            // at least one ";".
            skuDataDesc = skuData.substring(0, skuData.length() - 1);
            return skuDataDesc.replaceAll(";", " + ");
        } else {
            return "";
        }

    }

    /**
     * Applies one unit of change to bean: type 1 adds one item and its price, and any other type
     * removes one. posi must be the adapter position of bean, because it is used to remove the
     * row.
     */
    public void updateOffPrice(int type, int posi, GoodsCartVo bean) {
        if (type == 1) {
            mTotalNum++;
            bean.buyCnt++;
            mTotalPrice += bean.price;
            mBaseAdapter.notifyDataSetChanged();
        } else {
            mTotalNum--;
            bean.buyCnt--;
            mTotalPrice -= bean.price;
            // A row whose count falls to zero is removed by position; otherwise the whole list is
            // redrawn to show the new quantity.
            if (bean.buyCnt <= 0) {
                mBaseAdapter.removeData(posi);
            } else {
                mBaseAdapter.notifyDataSetChanged();
            }

        }
        // The listener gets the totals before any dismissal, so it also sees the final zero count.
        if (mlistener != null) {
            mlistener.onCart(mTotalNum, mTotalPrice);
        }
        if (mTotalNum <= 0) {
            dismiss();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    public interface OnGoodsCartListener {

        void onCart(int num, float price);

        void onUpdateCart(int type, int posi, GoodsCartVo bean);

        void onClearAll();

    }

}
