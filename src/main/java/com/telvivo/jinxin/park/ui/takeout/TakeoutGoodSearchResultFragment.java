/*
 * Shows a paged list of goods for the keyword and id taken from the hosting activity's intent, and
 * lets the user add them to the cart. The search box and the list's refresh and load-more actions
 * all lead to appointer.searchGoods with the shared mId, mSearch, mPage and mPageSize, and
 * respListData takes one page of results, replacing or appending by mPage. Tapping an item's add
 * area first fetches its SKU list: with no SKUs the item goes straight into the cart, otherwise a
 * spec dialog collects the SKU and quantity before the cart request.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseDialog;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.MultipleStatusView;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.GoodsRespVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsVo;
import com.telvivo.jinxin.park.model.sku.SkuMain;
import com.telvivo.jinxin.park.model.sku.SkuVO;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.GoodsModelNumDetailDialog;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.ItemSkuMultiModelNumView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */

public class TakeoutGoodSearchResultFragment extends ParkBaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private int mId;
    private String mSearch;
    /**
     * Page of the request in flight; respListData reads it to decide between replacing the list
     * (page 1) and appending, so it must be set before each searchGoods call.
     */
    private int mPage;
    /**
     * A returned page with any other size than this marks the end of the results.
     */
    private int mPageSize = 30;
    private ItemSkuMultiModelNumView itemSkuView;
    private SkuVO mSkuVOSelected;
    /**
     * Starting quantity shown in each spec dialog; this class only reads it, so every dialog opens
     * at 1.
     */
    private int mNumAllSelected = 1;
    private int totalCount;
    /**
     * Sends the search and cart requests; it is built with this fragment.
     */
    private TakeoutGoodSearchResultAppointer appointer = new TakeoutGoodSearchResultAppointer(this);
    private EditText et_search;
    /**
     * Rebuilt for each spec dialog from that product's SKU list.
     */
    private SkuMain mSkuMain;

    public static TakeoutGoodSearchResultFragment newInstance() {
        TakeoutGoodSearchResultFragment fragment = new TakeoutGoodSearchResultFragment();
        return fragment;
    }

    protected void initTitleBar(View view) {
        Views.find(view, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box the button leaves the page; otherwise it clears the text,
                // which makes afterTextChanged start a search with an empty keyword.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });
        // Puts the keyword from the intent back into the box, with the cursor placed after it.
        et_search = Views.find(view, R.id.et_search);
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                // Accepts the IME search or send action, or a hardware Enter key-down; an empty
                // box returns false so the event is not consumed and no search starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH //软键盘的搜索按钮
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) // 键盘回车键
                        || actionId == EditorInfo.IME_ACTION_SEND //软键盘的发送按钮
                ) {
                    String comment = et_search.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    }
                    beginSearch(comment);
                    return true;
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

            // Reacts only when the box becomes empty, re-running the search with an empty keyword;
            // typed text is searched only through the editor action.
            @Override
            public void afterTextChanged(Editable s) {
                String comment = et_search.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    beginSearch(comment);
                }
            }
        });

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        int padding = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setPadding(padding, padding, padding, 0);
        // Refresh and load-more send the same request and differ only in the page number the
        // widget passes in, which is stored in mPage for respListData.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.searchGoods(mId, mSearch, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.searchGoods(mId, mSearch, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Stores the keyword before calling showSwipeRefresh, so any request that follows uses the new
     * text; the keyboard is hidden after an 800 ms delay.
     */
    private void beginSearch(final String comment) {
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        mSearch = comment;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id and keyword from the activity's intent; a missing id gives 0 and a missing
        // keyword gives null, and initTitleBar then leaves the box empty.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        mSearch = getBaseActivity().getIntent().getStringExtra("key_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search_result_list, container, false);
        // The inflated layout is passed to the base class as the container, not returned directly.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);
        mMultipleStatusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view2);
        // Retry on the status view calls reloadData.
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData(v);
            }
        });
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder =
                        new BaseViewHolder(
                                LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_takeout_dinner_book_good, parent, false),
                                new BaseViewHolder.Callbacks2() {
                                    @Override
                                    public void bind(BaseViewHolder baseHolder, Object data) {
                                        final GoodsVo item = (GoodsVo) data;
                                        ImageView imageView = (ImageView) baseHolder.getView(R.id.img_view);
                                        ImageDisplayUtil.displayImage(item.indexImage, imageView);
                                        baseHolder.setText(R.id.tv_title, item.name);
                                        baseHolder.getView(R.id.ll_label).setVisibility(View.GONE);
                                        baseHolder.setText(R.id.tv_monthcount, "销量" + item.monthCnt);
                                        baseHolder.setText(R.id.tv_price, item.lowestPrice);
                                        TextView tv_sku = (TextView) baseHolder.getView(R.id.tv_sku);
                                        TextView tv_add = (TextView) baseHolder.getView(R.id.tv_add);
                                        tv_sku.setVisibility(View.GONE);
                                        tv_add.setVisibility(View.GONE);
                                        // Goods without skuJson show tv_add and goods with it show
                                        // tv_sku, overriding the hiding done just above.
                                        if (TextUtils.isEmpty(item.skuJson)) {
                                            tv_add.setVisibility(View.VISIBLE);
                                            tv_sku.setVisibility(View.GONE);
                                        } else {
                                            tv_add.setVisibility(View.GONE);
                                            tv_sku.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onItemClick(BaseViewHolder baseHolder, View v, int position) {
                                        GoodsVo data = (GoodsVo) getData(position);
                                        // A click on rl_add starts the SKU and cart flow, and a
                                        // click anywhere else opens the goods detail page with the
                                        // item's id.
                                        if (v.getId() == R.id.rl_add) {
                                            getGoodsSkuList(data);
                                        } else {
                                            AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(), data.id);
                                        }
                                    }
                                });
                // Registers rl_add as a child click target, so its clicks reach onItemClick with
                // that view.
                baseViewHolder.setItemChildViewClickListener(R.id.rl_add);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so a holder is never
                // reused for another position.
                return position;
            }
        };
    }

    /**
     * endPage runs first so loading stops even when the response is null. A null list on page 1
     * keeps the rows already shown; on a later page it counts as empty and ends paging. Example:
     * page 2 with 12 goods appends them, and 12 != 30 triggers showNoMore; a full page of 30 calls
     * showNextMore(2).
     */
    public void respListData(GoodsRespVo listVo) {
        mRefreshRecyclerView.endPage();
        if (listVo == null) return;
        List<GoodsVo> list = listVo.list;
        if (list == null) {
            if (mPage == 1) {
                return;
            }
            list = new ArrayList<GoodsVo>();
        }
        int size = list.size();
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    private void respCartAddSuccess() {
        showToast("已加入购物车");
        EventBusDispatch.sendAddGoodsCart();
    }

    /**
     * When the SKU reply has no arguments or an empty list, the item is added under mId with SKU
     * id 0 and quantity 1; otherwise the spec dialog opens with the list, which is then known to
     * be non-empty.
     */
    public void getGoodsSkuList(final GoodsVo data) {
        appointer.getGoodsSkuList(data.id, new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {
                if (args == null) {
                    appointer.addGoodsCart(mId, data.id, 0, 1, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... args) {
                            respCartAddSuccess();
                        }
                    });
                } else {
                    final List<SkuVO> list = (List<SkuVO>) args[0];
                    if (list == null || list.size() == 0) {
                        appointer.addGoodsCart(mId, data.id, 0, 1, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... args) {
                                respCartAddSuccess();
                            }
                        });
                    } else {
                        showModelDialog(data, list);
                    }
                }
            }
        });
    }

    /**
     * Stops here for a user who is not logged in. Listeners are attached after show; the onShow
     * callback fills the SKU view with the first SKU's image, the parsed lowest price, the
     * starting quantity and the SkuMain built here, and links the view to this dialog.
     */
    public void showModelDialog(final GoodsVo data, final List<SkuVO> goodsSkuList) {
        if (isUnLoginWithPage()) return;
        // Built from the product's SKU list each time, so specs never carry over between products.
        mSkuMain = new SkuMain(SkuMain.getGuideList(goodsSkuList), goodsSkuList);
        final GoodsModelNumDetailDialog commentSelectDialog = new GoodsModelNumDetailDialog();
        commentSelectDialog.show(getChildFragmentManager(), null);
        commentSelectDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                itemSkuView = Views.find((Dialog) dialog, R.id.igmnv_view);
                itemSkuView.fragment = TakeoutGoodSearchResultFragment.this;
                itemSkuView.setShowEditNum(true);
                Button btn_submit = Views.find((Dialog) dialog, R.id.btn_submit);
                btn_submit.setText("加入购物车");
                String image = goodsSkuList.get(0).image;
                itemSkuView.initPicPriceNum(image, DateUtil.isDouble(data.lowestPrice), 100);
                itemSkuView.allNum = mNumAllSelected;
                itemSkuView.cart_item_number.setText(mNumAllSelected + "");
                itemSkuView.mSkuVO = mSkuVOSelected;
                itemSkuView.setSkuMain(mSkuMain);
                itemSkuView.setDialog(dialog);
            }
        });

        commentSelectDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                // On submit, the login, spec and stock checks return before the dismiss below, so
                // a failed check keeps the dialog open. Example: goodNum 5 with allNum 6 shows the
                // stock toast and sends nothing.
                if (v.getId() == R.id.btn_submit) {
                    if (isUnLoginWithPage()) return;
                    if (itemSkuView.mSkuVO == null) {
                        showToast("请完善规格");
                        return;
                    }
                    if (itemSkuView.allNum > itemSkuView.mSkuVO.goodNum) {
                        showToast("最大库存不能超过" + itemSkuView.mSkuVO.goodNum + "件");
                        return;
                    }
                    // Sends the chosen SKU id and quantity; the success callback shows a toast and
                    // sends the cart event.
                    appointer.addGoodsCart(mId, data.id, itemSkuView.mSkuVO.id, itemSkuView.allNum, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... args) {
                            respCartAddSuccess();
                        }
                    });
                }
                // Reached for any click other than submit, and after a submit that sent its cart
                // request.
                commentSelectDialog.dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public void visibleEmpty() {
        dismissProgress();
        if (null != mMultipleStatusView) {
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView tv = Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            tv.setText("Currently don't have any information of the places");
        }
    }
}
