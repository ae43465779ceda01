/*
 * Shows the property bills of one bound room, filtered by a status tab, with paging, a
 * pending-count badge and pay actions. Loading starts with the room list: loadData asks the
 * appointer for rooms, respRoomList either shows the binding prompt or selects the first room, and
 * setRoom stores bindType and roomBuildingId and then asks the list to refresh. The refresh action
 * reloads the badge count and the first page, and load-more fetches later pages. respListData
 * replaces or appends rows depending on mPage. type, bindType, roomBuildingId and mPage are shared
 * by every list request, so each must be set before a refresh begins.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentRespVo;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentVo;
import com.telvivo.jinxin.park.model.network.resp.UserRoomVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.RoomSwitchPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;

public class PropertyBillFragment extends ParkBaseFragment  {

    private TextView tv_room_no;
    private RadioGroup rg;       //状态
    private TextView tv_msg_count;

    /**
     * Built with this fragment, and onDestroy is passed on to it so it ends with the fragment.
     */
    private PropertyBillAppointer appointer = new PropertyBillAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    private int roomBuildingId;
    /**
     * Sent as the first argument of every list request and set by the radio group: rb_one gives 0,
     * rb_two gives 1, rb_three gives 2. These differ from the item status codes 1 to 3 that the
     * adapter reads.
     */
    private int type;    //type  0 待缴费 1 已缴费 2已逾期

    private long mTime;
    private List<UserRoomVo> mUserRoomList;
    /**
     * Copied from the selected UserRoomVo and sent together with roomBuildingId in both the list
     * request and the count request.
     */
    private int bindType;

    private View ll_content;
    private View ll_binding;

    public static PropertyBillFragment newInstance() {
        return new PropertyBillFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The appointer is told after the base class has finished its own teardown.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is handed to the base class through the container argument.
        // attachToRoot is false, so nothing is added to the real parent here.
        container = (ViewGroup) inflater.inflate(R.layout.fragment_property_bill_list, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View parent) {
        rg = Views.find(parent, R.id.rg);
        tv_msg_count = Views.find(parent, R.id.tv_msg_count);
        tv_room_no = Views.find(parent, R.id.tv_room_no);
        ll_binding = Views.find(parent, R.id.ll_binding);
        ll_content = Views.find(parent, R.id.ll_content);
        mRefreshRecyclerView = (RefreshRecyclerView) parent.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        int dp15 = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // There is no bottom padding because the item decoration already adds a 10dp gap under
        // every row. clipToPadding false lets rows scroll through the padded edges.
        mRecyclerView.setPadding(dp15, dp15, dp15, 0);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int p) {
                // mPage must be set before the request, because respListData compares it with 1 to
                // choose between replacing and appending rows. Only a pull-to-refresh reloads the
                // badge count.
                mPage = p;
                updateListServicePaymentNum();
                appointer.user_getListServicePaymentList(type, bindType, roomBuildingId, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int p) {
                mPage = p;
                // Load-more keeps the current count and only requests page p with the same
                // filters.
                appointer.user_getListServicePaymentList(type, bindType, roomBuildingId, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter's getItemOffsets, so the adapter has to be built
        // first.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    type = 0;
                } else if (checkedId == R.id.rb_two) {
                    type = 1;
                } else if (checkedId == R.id.rb_three) {
                    type = 2;
                }
                // Changing the tab does not clear the list directly. The refresh reloads from page
                // 1 with the new type.
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
        // The badge starts hidden until the first count arrives.
        setNumDai(0);


        Views.find(parent, R.id.tv_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginRoomBindActivity(PropertyBillFragment.this, REQUEST_CODE_ROOM_ADD);
            }
        });

        Views.find(parent, R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The room list is fetched again on every tap and replaces mUserRoomList before
                // the switcher opens, so the popup shows current rooms.
                appointer.user_userRoomList(new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... args) {
                        List<UserRoomVo> listVos = (List<UserRoomVo>) args[0];
                        mUserRoomList = listVos;
                        showRoomSwitchPopup();
                    }
                });
            }
        });

        Views.find(parent, R.id.tv_room_mgr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginRoomMgrListActivity(getBaseActivity());
            }
        });
    }

    private void showRoomSwitchPopup() {
        // The switcher opens only once a room list has been stored.
        if (mUserRoomList == null) return;
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new RoomSwitchPopup(getBaseActivity(), mUserRoomList, new RoomSwitchPopup.OnRoomSwitchListener() {
                    @Override
                    public void onSelect(UserRoomVo bean) {
                        setRoom(bean);

                    }
                })).show();
    }

    private void setRoom(UserRoomVo bean) {
        // Both ids are stored before the refresh is requested, so the requests that follow use the
        // newly chosen room.
        bindType = bean.bindType;
        roomBuildingId = bean.roomBuildingId;
        tv_room_no.setText("房号：" + bean.roomBuildingIdName);
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private void refreshRoomList() {
        appointer.user_userRoomList();
    }

    /**
     * Request code for the room-bind screen. onActivityResult matches it to reload the rooms.
     */
    private final int REQUEST_CODE_ROOM_ADD = 123;

    public void respRoomList(List<UserRoomVo> listVos) {
        // A null or empty list hides the bill content and shows the binding prompt, and
        // mUserRoomList keeps its old value. Otherwise the first room becomes the current one.
        if (listVos == null || listVos.size() == 0) {
            showContentLayout(false);
        } else {
            mUserRoomList = listVos;
            showContentLayout(true);
            setRoom(listVos.get(0));
        }
    }

    private void showContentLayout(Boolean isShow) {
        if (isShow) {
            ll_content.setVisibility(View.VISIBLE);
            ll_binding.setVisibility(View.GONE);
        } else {
            ll_content.setVisibility(View.GONE);
            ll_binding.setVisibility(View.VISIBLE);
        }
    }


    private void setNumDai(int num) {
        // INVISIBLE keeps the badge's space in the layout, so a zero count does not shift nearby
        // views.
        tv_msg_count.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        tv_msg_count.setText(num + "");
    }

    private void updateListServicePaymentNum() {
        appointer.getListServicePaymentNum(bindType, roomBuildingId, new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {
                // args[0] is cast to Integer and unboxed into an int.
                int num = (Integer) args[0];
                setNumDai(num);
            }
        });
    }

    public void initAdapter() {
        // Rows are held as Object and cast to ServicePaymentVo when bound and clicked.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder((LayoutInflater.from(PropertyBillFragment.this.getBaseActivity())
                        .inflate(R.layout.item_lifepay_property_bill_list, parent, false)), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object data) {
                        ServicePaymentVo vo = (ServicePaymentVo) data;

                        TextView tv_status = (TextView) viewHolder.getView(R.id.tv_status);
                        View rl_btns = viewHolder.getView(R.id.rl_btns);
                        View tv_pay = viewHolder.getView(R.id.tv_pay);

                        TextView tv_content = (TextView) viewHolder.getView(R.id.tv_content);
                        TextView tv_content2 = (TextView) viewHolder.getView(R.id.tv_content2);
                        TextView tv_content3 = (TextView) viewHolder.getView(R.id.tv_content3);

                        // Every status-specific view is hidden first, and only the views for this
                        // row's status are shown again. A status outside 1 to 3 leaves them all
                        // hidden and the content texts unchanged.
                        tv_status.setVisibility(View.GONE);
                        rl_btns.setVisibility(View.GONE);
                        tv_pay.setVisibility(View.GONE);
                        tv_content3.setVisibility(View.GONE);

                        // roomBuildingName is preferred, and roomBuildingIdName is used when it is
                        // empty. showPaymentPop applies the same fallback.
                        viewHolder.setText(R.id.tv_no, "房号：" + (TextUtils.isEmpty(vo.roomBuildingName) ? vo.roomBuildingIdName : vo.roomBuildingName));
                        //状态 : 1 待缴费 2已缴费 3已逾期

                        int _status = vo.status;
                        // Status 1 (pending) shows the pay button with the year and amount due.
                        // Status 2 (paid) shows the month range and payment time. Status 3
                        // (overdue) also shows the status label and pay button, and uses payTime
                        // as the expected deduction time.
                        if (_status == 1) {
                            rl_btns.setVisibility(View.VISIBLE);
                            tv_pay.setVisibility(View.VISIBLE);
                            tv_content.setText(String.format("缴费期限：%s年度", vo.year));
                            tv_content2.setText(String.format("待缴费用：%s元", vo.fee));
                        } else if (_status == 2) {

                            tv_content3.setVisibility(View.VISIBLE);
                            tv_content.setText(String.format("缴费期限：%s年%s", vo.year, vo.monthRange));
                            tv_content2.setText(String.format("已缴费用：%s元", vo.fee));
                            tv_content3.setText(String.format("缴费时间：%s", vo.payTime));

                        } else if (_status == 3) {
                            tv_status.setVisibility(View.VISIBLE);
                            rl_btns.setVisibility(View.VISIBLE);
                            tv_pay.setVisibility(View.VISIBLE);
                            tv_content3.setVisibility(View.VISIBLE);
                            tv_content.setText(String.format("缴费期限：%s年%s", vo.year, vo.monthRange));
                            tv_content2.setText(String.format("待缴费用：%s元", vo.fee));
                            tv_content3.setText(String.format("预计扣款时间：%s", vo.payTime));
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        // The bill is read by adapter position. A click on tv_pay, registered
                        // below, opens the payment popup, and a click on any other view opens the
                        // bill detail by vo.id.
                        ServicePaymentVo vo = (ServicePaymentVo) mBaseAdapter.getData(position);
                        if (view.getId() == R.id.tv_pay) {
                            showPaymentPop(vo);
                        } else {
                            AppPageDispatch.beginPropertyBillDetailActivity(PropertyBillFragment.this.getContext(), vo.id);
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_pay);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                int itemPosition = parent.getChildAdapterPosition(view);
                int bottomPadding = PropertyBillFragment.this.getResources().getDimensionPixelSize(R.dimen.height_10dp);
                // Every row gets the same 10dp bottom gap whatever its position.
                outRect.set(0, 0, 0, bottomPadding);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so the RecyclerView never reuses a holder
                // that was created for a different position.
                return position;
            }

        };
    }


    private int mPage;
    /**
     * A page is full at 30 rows. respListData treats any other size as the last page.
     */
    private int mPageSize = 30;

    @Override
    public void loadData() {
        //刷新业主对应的房屋
        refreshRoomList();
    }

    public void respListData(ServicePaymentRespVo data) {
        // The loading state is ended before the null checks, so the indicator stops even when
        // there is no data.
        mRefreshRecyclerView.endPage();
        if (data == null) return;
        List<ServicePaymentVo> listVoBeans = data.list;
        if (listVoBeans == null) return;
        int pageSize = listVoBeans.size();
        // Page 1 replaces the adapter contents and any later page is appended.
        if (mPage == 1) {
            mBaseAdapter.setData(listVoBeans);
        } else {
            mBaseAdapter.addItems(listVoBeans);
        }
        // For example, page 2 returning 12 rows calls showNoMore, while returning 30 calls
        // showNextMore(2). When the last page holds exactly 30 rows, one more request is needed to
        // find the end.
        if (listVoBeans.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    //消息全部已读
    public void respUpdateMessageAllRead() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private void showPaymentPop(ServicePaymentVo data) {
        AddOrderResp addOrderResp = new AddOrderResp();
        // The popup's orderNo field is filled with the room name and its price with the bill fee,
        // so the popup shows the room and the amount.
        addOrderResp.orderNo = TextUtils.isEmpty(data.roomBuildingName) ? data.roomBuildingIdName : data.roomBuildingName;
        addOrderResp.price = data.fee;
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PaymentPopup(getBaseActivity(), addOrderResp, new PaymentPopup.OnPaymentListener() {
                    @Override
                    public void onPay(int payWay) {
                        PayOrderReq req = new PayOrderReq();
                        // The bill id serves as the order id and type is fixed at 2. Request code
                        // 200 is matched in onActivityResult so the list refreshes after a
                        // successful payment.
                        req.orderId = data.id;
                        req.payWay = payWay;
                        req.type = 2;
                        AppPageDispatch.beginPaymentActivity(PropertyBillFragment.this, PaymentBean.getPropertyOrder(req), 200);
                    }
                }))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Binding a room successfully reloads the rooms, which selects the first room again. A
        // successful payment only refreshes the bill list.
        if (requestCode == REQUEST_CODE_ROOM_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                refreshRoomList();
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                mRefreshRecyclerView.showSwipeRefresh();
            }
        }
    }

    @Override
    protected void onEventModelObject(EventModelObject event) {
        // The user_deleteBindRoom event reloads the rooms. The user_getListServicePaymentList
        // event refreshes the bills for the current room and tab.
        if (event.getType().equals("user_deleteBindRoom")) {
            refreshRoomList();
        } else if (event.getType().equals("user_getListServicePaymentList")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search is the only item handled here, and the selection is always passed on to the base
        // class afterwards.
        final int resId = item.getItemId();
        if (resId == R.id.action_search) {
            beginSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    private void beginSearch() {
    }


}
