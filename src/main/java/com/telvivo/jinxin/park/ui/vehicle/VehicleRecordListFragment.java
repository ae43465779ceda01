/*
 * Shows the user's parking records in a paged pull-to-refresh list. The refresh and load-more
 * actions both store the requested page in mPage and ask the appointer for that page. The
 * appointer then calls respListData, which replaces the rows on page 1 and appends them on any
 * later page. It then tells the widget whether another page may follow. Each record row shows
 * badges chosen by its car and card type, and tapping a row opens the fee payment screen for that
 * record.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.MyParkRecordListVo;
import com.telvivo.jinxin.park.model.network.resp.MyParkRecordVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

import java.util.List;

public class VehicleRecordListFragment extends ParkBaseFragment{
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private long mTime;
    /**
     * This is the page that was last requested, and respListData reads it to choose between
     * replacing and appending, so it is set before each request is sent.
     */
    private int mPage;

    private BaseAdapter mBaseAdapter;
    /**
     * The appointer is built when the field is initialised, with this fragment as its view, and it
     * is released in onDestroy.
     */
    private VehicleRecordListAppointer appointer = new VehicleRecordListAppointer(this);

    /**
     * A response with any other number of rows is taken as the last page.
     */
    private int mPageSize = 30;

    public static VehicleRecordListFragment newInstance() {
        VehicleRecordListFragment fragment = new VehicleRecordListFragment();

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first one, so the list is shown refreshing each
        // time the fragment comes back.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_vehicle_record_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView)rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // With clipping off, rows can scroll into the RecyclerView's padding.
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The refresh and load-more actions do the same work, and only the page number
                // from the widget tells them apart; no date filter is sent.
                mPage = page;
                appointer.user_queryMyParkRecordList(null,mPage,mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_queryMyParkRecordList(null,mPage,mPageSize);
            }
        });
        // The adapter must exist before it is attached and before its item decoration is read on
        // the next lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter(){
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(VehicleRecordListFragment.this.getBaseActivity()).inflate(R.layout.item_vehicle_record_list_pad, viewGroup, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object data) {

                        // The cast relies on the adapter holding only MyParkRecordVo items, which
                        // is what respListData supplies.
                        MyParkRecordVo vo = (MyParkRecordVo) data;

                        viewHolder.setText(R.id.tv_car_no, vo.carNum);
                        TextView payView = (TextView) viewHolder.getView(R.id.tv_help_pay);
                        TextView ownerView = (TextView) viewHolder.getView(R.id.tv_yezhu);
                        TextView vipCardView = (TextView) viewHolder.getView(R.id.tv_vip_card);
                        TextView expireView = (TextView) viewHolder.getView(R.id.tv_daoqi);
                        TextView startTimeView = (TextView) viewHolder.getView(R.id.tv_time_s);
                        TextView endTimeView = (TextView) viewHolder.getView(R.id.tv_time_e);
                        TextView statusView = (TextView) viewHolder.getView(R.id.tv_status);
                        TextView priceView = (TextView) viewHolder.getView(R.id.tv_price);


                        // The optional badges and the leave time are hidden first, so that each
                        // bind starts from the same state and shows only what applies.
                        payView.setVisibility(View.GONE);
                        ownerView.setVisibility(View.GONE);
                        vipCardView.setVisibility(View.GONE);
						expireView.setVisibility(View.GONE);
						endTimeView.setVisibility(View.GONE);
                        int type = vo.carType;
                        /**
                         * 卡类型：月卡（0）、季卡（1）、年卡（2），3为业主车
                         */
                        int cardType = vo.cardType;

                        /**
                         * 状态 1：已完成
                         */
                        int status = vo.status;

                        // For example, car type 1 with card type 3 shows the owner badge, and car
                        // type 1 with card type 0 shows the card badge with "月卡". Car types 0, 2
                        // and 4 show the pay view, and any other car type shows no badge.
                        if(type == 0 || type == 2 || type == 4){
							payView.setVisibility(View.VISIBLE);
                        }else if(type == 1){

                            if(cardType == 3){
								ownerView.setVisibility(View.VISIBLE);
                            }else{
                            	vipCardView.setVisibility(View.VISIBLE);
								if(cardType == 0){
									vipCardView.setText("月卡");
								}else if(cardType == 1){
									vipCardView.setText("季卡");
								}else if(cardType == 2){
									vipCardView.setText("年卡");
								}
							}
                        }

                        // The leave text is always set but is only shown when endDate is not
                        // empty, so an ongoing stay shows only its entry time.
                        startTimeView.setText(vo.startDate + "入场");
                        endTimeView.setText(vo.endDate + "离场");
						endTimeView.setVisibility(!TextUtils.isEmpty(vo.endDate) ?  View.VISIBLE : View.GONE);


						// Only status 1 shows a price; for example, a price of 12 becomes "￥12元".
						// Any other status shows the in-progress text with an empty price.
						if(status == 1){
							statusView.setText("已完成");
							priceView.setText("￥" + vo.price + "元");
                        }else {
							statusView.setText("进行中");
							priceView.setText("");

						}
                    }


                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View v, int position) {
                        MyParkRecordVo vo = (MyParkRecordVo) getData(position);
                        // The record's id and plate number are passed on to the fee payment
                        // screen.
                        AppPageDispatch.beginVehicleFeePayActivity(VehicleRecordListFragment.this.getContext(),vo.id,vo.carNum);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int dimensionPixelSize = VehicleRecordListFragment.this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Every row gets a zero offset, so rows sit with no spacing between them.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {

                // Each position gets its own view type, so a holder is only reused for the same
                // position.
                return position;
            }
        };
    }


    //联网回调

    public void respListData(MyParkRecordListVo listVo) {
        // The page load is ended before the null checks, so the refresh or load-more state also
        // closes when the request failed.
        mRefreshRecyclerView.endPage();
        if(listVo == null){
            return;
        }
        List<MyParkRecordVo> list = listVo.list;

        if (  list == null ) {
            return;
        }
        list.size();

        // Page 1 replaces the whole list, so a refresh drops the old rows; any later page appends
        // to them.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }


        // With a page size of 30, a full page of 30 rows enables the next page, while 12 rows or 0
        // rows mark the end of the list.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else  {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * 全部已读
     */
    public void respUpdateMessageAllRead() {
        // After all messages are marked read, the list is shown refreshing again.
        mRefreshRecyclerView.showSwipeRefresh();


    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The search menu is inflated, but every selection is passed straight on to the
		// superclass.
		inflater.inflate(R.menu.menu_search, menu);
		super.onCreateOptionsMenu(menu,inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

}
