/*
 * Shows takeout seller search results as a paged list under a search box. mSearch starts as the
 * intent extra "key_info" and is copied into the box by initTitleBar. beginSearch replaces it when
 * the user submits text or clears the box. beginSearch and loadData only show the swipe refresh.
 * The RefreshRecyclerView refresh and load-more actions store the page index in mPage and ask the
 * appointer for that page of mSearch. The appointer answers through respListData, which replaces
 * or appends adapter data and uses the page size to decide whether more pages exist. initTitleBar
 * must run before any of these, because it creates the list views and the adapter.
 */
package com.telvivo.jinxin.park.ui.takeout;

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

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.MultipleStatusView;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.GoodsVo;
import com.telvivo.jinxin.park.model.network.resp.TakeoutRespVo;
import com.telvivo.jinxin.park.model.network.resp.TakeoutVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class TakeoutSearchResultFragment extends ParkBaseFragment{

    /**
     * Built with this fragment, which it calls back through respListData, dismissProgress and the
     * visibility methods.
     */
    private TakeoutSearchResultAppointer appointer = new TakeoutSearchResultAppointer(this);
    private EditText et_search;

    public static TakeoutSearchResultFragment newInstance() {
        return new TakeoutSearchResultFragment();
    }

    /**分页处理**/
    private int mPage;/**当前页**/
    /**
     * A returned page with fewer items than this is treated as the last page in respListData.
     */
    private int mPageSize = 30;/**单页面显示数量**/
    private int totalCount;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Keyword sent with every page request. It is null if the intent has no extra and empty after
     * the box is cleared.
     */
    private String mSearch;


    protected void initTitleBar(View rootView) {
        Views.find(rootView, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box the cancel button leaves the screen. Otherwise it clears the
                // text, and the TextWatcher then starts a search with an empty keyword.
                if(TextUtils.isEmpty(et_search.getText().toString())){
                    getBaseActivity().onBackPressed();
                }else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });

        et_search = (EditText) Views.find(rootView, R.id.et_search);
        // The cursor is placed after the prefilled keyword.
        if (mSearch != null){
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction",actionId+"");
                // Enter on key down, KEYCODE_BACK (4, the value of IME_ACTION_SEND) and the IME
                // search action are handled. Non-empty text starts a search and consumes the event.
                // Empty text falls through to return false.
                switch (actionId){
                    case EditorInfo.IME_NULL:
                        // A hardware Enter arrives as IME_NULL, once on key down and once on key up.
                        if (!(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            break;
                        }
                    case KeyEvent.KEYCODE_BACK:
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Reached from the IME_NULL case only when the event is an Enter key down.
                        String s = et_search.getText().toString();
                        if(TextUtils.isEmpty(s)){
                            break;
                        }else {
                            beginSearch(s);
                        }
                        // Returning true consumes the action, so the editor does no default
                        // handling.
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        // The watcher is attached after the prefill above, so filling the box from the intent does
        // not start a search.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入框清空后重新搜索
                String trim = et_search.getText().toString();
                // Only an emptied box searches at once. Typed text waits until it is submitted
                // from the keyboard.
                if(TextUtils.isEmpty(trim)){
                    beginSearch(trim);
                }
            }
        });



        mRefreshRecyclerView = (RefreshRecyclerView)rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // With clipping off, items scroll through the 15dp top and side padding instead of being
        // cut at it.
        mRecyclerView.setClipToPadding(false);
        int dimen = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setPadding(dimen, dimen, dimen, 0);
        // 添加刷新逻辑
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageIndex) {
                // The page index comes from RefreshRecyclerView and is stored so respListData
                // knows whether to replace or append.
                mPage = pageIndex;
                appointer.user_search(mSearch,mPage, mPageSize);
            }
        });
        // 添加加载逻辑
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageIndex) {
                mPage = pageIndex;
                appointer.user_search(mSearch,mPage, mPageSize);
            }
        });
        // Must come before setAdapter and addItemDecoration, which both use mBaseAdapter.
        initAdapter();
        // 设置适配器和布局管理
         mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
         mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void beginSearch(String comment) {
        //执行搜索
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        // mSearch is updated before showSwipeRefresh, so a refresh started from it requests the
        // new keyword.
        mSearch = comment;

        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists. initTitleBar later copies it into the box.
        mSearch = getBaseActivity().getIntent().getStringExtra("key_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_search_result_list, container, false);
        return super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);

        // The inherited status view's retry button calls reloadData.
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
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_takeout_food_seller_search_list, parent, false),new BaseViewHolder.Callbacks2(){
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Every item in this adapter is a TakeoutVo.
                        TakeoutVo vo = (TakeoutVo) data;
                        ImageDisplayUtil.displayImage(vo.logo, holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title, vo.name);
                        holder.setText(R.id.tv_star, vo.star);
                        holder.setText(R.id.tv_monthsale, "月售" + vo.monthSale);
                        holder.setText(R.id.tv_fee1,"起送￥" +  vo.startPostFee);
                        holder.setText(R.id.tv_fee2, "配送费￥" + vo.postFee);
                        holder.setText(R.id.tv_distance, vo.distance + "km");

                        final LinearLayout view = holder.getView(R.id.ll_addview);
                        // Rows left from an earlier bind are removed first, so a reused holder
                        // does not stack goods rows.
                        view.removeAllViews();
                        if (vo.goods != null){
                            for (GoodsVo good : vo.goods) {
                                View viewListInfo = getViewListInfo(good);
                                view.addView(viewListInfo);
                            }
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                        final TakeoutVo data = (TakeoutVo) getData(position);
                        // A tap on the whole item opens the seller detail by seller id. A tap on a
                        // goods row opens that goods item instead.
                        AppPageDispatch.beginTakeoutMacketDetailActivity(getBaseActivity(), data.id);

                    }


                });
                holder.setItemChildViewClickListener(R.id.tv_yuding);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //每个都下移15dp
                int position = parent.getChildAdapterPosition(view);
                int dimen = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Each item gets a 15dp bottom gap, which matches the 15dp top padding of the
                // list.
                outRect.set(0, 0, 0, dimen);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so a holder is never shared between
                // positions.
                return position;
            }
        };
    }

    public void respListData(final TakeoutRespVo listVo) {
        // Paging ends first, so the indicator stops even when the result is null and the method
        // returns early.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }

        List<TakeoutVo> list = listVo.list;

        if (list == null) {
            return;
        }

        list.size();
        // Page 1 replaces the list, as on a new search or a pull refresh. Later pages are
        // appended.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {

            mBaseAdapter.addItems(list);

        }
        // With mPageSize 30, a page of 30 items calls showNextMore(mPage) and a page of 12 calls
        // showNoMore. An empty first page clears the list and also calls showNoMore.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    private View getViewListInfo(final GoodsVo data){
        // Inflated with no parent, since the row is added to the item's LinearLayout by the
        // caller.
        View inflate = View.inflate(getContext(), R.layout.item_grid_good_shop_list, null);
        ImageView img_view = Views.find(inflate, R.id.img_view);
        TextView tv_title = (TextView) Views.find(inflate, R.id.tv_title);
        TextView tv_price = (TextView) Views.find(inflate, R.id.tv_price);

        ImageDisplayUtil.displayImage(data.indexImage,img_view);
        tv_title.setText(data.name);
        tv_price.setText(data.lowestPrice);

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(), data.id);
            }
        });

        return inflate;
    }


    @Override
    public void visibleEmpty() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            // The empty layout is shown first, and only then is its text view looked up and its
            // message replaced.
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView textView = (TextView) Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            textView.setText("Currently don't have any information of the places");
        }
    }


}
