/*
 * Shows a paged list of takeout orders that match a search string and lets the user act on each
 * order. onCreate reads the first query from the host activity's intent. initTitleBar then wires
 * the search box, the cancel button and the list's refresh and load-more actions. Both list
 * actions send the current mSearch, mPage and mPageSize to the appointer. respListData places each
 * returned page into the adapter, replacing the list on page 1 and appending otherwise. Row
 * buttons open detail, refund, evaluation or payment screens, and a successful payment result or a
 * "user_getOrderList" event refreshes the list.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.MultipleStatusView;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.OrderData;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.GoodSubVo;
import com.telvivo.jinxin.park.model.network.resp.OrderListRespVo;
import com.telvivo.jinxin.park.model.network.resp.OrderVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;

public class TakeoutOrderSearchResultFragment extends ParkBaseFragment {
    /**
     * Receives this fragment at construction and sends every search request made by the list
     * actions.
     */
    private TakeoutOrderSearchResultAppointer appointer = new TakeoutOrderSearchResultAppointer(this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Sent as the page size with each request; respListData also compares the returned count
     * against it to decide whether another page may exist.
     */
    private int mPageSize = 30;
    /**
     * Current query: seeded from the intent in onCreate and replaced by beginSearch; both list
     * actions read it at call time, so a reload always uses the latest query.
     */
    private String mSearch;
    private EditText et_search;
    /**
     * Page number of the latest request, set by the refresh or load-more action just before the
     * call; respListData reads it to decide between replacing and appending.
     */
    private int mPage;
    private int totalCount;

    public static TakeoutOrderSearchResultFragment newInstance() {
        return new TakeoutOrderSearchResultFragment();
    }

    /**
     * Called from initView; it must run before anything touches et_search, mRefreshRecyclerView or
     * mBaseAdapter, because those fields are first assigned here.
     */
    protected void initTitleBar(View root) {
        Views.find(root, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel with an empty box leaves the screen; with text it only clears the box,
                // and the text watcher below then calls beginSearch("") to reload with an empty
                // query.
                String string = et_search.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });
        et_search = Views.find(root, R.id.et_search);

        // mSearch is already set from the intent in onCreate, so the box is prefilled and the
        // cursor placed after the last character, e.g. position 4 for a four-character query.
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                LogUtil.D("onEditorAction", i + "");
                // Accepts the keyboard's search or send action and a hardware Enter key-down; any
                // other action, or an empty box, returns false so the event is not consumed.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    String string = et_search.getText().toString();
                    if (!TextUtils.isEmpty(string)) {
                        beginSearch(string);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = et_search.getText().toString();
                // Clearing the input reloads the unfiltered list
                if (TextUtils.isEmpty(string)) {
                    beginSearch(string);
                }
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) root.findViewById(R.id.rrv_refresh_recycleview);
        RecyclerView recyclerView = mRefreshRecyclerView.getRecyclerView();
        // Items get 15dp padding on the left, top and right with none at the bottom; with clipping
        // off they can still scroll through the padded area.
        recyclerView.setClipToPadding(false);
        int padingHeight15 = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        recyclerView.setPadding(padingHeight15, padingHeight15, padingHeight15, 0);
        recyclerView.setBackgroundResource(R.color.app_color_background);
        mRecyclerView = recyclerView;
        // Refresh and load-more run the same request and differ only in the page number that
        // RefreshRecyclerView passes in.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_search(mSearch, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_search(mSearch, mPage, mPageSize);
            }
        });
        // The adapter has to exist before it is attached and before its item decoration is read on
        // the next lines.
        initAdapter();
        mRecyclerView.setAdapter(this.mBaseAdapter);
        this.mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Stores the query and asks the refresh view to show its refresh state; the keyboard is hidden
     * 800 ms later through a runnable posted on that view.
     */
    private void beginSearch(String string) {
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        mSearch = string;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "key_info" extra; when it is absent mSearch stays null, the box starts empty
        // and requests carry a null query until the user searches.
        mSearch = getBaseActivity().getIntent().getStringExtra("key_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_result_list, container, false);
        // Inflates this screen's layout and hands it to the base class as the container.
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);

        // mMultipleStatusView is an inherited field; its retry button calls reloadData.
        mMultipleStatusView = (MultipleStatusView) rootView.findViewById(R.id.multiple_status_view2);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData(v);
            }
        });
    }

    @Override
    public void loadData() {
        // Starts the list load by putting the refresh view into its refresh state.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        // Each item is cast to OrderVo, so the adapter's data must only hold OrderVo objects.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(TakeoutOrderSearchResultFragment.this.getBaseActivity()).inflate(R.layout.item_takeout_food_order_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        OrderVo bean = ((OrderVo) item);
                        holder.setText(R.id.tv_title, bean.businessName);
                        // The status label, the button row and the refund, evaluate, QR code and
                        // pay buttons are all passed with the order to
                        // OrderData.setOrderStatusView.
                        OrderData.setOrderStatusView((TextView) holder.getView(R.id.tv_status), holder.getView(R.id.rl_btns), (TextView) holder.getView(R.id.tv_refund), (TextView) holder.getView(R.id.tv_evalute), (TextView) holder.getView(R.id.tv_qrcode), (TextView) holder.getView(R.id.tv_pay), bean);
                        LinearLayout ll_addview = (LinearLayout) holder.getView(R.id.ll_addview);
                        addGoodView(ll_addview,bean);
                        holder.setText(R.id.tv_price_fee, "￥" + bean.actualFee);
                        // The count is the sum of the goods amounts, e.g. goods with amounts 2 and
                        // 3 show "共5件".
                        holder.setText(R.id.tv_num, String.format("共%s件", "" + getGoodCount(bean)));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        OrderVo bean = (OrderVo) getData(position);
                        if (v.getId() == R.id.tv_title) {
                            AppPageDispatch.beginTakeoutMacketDetailActivity(TakeoutOrderSearchResultFragment.this.getContext(), bean.businessId);
                        }else if (v.getId() == R.id.tv_refund){
                            AppPageDispatch.beginOrderRefundDetailActivity(TakeoutOrderSearchResultFragment.this.getContext(), bean.orderId);
                        }else if (v.getId() == R.id.tv_evalute){
                            AppPageDispatch.beginTakeoutOrderEvaluateActivity(TakeoutOrderSearchResultFragment.this.getContext(), bean.orderId);
                        }else if (v.getId() == R.id.tv_qrcode){
                            AppPageDispatch.beginTakeoutOrderDetailActivity(TakeoutOrderSearchResultFragment.this.getContext(), bean.orderId);
                        }else if (v.getId() == R.id.tv_pay){
                            showPaymentPop(bean);
                        }else {
                            AppPageDispatch.beginTakeoutOrderDetailActivity(TakeoutOrderSearchResultFragment.this.getContext(), bean.orderId);
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title, R.id.tv_refund, R.id.tv_evalute, R.id.tv_qrcode, R.id.tv_pay,R.id.ll_addview);
                return holder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int height15 = TakeoutOrderSearchResultFragment.this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Every row gets a 15dp gap below it and no other offset.
                outRect.set(0, 0, 0, height15);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder is reused only for the same
                // position and getViewHolder receives the position as viewType.
                return position;
            }
        };

    }

    /**
     * Builds the data shown in the payment popup: orderNo is filled from the business name and
     * price from actualFee; the popup cannot be dragged or dismissed by tapping outside it.
     */
    private void showPaymentPop(OrderVo bean) {
        AddOrderResp respVo = new AddOrderResp();
        respVo.orderNo = bean.businessName + "";
        respVo.price = bean.actualFee;
        new XPopup.Builder(getContext())
                .enableDrag(false).hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new PaymentPopup(getBaseActivity(), respVo, new PaymentPopup.OnPaymentListener() {
                    @Override
                    public void onPay(int type) {
                        PayOrderReq req = new PayOrderReq();
                        req.orderId = bean.orderId;
                        req.payWay = type;
                        req.type = 1;
                        AppPageDispatch.beginPaymentActivity(TakeoutOrderSearchResultFragment.this, PaymentBean.getTakeoutOrder(req), 200);
                    }
                })).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 200 sends the refresh-order-list event; cancelled
        // or other results are ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            EventBusDispatch.sendRefreshOrderList();
        }
    }

    /**
     * Ends the paging state first, so a null response or null list still stops the loading
     * indicator but leaves the data unchanged.
     */
    public void respListData(OrderListRespVo listVo) {
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<OrderVo> data = listVo.list;
        if (data == null) {
            return;
        }
        int size = data.size();
        // Page 1 replaces the rows, including with an empty list; later pages are appended.
        if (mPage == 1) {
            mBaseAdapter.setData(data);
        } else {
            mBaseAdapter.addItems(data);
        }
        // Any count other than 30 ends paging: 30 rows on page 2 calls showNextMore(2), while 12
        // rows calls showNoMore.
        if (data.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * 添加商品列表
     */
    private void addGoodView(LinearLayout ll_addview, OrderVo data) {
        // Cleared first because a row can be bound again; without it each bind would add that
        // order's goods a second time.
        ll_addview.removeAllViews();
        if (data.goodsList == null || data.goodsList.size() == 0) {
            return;
        }
        for (GoodSubVo goodsCart : data.goodsList) {
            View viewInfo = getViewInfo(goodsCart);
            ll_addview.addView(viewInfo);
        }
    }

    /**
     * 商品信息详情
     */
    private View getViewInfo(GoodSubVo goodsCart) {
        // Each goods entry gets its own inflated view with the price area hidden; tapping it opens
        // that goods' detail screen.
        View view = View.inflate(getContext(), R.layout.item_grid_good_shop_list, null);
        ImageView img_view = Views.find(view, R.id.img_view);
        TextView tv_title = Views.find(view, R.id.tv_title);
        View ll_price = Views.find(view, R.id.ll_price);
        ImageDisplayUtil.displayImage(goodsCart.goodsIndexImage, img_view);
        tv_title.setText(goodsCart.goodsName);
        ll_price.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(), goodsCart.goodsId);
            }
        });
        return view;
    }


    /**
     * Adds up the amount of every goods entry; a null or empty goods list gives 0.
     */
    private int getGoodCount(OrderVo data) {
        List<GoodSubVo> goodsList = data.goodsList;
        int amount = 0;
        if (goodsList == null || data.goodsList.size() == 0) {
            return amount;
        }
        for (GoodSubVo goodSubVo : data.goodsList) {
            amount = amount + goodSubVo.amount;
        }
        return amount;
    }

    @Override
    protected void onEventModelObject(EventModelObject eventModelObject) {
        // Only the "user_getOrderList" event type triggers a reload; other events are ignored.
        if (eventModelObject.getType().equals("user_getOrderList")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Override
    public void visibleEmpty() {
        // Hides any progress indicator, then shows the empty layout with its message, but only
        // after initView has set the status view.
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            ((TextView) Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv)).setText("Currently don't have any information of the places");
        }
    }
}
