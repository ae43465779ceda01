/*
 * Shows the module-management tab: the user's chosen modules in one adapter and every available
 * module in another. The tab starts in browse mode. After a login check, the manage button
 * switches to edit mode, where choices reported by the all-modules adapter are appended to the
 * chosen list and the submit button sends that list as JSON through the appointer. A successful
 * save returns to browse mode and calls EventBusDispatch.sendNaviTab1Refresh.
 */
package com.telvivo.jinxin.park.ui.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.navigation.adapter.NaviEditAllTypeAdapter;
import com.telvivo.jinxin.park.ui.navigation.adapter.NaviEditDragTypeAdapter;

import java.util.List;

public class NaviTab2Fragment extends ParkBaseFragment {

    private NaviTab2Appointer appointer = new NaviTab2Appointer(this);

    public static NaviTab2Fragment newInstance() {
        NaviTab2Fragment fragment = new NaviTab2Fragment();
        return fragment;
    }


    private LinearLayout ll_title_tab;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_tab2, container, false);
        view = super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        ll_title_tab = (LinearLayout) Views.find(rootView, R.id.ll_title_tab);
        ll_title_tab.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity()), 0, 0);
        tv_breaf = (TextView) Views.find(rootView, R.id.tv_breaf);
        tv_mgr = (TextView) Views.find(rootView, R.id.tv_mgr);
        tv_submit = (TextView) Views.find(rootView, R.id.tv_submit);

        mNaviEditDragTypeAdapter = new NaviEditDragTypeAdapter(getBaseActivity(), rootView);
        mNaviEditAllTypeAdapter = new NaviEditAllTypeAdapter(getBaseActivity(), rootView);
    }

    /**
     * Hides all three buttons first, then shows only the set for the requested mode: tv_breaf and
     * tv_submit when editing, or tv_mgr alone when browsing. Both adapters are then told the mode.
     * Each call replaces the click listener on the button it shows.
     */
    private void setEditModel(boolean isBreaf) {
        tv_breaf.setVisibility(View.GONE);
        tv_mgr.setVisibility(View.GONE);
        tv_submit.setVisibility(View.GONE);

        if (isBreaf) {
            tv_breaf.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);

            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The JSON is built from the chosen list as it stands at click time.
                    String chooseModuleJson = mNaviEditDragTypeAdapter.getChooseModuleJson();
                    appointer.user_chooseModule(chooseModuleJson);
                }
            });
        } else {
            tv_mgr.setVisibility(View.VISIBLE);

            tv_mgr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entering edit mode requires a login; without one the click does nothing.
                    if (isUnLoginWithPage()) {
                        return;
                    }
                    setEditModel(true);
                }
            });
        }
        mNaviEditDragTypeAdapter.setEdit(isBreaf);
        mNaviEditAllTypeAdapter.setEdit(isBreaf);
    }

    @Override
    public void loadData() {
        visibleLoading();
        setRefresh();

        setEditModel(false);


        mNaviEditAllTypeAdapter.setListener(new NaviEditAllTypeAdapter.OnModuleChoiceListener() {
            @Override
            public void onChoice(ModuleVo moduleVo) {
                // Choices are appended to the chosen-module adapter when one exists.
                if(mNaviEditDragTypeAdapter != null){
                    mNaviEditDragTypeAdapter.addData(moduleVo);
                }
            }
        });
    }

    /**
     * Both responses come back through respModleAll and setUserModule.
     */
    private void setRefresh() {
        appointer.getModule();
        appointer.user_getUserModule();
    }


    private NaviEditDragTypeAdapter mNaviEditDragTypeAdapter;
    private NaviEditAllTypeAdapter mNaviEditAllTypeAdapter;
    private List<ModuleVo> mModuleAll;
    private List<ModuleVo> mModuleMine;
    private TextView tv_breaf;
    private TextView tv_mgr;
    private TextView tv_submit;

    /**
     * Keeps the full list and shows it in the all-modules adapter.
     */
    public void respModleAll(List<ModuleVo> result) {
        mModuleAll = result;
        mNaviEditAllTypeAdapter.setData(result);
    }

    @Override
    protected void onLogin() {
        setRefresh();
    }

    @Override
    protected void onLogout() {
        // Leaving the account drops edit mode; the lists themselves are not reloaded.
        setEditModel(false);
    }

    public void setUserModule(List<ModuleVo> result) {
        mNaviEditDragTypeAdapter.setData(result);
    }

    /**
     * Runs only after a save has passed the HTTP and body checks.
     */
    public void respChoiceModule() {
        setEditModel(false);
        EventBusDispatch.sendNaviTab1Refresh();
    }
}
