/*
 * Shows the takeout market list: a banner header row followed by seller cards, loaded page by page
 * through TakeoutMacketListAppointer. A pull-to-refresh records the page and asks the appointer
 * for banners. respBanner then stores them and requests that page of sellers. respListData either
 * replaces the adapter data with a blank header item plus the first page, or appends later pages.
 * Load-more skips the banner step and searches directly. mPage is shared between the actions and
 * the response handler, so it is set before each request is issued.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.FullReduceVo;
import com.telvivo.jinxin.park.model.network.resp.TakeoutRespVo;
import com.telvivo.jinxin.park.model.network.resp.TakeoutVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.takeout.adapter.TakeoutMacketBannerAdapter;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

/**
 * 外卖/市场 列表
 */
public class TakeoutMacketListFragment extends ParkBaseFragment {

    /**
     * Created with this fragment as its view, so the appointer's callbacks land on respBanner,
     * respListData and respUpdateMessageAllRead.
     */
    private TakeoutMacketListAppointer appointer = new TakeoutMacketListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page last handed over by the refresh or load-more action; respListData reads it to choose
     * between replacing and appending.
     */
    private int mPage;
    /**
     * A response with exactly this many rows counts as a full page, meaning more may follow.
     */
    private int mPageSize = 30;
    private TakeoutMacketBannerAdapter mTakeoutMacketBannerAdapter;
    /**
     * Latest banners from respBanner; the header row reads them on each bind.
     */
    private List<BannerVo> mBannerList;
    private long mTime;

    public static TakeoutMacketListFragment newInstance() {
        return new TakeoutMacketListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The appointer's onDestroy runs after the fragment's own teardown.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout, which must be a ViewGroup for the cast to succeed, is handed to the
        // base fragment in the container argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_takeout_macket_list, container, false),
                savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        Views.find(rootView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTakeoutSearchActivity(getBaseActivity());
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        int padding = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Left, top and right get 15dp of padding but the bottom gets none; each item's decoration
        // adds a 15dp gap below it instead, and clipToPadding false lets rows scroll under the
        // padding.
        mRecyclerView.setPadding(padding, padding, padding, 0);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh does not search by itself: it fetches banners, and respBanner then
                // searches with this page.
                mPage = page;
                appointer.getBanner();
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Load-more goes straight to the search with a null keyword and the page it was
                // given.
                mPage = page;
                appointer.user_search(null, mPage, mPageSize);
            }
        });

        initAdapter();
        // The adapter has to exist before it is attached and its decoration added, which is why
        // initAdapter runs first.
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        RecyclerView.LayoutManager layout = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(layout);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row, header included, gets a 15dp gap below it and no other offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so viewType 0 is exactly the first row (the
                // header), and every other value builds a seller card.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate
                            (R.layout.item_head_takeout_macket, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object data) {
                                    TakeoutVo vo = (TakeoutVo) data;

                                    // The banner adapter is built once on the first header
                                    // holder's view and then reused; each bind only pushes the
                                    // current mBannerList into it, which is an empty list after a
                                    // failed banner request.
                                    if (mTakeoutMacketBannerAdapter == null) {
                                        mTakeoutMacketBannerAdapter = new TakeoutMacketBannerAdapter(getBaseActivity(), holder.itemView);
                                    }
                                    mTakeoutMacketBannerAdapter.setData(mBannerList);

                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {
                                    TakeoutVo data = (TakeoutVo) getData(position);
                                }
                            });
                    holder.setItemChildViewClickListener(R.id.tv_yuding);
                    return holder;
                } else {
                    BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate
                            (R.layout.item_takeout_food_seller_list, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object data) {
                                    TakeoutVo vo = (TakeoutVo) data;
                                    String logo = vo.logo;
                                    ImageView viewById = (ImageView) holder.getView(R.id.img_view);
                                    // A null or empty logo falls back to the default picture;
                                    // otherwise the URL is loaded into the image view.
                                    if (TextUtils.isEmpty(logo)) {
                                        viewById.setImageResource(R.mipmap.pic_company_default);
                                    } else {
                                        ImageDisplayUtil.displayImage(logo, viewById);
                                    }
                                    holder.setText(R.id.tv_title, vo.name);
                                    holder.setText(R.id.tv_star, vo.star);
                                    // For example, a monthSale of 120 shows as "月售120".
                                    holder.setText(R.id.tv_month_sale, "月售" + vo.monthSale);
                                    // The same fixed quote is shown for every seller.
                                    holder.setText(R.id.tv_sale_status, "“食材很新鲜，商家用心了”");

                                    TextView tv_reduce1 = (TextView) holder.getView(R.id.tv_reduce1);
                                    // Both discount labels are hidden first because holders are
                                    // reused, so a row with fewer offers does not keep an earlier
                                    // row's labels.
                                    tv_reduce1.setVisibility(View.GONE);
                                    TextView tv_reduce2 = (TextView) holder.getView(R.id.tv_reduce2);
                                    tv_reduce2.setVisibility(View.GONE);

                                    List<FullReduceVo> fullReduce = vo.fullReduce;
                                    if (fullReduce != null && fullReduce.size() != 0) {
                                        // Two or more offers show only the first two, and one
                                        // offer shows only the first; each reads fullFee then
                                        // reduceFee, e.g. 30 and 5 give "满30减5".
                                        if (fullReduce.size() >= 2) {
                                            tv_reduce1.setVisibility(View.VISIBLE);
                                            tv_reduce1.setText(String.format("满%s减%s", fullReduce.get(0).fullFee, fullReduce.get(0).reduceFee));
                                            tv_reduce2.setVisibility(View.VISIBLE);
                                            tv_reduce2.setText(String.format("满%s减%s", fullReduce.get(1).fullFee, fullReduce.get(1).reduceFee));
                                        }
                                        if (fullReduce.size() == 1) {
                                            tv_reduce1.setVisibility(View.VISIBLE);
                                            tv_reduce1.setText(String.format("满%s减%s", fullReduce.get(0).fullFee, fullReduce.get(0).reduceFee));
                                        }
                                    }
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {
                                    TakeoutVo data = (TakeoutVo) getData(position);
                                    // Opens the seller detail page with the tapped item's id;
                                    // position indexes the adapter data, header included.
                                    AppPageDispatch.beginTakeoutMacketDetailActivity(getBaseActivity(), data.id);
                                }
                            });
                    holder.setItemChildViewClickListener(R.id.tv_yuding);
                    return holder;
                }
            }
        };
    }

    public void respBanner(List<BannerVo> datas) {
        // Stored even when empty; the header picks it up on its next bind.
        mBannerList = datas;

        // Always continues to the list search, so a refresh still loads sellers when banners fail.
        appointer.user_search(null, mPage, mPageSize);
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(TakeoutRespVo listVo) {
        // Paging state is ended first, so a null response or a null list still stops loading
        // before the early returns.
        mRefreshRecyclerView.endPage();

        if (listVo == null) {
            return;
        }
        List<TakeoutVo> list = listVo.list;

        if (list == null) {
            return;
        }
        int size = list.size();
        // The size check runs before the header placeholder is inserted, so it counts only server
        // rows: 30 rows call showNextMore(mPage), 12 rows call showNoMore.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

        // Page 1 replaces the data and puts a blank TakeoutVo at index 0 as the header row, which
        // shifts sellers to positions 1 onward; later pages append to the end.
        if (mPage == 1) {
            list.add(0, new TakeoutVo());
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
    }

    public void respUpdateMessageAllRead() {
        // After all messages are marked read, the list is put back into swipe refresh.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The base handling still runs, and its result is returned whether or not the search
            // item was chosen.
            beginSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 搜索
     */
    private void beginSearch() {
        AppPageDispatch.beginEmploySearchActivity(getBaseActivity());
    }
}
