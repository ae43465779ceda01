package com.telvivo.jinxin.park.model.sku;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SKU combinations: every non-empty sub-combination of a SKU's property values ("米色1,均码2" gives
 * "米色1", "均码2" and "米色1,均码2") maps to the summed stock and the lowest price of the SKUs that have it.
 */
public class Sku {

    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> initialSku) {
        Map<String, BaseSkuModel> result = new HashMap<>();
        for (Map.Entry<String, BaseSkuModel> entry : initialSku.entrySet()) {
            String[] values = entry.getKey().split(",");
            BaseSkuModel sku = entry.getValue();
            for (int mask = 1; mask < (1 << values.length); mask++) {
                List<String> parts = new ArrayList<>();
                for (int i = 0; i < values.length; i++) {
                    if ((mask & (1 << i)) != 0) {
                        parts.add(values[i]);
                    }
                }
                String key = TextUtils.join(",", parts);
                BaseSkuModel group = result.get(key);
                if (group == null) {
                    result.put(key, new BaseSkuModel(sku.getId(), sku.getPrice(), sku.getStock()));
                } else {
                    group.setStock(group.getStock() + sku.getStock());
                    group.setPrice(Math.min(group.getPrice(), sku.getPrice()));
                }
            }
        }
        return result;
    }
}
