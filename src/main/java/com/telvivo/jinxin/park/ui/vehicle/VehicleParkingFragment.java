/*
 * Shows the signed-in user's profile and a paged list of their cars, with a fixed header row as
 * the first list item. Pull-to-refresh and load-more both store the page number and ask the
 * appointer for that page. respListData then uses mPage to choose between replacing the list and
 * appending to it. On page 1 it inserts a placeholder CarVo at index 0 to hold the header. The
 * header's binding entry opens plate entry with request code 100, and onActivityResult reads the
 * returned plate, asks the appointer to add the car and shows the refresh state once that call
 * responds.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.CarPlateBean;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 目前只支持一辆车
 */
public class VehicleParkingFragment extends ParkBaseFragment {

    private ImageView cimg_head;
    private TextView tv_name, tv_gender, tv_vip, tv_phone;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_title_custom;
    /**
     * Top padding applied to the custom title bar so it sits below the system status bar.
     */
    private int mStatusbarHeight;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page most recently requested; respListData treats 1 as a fresh load and any other value as
     * an append.
     */
    private int mPage;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Item count after a first-page load, header included, so a value above 1 means at least one
     * car came back; the header row hides its binding entry in that case.
     */
    private int mTotalCount;
    private TextView tv_comment;
    private VehicleParkingAppointer appointer = new VehicleParkingAppointer(this);
    /**
     * Requested page size; a reply with exactly this many cars is taken to mean another page may
     * exist.
     */
    private int mPageSize = 30;
    public static VehicleParkingFragment newInstance() {
        VehicleParkingFragment fragment = new VehicleParkingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded after the base teardown so the appointer learns the fragment is being
        // destroyed.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_vehicle_parking, container, false);
        // The inflated layout goes to the base implementation as its container argument, and
        // whatever that returns becomes this fragment's view.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

     @Override
    protected void initView(View view) {
        cimg_head = (ImageView) Views.find(view, R.id.cimg_head);
        tv_name = (TextView) Views.find(view, R.id.tv_name);
        tv_gender = (TextView) Views.find(view, R.id.tv_gender);
        tv_vip = (TextView) Views.find(view, R.id.tv_vip);
        tv_phone = (TextView) Views.find(view, R.id.tv_phone);
        ll_title_custom = (LinearLayout) Views.find(view, R.id.ll_title_custom);
        Views.find(view, R.id.tv_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow in the custom title closes the whole host activity, not just this
                // fragment.
                getBaseActivity().finish();
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(true);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions store the page before querying so respListData can tell a refresh
                // on page 1 from a load-more when the reply arrives.
                mPage = page;
                appointer.queryMyCarList(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.queryMyCarList(mPage, mPageSize);
            }
        });
        // The adapter must exist before it is attached on the next line.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                // Because getItemViewType returns the position itself, only position 0 gets type
                // 0; every car row gets its own type number and takes the else branch.
                if (viewType == 0) {
                    holder = new BaseViewHolder(LayoutInflater.from(VehicleParkingFragment.this.getContext()).inflate(R.layout
                            .item_head_vehicle_parking, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            View llCarBinding = holder.getView(R.id.ll_car_binding);
                              // mTotalCount counts the header too, so with one car it is 2 and the
                              // binding entry is hidden, while with no cars it is 1 and the entry
                              // shows.
                              if (mTotalCount>1) {
                                  llCarBinding.setVisibility(View.GONE);
                              } else {
                                  llCarBinding.setVisibility(View.VISIBLE);
                              }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                            if (v.getId() == R.id.ll_mgr) {
                                AppPageDispatch.beginVehicleMgrListActivity(getBaseActivity());
                            } else if (v.getId() == R.id.ll_charge) {
                                // The charging entry only shows a toast saying charging piles are
                                // not yet in service.
                                ToastUtils.s(VehicleParkingFragment.this.getContext(), "暂未投放充电桩");
                            } else if (v.getId() == R.id.ll_record) {
                                AppPageDispatch.beginVehicleRecordListActivity(getBaseActivity());
                            } else if (v.getId() == R.id.ll_park) {
                                AppPageDispatch.beginVehiclePurchaseActivity(getBaseActivity());
                            } else if (v.getId() == R.id.ll_car_binding) {
                                // Request code 100 ties this launch to the check in
                                // onActivityResult, which adds the returned plate.
                                CarPlateBean carPlateBean = new CarPlateBean(1);
                                AppPageDispatch.beginVehiclePlateAddActivity(VehicleParkingFragment.this,
                                        carPlateBean, 100);
                            }
                        }
                    });
                    // Registers the five header entries so taps on them reach onItemClick above.
                    holder.setItemChildViewClickListener(R.id.ll_car_binding, R.id.ll_mgr, R.id.ll_charge,
                            R.id.ll_record, R.id.ll_park);
                } else {
                    holder = new BaseViewHolder(LayoutInflater.from(VehicleParkingFragment.this.getContext()).inflate(R.layout
                            .item_vehicle_parking_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            CarVo carVo = (CarVo) data;
                            int adapterPosition = holder.getAdapterPosition();
                            holder.setText(R.id.tv_che_no, carVo.num);
                            TextView tvDaijiao = (TextView) holder.getView(R.id.tv_daijiao);
                            TextView tvYezhu = (TextView) holder.getView(R.id.tv_yezhu);
                            TextView tvYueka = (TextView) holder.getView(R.id.tv_yueka);
                            TextView tvDaoqi = (TextView) holder.getView(R.id.tv_daoqi);
                            // Every tag is hidden at the start of each bind; the type checks below
                            // switch on only the ones that apply.
                            tvDaijiao.setVisibility(View.GONE);
                            tvYezhu.setVisibility(View.GONE);
                            tvYueka.setVisibility(View.GONE);
                            tvDaoqi.setVisibility(View.GONE);
                            TextView tvChangEmpty = (TextView) holder.getView(R.id.tv_chang_empty);
                            View llRuChang = holder.getView(R.id.ll_ru_chang);
                            View llLiChang = holder.getView(R.id.ll_li_chang);
                            View llDaijiaoTime = holder.getView(R.id.ll_daijiao_time);
                            View tvFee = holder.getView(R.id.tv_fee);
                            // This looks up the same view id as tvChangEmpty, so both names refer
                            // to one view; the type 3 check further down runs later and overrides
                            // the parking-state setting.
                            TextView tvChangEmpty2 = (TextView) holder.getView(R.id.tv_chang_empty);
                            tvChangEmpty.setVisibility(View.GONE);
                            // The exit-time and pay-on-behalf-time blocks stay hidden in every
                            // case, even though their texts are still filled in at the end.
                            llLiChang.setVisibility(View.GONE);
                            llDaijiaoTime.setVisibility(View.GONE);
                            // An isPark value of 1 shows the car as not entered and hides the
                            // entry time and fee button; any other value shows a sample lot name,
                            // the entry time and the fee button.
                            if (carVo.isPark == 1) {
                                holder.setText(R.id.tv_che_addr, "未入场");
                                llRuChang.setVisibility(View.GONE);
                                tvFee.setVisibility(View.GONE);
                                tvChangEmpty2.setVisibility(View.VISIBLE);
                            } else {
                                holder.setText(R.id.tv_che_addr, "示例停车场");
                                llRuChang.setVisibility(View.VISIBLE);
                                tvFee.setVisibility(View.VISIBLE);
                                tvChangEmpty2.setVisibility(View.GONE);
                            }

                            // Type 2 or 4 shows only the pay-on-behalf tag. Type 1 shows a card
                            // tag chosen by rightCardType (0 monthly, 1 quarterly, 2 yearly, 3 the
                            // owner tag), plus the expiry tag when isRightInSevenDay is 1. Type 3
                            // shows tv_chang_empty.
                            if (carVo.type == 2 || carVo.type == 4) {
                                //代缴
                                tvDaijiao.setVisibility(View.VISIBLE);
                            } else if (carVo.type == 1) {
                                if (carVo.rightCardType == 0) {
                                    tvYueka.setVisibility(View.VISIBLE);
                                    tvYueka.setText("月卡");
                                } else if (carVo.rightCardType == 1){
                                    tvYueka.setVisibility(View.VISIBLE);
                                    tvYueka.setText("季卡");
                                } else if (carVo.rightCardType == 2){
                                    tvYueka.setVisibility(View.VISIBLE);
                                    tvYueka.setText("年卡");
                                } else if (carVo.rightCardType == 3){
                                    tvYezhu.setVisibility(View.VISIBLE);
                                }
                                //isRightInSevenDay是否七日内到期
                                //0：否。   1：是。
                                tvDaoqi.setVisibility(carVo.isRightInSevenDay == 1 ? View.VISIBLE : View.GONE);
                            } else if (carVo.type == 3) {
                                tvChangEmpty.setVisibility(View.VISIBLE);
                            }
                            holder.setText(R.id.tv_ru_chang, carVo.parkStartTime);
                            holder.setText(R.id.tv_li_chang, carVo.parkEndTime);
                            // The entry time also fills the pay-on-behalf time field.
                            holder.setText(R.id.tv_daijiao_time, carVo.parkStartTime);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                            // Looks up the car by the clicked position; the fee button opens
                            // payment with that car's id and plate.
                            CarVo data = (CarVo) getData(position);
                            if (v.getId() == R.id.tv_fee) {
                                AppPageDispatch.beginVehicleFeePayActivity(VehicleParkingFragment.this.getContext(), data.id, data.num);
                            }
                        }
                    });
                    // Only the fee button is wired for clicks in car rows.
                    holder.setItemChildViewClickListener(R.id.tv_fee);
                }
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
                    .State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int size = getData().size();
                int bottom = VehicleParkingFragment.this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Adds 15dp of space under the header row only; car rows get no offset.
                if (childAdapterPosition == 0) {
                    outRect.set(0, 0, 0, bottom);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type is what makes position 0 the header;
                // getViewHolder relies on this.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // The status bar height is read here and applied as top padding to the custom title.
        mStatusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity());
        ll_title_custom.setPadding(0, mStatusbarHeight, 0, 0);
        // The profile comes from the cached account, and its fields are read directly, so the
        // account must already hold user info when this runs.
        setUserInfo();
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private void setUserInfo() {
        UserInfoVo userInfo = AccountUtil.getInstance().getUserInfo();
        ImageDisplayUtil.displayAvatarFormUrl(userInfo.avatar, cimg_head);
        // Gender 2 puts the gender view in its selected state; any other value leaves it
        // unselected.
        tv_gender.setSelected(userInfo.gender == 2);
        tv_name.setText(userInfo.nickname);
        // The VIP tag shows only for channel 2 or 3.
        tv_vip.setVisibility((userInfo.channel == 2 || userInfo.channel == 3)  ? View.VISIBLE : View.GONE);
        tv_phone.setText(userInfo.phone);
    }

    public void scrollToTop() {
        // Position 0 is the header, so this scrolls to the very top of the page.
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void respListData(List<CarVo> listVo) {
        // Called first on every reply, whatever the data, before the list is touched.
        mRefreshRecyclerView.endPage();
        // A null page becomes an empty list so the header row still shows on the first page.
        if (listVo == null) {
            listVo = new ArrayList<>();
        }
        // The size is taken before the header placeholder is added, so it counts only cars from
        // the server.
        int size = listVo.size();
        if (mPage == 1) {
            // The placeholder CarVo takes index 0 so that data positions line up with the header
            // row.
            listVo.add(0, new CarVo());
            mBaseAdapter.setData(listVo);
            mTotalCount = listVo.size();
        }  else {
            mBaseAdapter.addItems(listVo);
        }
        // Example with a page size of 30: a reply of 30 cars calls showNextMore with the current
        // page, while a reply of 12 or 0 cars ends paging with showNoMore.
        if (size != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by the header's binding entry; the plate fragment returns
        // its bean under the key CarPlateBean.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            Serializable carPlateBean = bundle.getSerializable("CarPlateBean");
            if (carPlateBean == null) return;
            String carPlate = ((CarPlateBean) carPlateBean).carPlate;
            // The list is refreshed only after the add call responds, so the new car can appear in
            // the next load.
            appointer.app_addCar(carPlate, new OnResponseCallback() {
                @Override
                public void onResponse(Object... args) {
                mRefreshRecyclerView.showSwipeRefresh();
                }
            });
        }
    }
}
