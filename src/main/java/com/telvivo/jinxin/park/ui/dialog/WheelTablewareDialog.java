package com.telvivo.jinxin.park.ui.dialog;

import com.telvivo.jinxin.park.R;

/**
 * The same wheel dialog over the tableware choices (R.array.default_array_tableware).
 */
public class WheelTablewareDialog extends WheelRepairDialog {

    @Override
    protected int getEntriesId() {
        return R.array.default_array_tableware;
    }
}
