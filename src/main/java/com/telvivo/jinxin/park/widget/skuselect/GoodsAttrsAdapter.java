/*
 * Keeps one chosen value per attribute in selected. The preselected SKU fills it first, and tag
 * clicks change it after that. Each bind draws one row's values into a FlowLayout and asks inStock
 * whether each value still goes with the other rows' choices. Each click updates selected, rebinds
 * every row because those checks depend on all the choices, and then tells SKUInterface.
 * attributes must keep its size, because selected is sized once in the constructor.
 */
package com.telvivo.jinxin.park.widget.skuselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.sku.SkuVO;
import com.telvivo.jinxin.park.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row per attribute with its values as tags. Once every attribute has a value, the chosen
 * (suffixed) values go to SKUInterface.selectedAttribute in attribute order. A value that no stock
 * goods has together with the other chosen values is disabled.
 */
public class GoodsAttrsAdapter extends RecyclerView.Adapter<GoodsAttrsAdapter.ViewHolder> {

    private final Context mContext;
    private final List<GoodsAttrsBean.AttributesBean> attributes;
    private final List<GoodsAttrsBean.StockGoodsBean> stockGoods;
    /** The chosen value per attribute, or null. */
    private final String[] selected;
    private SKUInterface skuInterface;

    public GoodsAttrsAdapter(Context context, SkuVO selectedSku, List<GoodsAttrsBean.AttributesBean> attributes,
                             List<GoodsAttrsBean.StockGoodsBean> stockGoods) {
        mContext = context;
        this.attributes = attributes;
        this.stockGoods = stockGoods;
        selected = new String[attributes.size()];
        // Each attribute takes whichever of its values appears in the SKU's array; if several do,
        // the last one in the attribute's list wins. A null SKU or a null array leaves every
        // attribute unchosen.
        String[] preselected = selectedSku == null ? null : selectedSku.getPropertStrArr();
        if (preselected != null) {
            for (int i = 0; i < selected.length; i++) {
                for (String value : attributes.get(i).getAttributesItem()) {
                    if (Arrays.asList(preselected).contains(value)) {
                        selected[i] = value;
                    }
                }
            }
        }
    }

    public void setSKUInterface(SKUInterface skuInterface) {
        this.skuInterface = skuInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.widget_goods_attrs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsAttrsBean.AttributesBean attribute = attributes.get(position);
        holder.tvName.setText(attribute.getTabName());
        // A recycled holder still holds tags from an earlier row, so they are removed before new
        // ones are added.
        holder.flTags.removeAllViews();
        // 12 dp by 5 dp of padding, which is 36 by 15 px at density 3.
        int padH = dp(12), padV = dp(5);
        for (String value : attribute.getAttributesItem()) {
            TextView tag = new TextView(mContext);
            // The value ends with its tab id, e.g. "米色1" is shown as "米色".
            int suffix = String.valueOf(attribute.getTabID()).length();
            // A value no longer than the suffix is shown whole.
            tag.setText(value.length() > suffix ? value.substring(0, value.length() - suffix) : value);
            tag.setTextSize(13);
            tag.setPadding(padH, padV, padH, padV);
            boolean chosen = value.equals(selected[position]);
            // A chosen value stays enabled even if no stock goods matches it, so it can always be
            // unchosen.
            boolean enabled = chosen || inStock(position, value);
            tag.setBackgroundColor(chosen ? 0xFF1E88E5 : 0xFFF2F2F2);
            tag.setTextColor(chosen ? 0xFFFFFFFF : enabled ? 0xFF333333 : 0xFFBBBBBB);
            tag.setEnabled(enabled);
            // position is fixed for this bind; because every click calls notifyDataSetChanged,
            // rows are bound again with current positions.
            tag.setOnClickListener(v -> onTagClick(position, value));
            holder.flTags.addView(tag, new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void onTagClick(int position, String value) {
        // Tapping the chosen value clears it; tapping a different value replaces the row's choice.
        boolean uncheck = value.equals(selected[position]);
        selected[position] = uncheck ? null : value;
        // Every row is rebound, since a change here can enable or disable values in other rows.
        notifyDataSetChanged();
        if (skuInterface == null) {
            return;
        }
        // Non-null choices in attribute order; {"红1", null, "L3"} gives ["红1", "L3"].
        List<String> chosen = new ArrayList<>();
        for (String s : selected) {
            if (s != null) {
                chosen.add(s);
            }
        }
        // Clearing always reports the choices that remain. Choosing reports only once every
        // attribute has a value, so a partial choice sends nothing.
        if (uncheck) {
            skuInterface.uncheckAttribute(chosen.toArray(new String[0]));
        } else if (chosen.size() == selected.length) {
            skuInterface.selectedAttribute(chosen.toArray(new String[0]));
        }
    }

    /** Whether some stock goods has value for this attribute together with the other chosen values. */
    private boolean inStock(int position, String value) {
        // Example: with 红 chosen in another row, M is enabled only if one stock goods has both 红
        // and M; with no other row chosen, any goods that has M is enough.
        for (GoodsAttrsBean.StockGoodsBean goods : stockGoods) {
            List<String> values = new ArrayList<>();
            for (GoodsAttrsBean.StockGoodsBean.GoodsInfoBean info : goods.getGoodsInfo()) {
                values.add(info.getTabValue());
            }
            boolean matches = values.contains(value);
            for (int i = 0; i < selected.length && matches; i++) {
                // The row being checked is skipped, because value would replace its current
                // choice.
                matches = i == position || selected[i] == null || values.contains(selected[i]);
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    private int dp(int value) {
        // Truncates; 5 dp at density 2.75 is 13 px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final FlowLayout flTags;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids come from widget_goods_attrs_item, the layout inflated in
            // onCreateViewHolder.
            tvName = itemView.findViewById(R.id.tv_attr_name);
            flTags = itemView.findViewById(R.id.fl_attr_tags);
        }
    }
}
