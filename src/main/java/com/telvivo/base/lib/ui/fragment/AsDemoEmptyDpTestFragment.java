/*
 * Test screen that puts two pixel sizes side by side in one text view: 160dp converted in code,
 * and the same size read from a dimension resource. This lets the two conversions be compared on a
 * device. onCreateView inflates the root layout and passes it on to the base fragment as the
 * container, initView finds the text view, and loadData fills it.
 */
package com.telvivo.base.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.ui.base.BaseFragment;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Views;

/**
 * dp与px测试Fragment
 */
public class AsDemoEmptyDpTestFragment extends BaseFragment {
    private TextView tv_size;

    public AsDemoEmptyDpTestFragment() {
        // Required empty public constructor
    }

    public static AsDemoEmptyDpTestFragment newInstance() {
        AsDemoEmptyDpTestFragment fragment = new AsDemoEmptyDpTestFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_as_dptest_demo_empty, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_size = Views.find(rootView, R.id.tv_size);
    }

    /**
     * 比较代码换算的160dp与资源中160dp的像素值
     **/
    @Override
    public void loadData() {
        // loadData writes to tv_size, so it depends on initView having run first; otherwise the
        // field is still null.
        int shot =  DeviceUtil.dp2px(getBaseActivity(), 160);
        int xml = getResources().getDimensionPixelSize(R.dimen.view_height_160);
        tv_size.setText("160dp=" + shot + "px2==" + xml);
    }
}
