/*
 * Shows the user's vehicles in a paged pull-to-refresh list, where the user can add their own
 * plate or a pay-for-others plate, delete entries and open help-pay records. Refresh and load-more
 * both store the requested page in mPage before asking the appointer for it. respListData later
 * reads mPage to decide whether to replace or append the rows and whether more pages remain.
 * Adding a plate opens another activity. Its result comes back through onActivityResult, which
 * sends the matching add request and restarts the swipe refresh on success. The appointer is
 * released in onDestroy.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.CarPlateBean;
import com.telvivo.jinxin.park.model.network.req.CompanyFilterReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.VehicleHelpPayPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.io.Serializable;
import java.util.List;

public class VehicleMgrListFragment extends ParkBaseFragment {
    /**
     * Bound to this fragment at construction and destroyed in onDestroy, after the fragment's own
     * teardown.
     */
    private VehicleMgrListAppointer appointer = new VehicleMgrListAppointer(this);
    /**
     * Both add buttons use this one request code, so onActivityResult tells the two flows apart by
     * the returned bean's type, not by the code.
     */
    private final int REQUEST_CODE_CAR_ADD = 123;
    private final int REQUEST_CODE_CAR_HELP = 124;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Sent as the page size and also compared with each returned page's length to detect the last
     * page.
     */
    private int mPageSize = 30;
    /**
     * Last page requested. It must be set before each query because respListData reads it to
     * choose between replace and append.
     */
    private int mPage;
    private CompanyFilterReq mCompanyFilterReq = new CompanyFilterReq();

    public static VehicleMgrListFragment newInstance() {
        return new VehicleMgrListFragment();
    }

    private long  mTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_vehicle_mgr_list, container, false);
        // The inflated layout is passed to the base implementation as its container, and whatever
        // the base builds is returned.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Adds 15dp of horizontal padding on both sides. clipToPadding is false so rows are still
        // drawn inside the padded edges.
        int horizontalSpacing = (int) getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setPadding(horizontalSpacing, 0, horizontalSpacing, 0);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more run the same query. Only the page number supplied by
        // RefreshRecyclerView differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.queryMyCarList( mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.queryMyCarList( mPage, mPageSize);
            }
        });
        // Must run before setAdapter and addItemDecoration, since mBaseAdapter stays null until
        // initAdapter assigns it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        Views.find(rootView, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns with REQUEST_CODE_CAR_ADD. A returned bean of type 1 leads to app_addCar
                // in onActivityResult.
                AppPageDispatch.beginVehiclePlateAddActivity(VehicleMgrListFragment.this, new CarPlateBean(1), REQUEST_CODE_CAR_ADD);
            }
        });
        Views.find(rootView, R.id.tv_daijiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request code as the submit button. A returned bean of type 2 leads to
                // addPayCar, which also sends the bean's date.
                AppPageDispatch.beginVehiclePlateAddActivity(VehicleMgrListFragment.this, new CarPlateBean(2), REQUEST_CODE_CAR_ADD);
            }
        });



    }

    /**
     * 初始化适配器
     **/
    public void initAdapter(){
        // Items are held as Object and cast to CarVo in bind and onItemClick.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_vehicle_mgr_list_pad, parent, false);
                BaseViewHolder holder = new BaseViewHolder(inflate, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object itemData) {
                        CarVo myBikeReq = (CarVo) itemData;
                        final int position = holder.getAdapterPosition();
                        holder.setText(R.id.tv_che_no, myBikeReq.num);
                        TextView tv_daijiao = (TextView) holder.getView(R.id.tv_daijiao);
                        TextView tv_yezhu = (TextView) holder.getView(R.id.tv_yezhu);
                        TextView tv_yueka = (TextView) holder.getView(R.id.tv_yueka);
                        TextView tv_daoqi = (TextView) holder.getView(R.id.tv_daoqi);
                        // Holders are reused, so every badge, time and action view is hidden
                        // first. Each type branch then shows only its own views, and no state
                        // leaks from an earlier row.
                        tv_daijiao.setVisibility(View.GONE);
                        tv_yezhu.setVisibility(View.GONE);
                        tv_yueka.setVisibility(View.GONE);
                        tv_daoqi.setVisibility(View.GONE);

                        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                        TextView tv_del = (TextView) holder.getView(R.id.tv_del);
                        TextView tv_arrow = (TextView) holder.getView(R.id.tv_arrow);
                        tv_time.setVisibility(View.GONE);
                        tv_del.setVisibility(View.GONE);
                        tv_arrow.setVisibility(View.GONE);

                        // Types 2 and 4 show the tv_daijiao badge and helpPayTime. The arrow
                        // appears only when carHelpVoList is non-empty, the same condition
                        // onItemClick uses to open the popup.
                        if (myBikeReq.type ==2 || myBikeReq.type ==4 ) {
                            tv_daijiao.setVisibility(View.VISIBLE);
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(myBikeReq.helpPayTime);
                            if (myBikeReq.carHelpVoList != null && myBikeReq.carHelpVoList.size()>0){
                                tv_arrow.setVisibility(View.VISIBLE);
                            }

                        } else if (myBikeReq.type ==1 ) {
                            //rightCardType：0-月卡  1-季卡  2-年卡  3-业主
                            if (myBikeReq.rightCardType ==0 ){
                                tv_yueka.setVisibility(View.VISIBLE);
                                tv_yueka.setText("月卡");
                            }else if (myBikeReq.rightCardType ==1 ){
                                tv_yueka.setVisibility(View.VISIBLE);
                                tv_yueka.setText("季卡");
                            }else if (myBikeReq.rightCardType ==2 ){
                                tv_yueka.setVisibility(View.VISIBLE);
                                tv_yueka.setText("年卡");
                            } else  if (myBikeReq.rightCardType ==3 ){
                                //业主
                                tv_yezhu.setVisibility(View.VISIBLE);

                            }

                            // The badge shows when the card ends within seven days (isRightInSevenDay 1).
                            tv_daoqi.setVisibility(myBikeReq.isRightInSevenDay == 1?View.VISIBLE:View.GONE);

                            // Type 1 always shows the end time and the seven-day badge check, even
                            // when rightCardType is outside 0–3 and no card badge is shown.
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(myBikeReq.rightEndTime + "到期");


                        } else if (myBikeReq.type ==3 ) {
                            // Only type 3 rows expose the delete view. Rows of other types and
                            // unknown types show just the plate number.
                            tv_del.setVisibility(View.VISIBLE);
                        }
                    }

                    /**
                     * 这里可以对item点击做出响应*/
                    @Override
                    public void onItemClick(BaseViewHolder holder, View childView, int position) {
                        CarVo myBikeReq = (CarVo) getData(position);
                        // tv_del is the only child view registered for clicks, so a tap on it
                        // deletes. Any other tap on the row falls to the else branch.
                        if (childView.getId() == R.id.tv_del){
                            delCar(position, myBikeReq.id);

                        } else {
                            // Rows without help-pay records ignore taps.
                            if (myBikeReq.carHelpVoList != null && myBikeReq.carHelpVoList.size()>0){
                                showHelpPayPopup(myBikeReq);
                            }
                        }
                    }
                });
                // Routes taps on tv_del to onItemClick with that view as childView.
                holder.setItemChildViewClickListener(R.id.tv_del);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                final int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // All offsets are zero, so the decoration added in initView adds no spacing
                // between rows.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes each row its own view type. RecyclerView therefore
                // only reuses a holder for the same position.
                return position;
            }

        };

    }



    @Override
    public void loadData() {
        // Also used after a successful add to reload the list from the top.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * 收到车辆列表 */
    public void respListData(List<CarVo> listVo) {
        // Ends the page-loading state before any check, so a null result still stops the spinner.
        mRefreshRecyclerView.endPage();
        // A null result leaves the rows already shown unchanged.
        if (listVo == null) return;
        if (listVo == null && mPage ==1) return;

        int size = listVo.size();
        // Page 1 replaces all rows. Later pages are appended to the existing list.
        if(mPage ==1){
            mBaseAdapter.setData(listVo);
        } else{
            mBaseAdapter.addItems(listVo);
        }

        // With mPageSize 30, a page of 30 rows calls showNextMore(mPage) so another load can
        // follow, while 12 rows calls showNoMore. A final page of exactly 30 keeps load-more
        // enabled.
        if (listVo.size() != mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }



    /**
     * The row object is captured before the request. On success it is found again by identity, not
     * by posi, because rows may shift or be replaced while the request is pending. If it is no
     * longer present, nothing is removed.
     */
    public void delCar(final int posi, int id) {
        final Object item = mBaseAdapter.getData(posi);
        appointer.app_deleteCar(id, new OnResponseCallback() {
            @Override
            public void onResponse(Object... objects) {
                for (int i = 0; i < mBaseAdapter.getItemCount(); i++) {
                    if (mBaseAdapter.getData(i) == item) {
                        mBaseAdapter.removeData(i);
                        break;
                    }
                }
            }
        });
    }

        /**
         * 显示代缴记录弹窗
         * */
    private void showHelpPayPopup(CarVo bean) {
        // The popup has a shadow background and is given the whole CarVo bean so it can list its
        // help-pay records.
        BasePopupView helpPayReachPopup = new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new VehicleHelpPayPopup(getBaseActivity(), bean));
        helpPayReachPopup.show();
    }


    private void showPaymentPop() {
        AddOrderResp  payBean = new AddOrderResp();
        payBean.orderNo = "123";
        payBean.price = "100";
        PaymentPopup popup = new PaymentPopup(getBaseActivity(), payBean,
                new PaymentPopup.OnPaymentListener() {
                    @Override
                    public void onPay(int payWay) {
                    }
                });

        BasePopupView helpPayReachPopup = new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popup) {

                    }
                })
                .asCustom(popup);
        helpPayReachPopup.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful add results are handled. Cancelled results and other request codes are
        // ignored.
        if (requestCode == REQUEST_CODE_CAR_ADD && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras == null) return;
            // The add activity is expected to return the bean under the "CarPlateBean" key.
            Serializable carplateBean = extras.getSerializable("CarPlateBean");
            if (carplateBean != null) {
                CarPlateBean bean = (CarPlateBean) carplateBean;
                // Type 1 sends only the plate, type 2 sends the plate and its date, and any other
                // type sends nothing. On success both restart the swipe refresh to reload the
                // list.
                if (bean.type == 1) {
                    appointer.app_addCar(bean.carPlate, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... objects) {
                            mRefreshRecyclerView.showSwipeRefresh();
                        }
                    });
                } else if (bean.type ==2 ){
                    appointer.addPayCar(bean.carPlate, bean.date, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... objects) {
                            mRefreshRecyclerView.showSwipeRefresh();
                        }
                    });
                }
            }

        }
    }



}
