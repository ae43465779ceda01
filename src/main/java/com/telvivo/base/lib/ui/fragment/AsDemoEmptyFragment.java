/*
 * Blank placeholder page that inflates an empty layout and hands it to the base fragment, with no
 * view setup and no data loading.
 */
package com.telvivo.base.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.ui.base.BaseFragment;

/**
 * 空白占位页面
 */
public class AsDemoEmptyFragment extends BaseFragment {

    public static AsDemoEmptyFragment newInstance() {
        return new AsDemoEmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached (attachToRoot false), passed as the container argument
        // of the base onCreateView, and that call's result is returned.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_as_demo_empty, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    /**
     * Both hooks are empty because the page has nothing to bind or load.
     */
    @Override
    protected void initView(View rootView) {
    }

    @Override
    public void loadData() {
    }
}
