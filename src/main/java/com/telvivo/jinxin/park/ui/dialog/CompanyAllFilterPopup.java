/*
 * Shows a bottom sheet with three filter sections built from three caller-supplied FilterData
 * lists, and reports the choices through OnFilterPopupListener. On confirm, it reads each
 * section's selected key by its child position in ll_add_view, passes the three keys in that
 * order, then dismisses. On reset, it clears isCheck on every item of the three lists, rebuilds
 * the sections from those unchecked items, and calls the listener with three nulls while the sheet
 * stays open. The lists are held by reference, so the reset also clears the caller's FilterData
 * objects.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.FilterData;
import com.telvivo.jinxin.park.widget.ItemFilterView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * 公司信息筛选
 */
@SuppressLint("ViewConstructor")
public class CompanyAllFilterPopup extends BottomPopupView {
    /**
     * Holds the three ItemFilterView sections that updateViewForData adds, and idsFilterInfo
     * relies on their order: index 0 is the first list, 1 the second, 2 the third.
     */
    private LinearLayout ll_add_view;
    private Activity mAct;
    private Button btn_sure;
    private OnFilterPopupListener onFilterPopupListener;

    /**
     * Any of these lists may be null; clear() skips a null list, and each list is handed as is to
     * its section.
     */
    private List<FilterData> filterDataList1;
    private List<FilterData> filterDataList2;
    private List<FilterData> filterDataList3;

    /**
     * The confirm, reset and close controls share this handler, which dispatches by view id. On
     * reset, clear() must run before updateViewForData() so the rebuilt sections draw from
     * unchecked items.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_sure) {
                idsFilterInfo();
                dismiss();
            } else if (v.getId() == R.id.btn_reset) {
                clear();
                updateViewForData();
                if (onFilterPopupListener != null) {
                    onFilterPopupListener.onClick(null, null, null);
                }
            } else if (v.getId() == R.id.tv_close) {
                dismiss();
            }
        }
    };

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException here.
     */
    public CompanyAllFilterPopup(@NonNull Context context, List<FilterData> filterDataList1, List<FilterData> filterDataList2,
                                 List<FilterData> filterDataList3, OnFilterPopupListener listener) {
        super(context);
        mAct = (Activity) context;
        this.filterDataList1 = filterDataList1;
        this.filterDataList2 = filterDataList2;
        this.filterDataList3 = filterDataList3;
        this.onFilterPopupListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ll_add_view = Views.find(this, R.id.ll_add_view);
        btn_sure = Views.find(this, R.id.btn_sure);
        btn_sure.setOnClickListener(listener);
        Views.find(this, R.id.tv_close).setOnClickListener(listener);
        Views.find(this, R.id.btn_reset).setOnClickListener(listener);

        // Runs only after ll_add_view has been looked up, because updateViewForData writes into
        // it.
        updateViewForData();
    }

    /**
     * Removes all children first, so a rebuild after reset replaces the three sections instead of
     * adding three more. The sections go in a fixed order, and only the third passes true to
     * setData.
     */
    public void updateViewForData() {
        ll_add_view.removeAllViews();

        ItemFilterView itemFilterView = new ItemFilterView(getContext());
        itemFilterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemFilterView.setData("行业领域", filterDataList1, false);
        ll_add_view.addView(itemFilterView);

        ItemFilterView itemFilterView1 = new ItemFilterView(getContext());
        itemFilterView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemFilterView1.setData("楼栋", filterDataList2, false);
        ll_add_view.addView(itemFilterView1);

        ItemFilterView itemFilterView2 = new ItemFilterView(getContext());
        itemFilterView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemFilterView2.setData("公司规模", filterDataList3, true);
        ll_add_view.addView(itemFilterView2);
    }

    /**
     * Each child's position picks its argument slot. With fewer than three children the missing
     * slots stay null, and children past index 2 are ignored. The listener is called even when
     * nothing is selected.
     */
    public void idsFilterInfo() {
        String firstData = null;
        String secoundData = null;
        String threeData = null;
        for (int i = 0; i < ll_add_view.getChildCount(); i++) {
            ItemFilterView tagView = (ItemFilterView) ll_add_view.getChildAt(i);
            if (i == 0) {
                firstData = tagView.getSelectKey();
                tagView.getTotalcount();
            } else if (i == 1) {
                secoundData = tagView.getSelectKey();
                tagView.getTotalcount();
            } else if (i == 2) {
                threeData = tagView.getSelectKey();
                tagView.getTotalcount();
            }
        }
        if (onFilterPopupListener != null) {
            onFilterPopupListener.onClick(firstData, secoundData, threeData);
        }
    }

    private void clear() {
        if (filterDataList1 != null) {
            for (FilterData filterData : filterDataList1) {
                filterData.isCheck = false;
            }
        }
        if (filterDataList2 != null) {
            for (FilterData filterData : filterDataList2) {
                filterData.isCheck = false;
            }
        }
        if (filterDataList3 != null) {
            for (FilterData filterData : filterDataList3) {
                filterData.isCheck = false;
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_company_all_filter;
    }

    /**
     * data1 to data3 carry the selected keys of the first, second and third sections; all three
     * are null after a reset.
     */
    public interface OnFilterPopupListener {
        void onClick(String data1, String data2, String data3);
    }
}
