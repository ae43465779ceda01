/*
 * Shows the restaurants that accept reservations as a list with pull-to-refresh and load-more.
 * Both the refresh action and the load-more action store the requested page in mPage and ask
 * DiningRoomListAppointer for it. The reply comes back through respListData, which uses mPage to
 * decide whether to replace or append rows and whether more pages exist. Tapping a row's reserve
 * button opens the reservation page for that business, and the search bar and the menu item each
 * open a search page. The appointer is created with the fragment and is told about destruction in
 * onDestroy.
 */
package com.telvivo.jinxin.park.ui.dining;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.CompanyFilterReq;
import com.telvivo.jinxin.park.model.network.resp.BusinessListRespVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅列表
 */
public class DiningRoomListFragment extends ParkBaseFragment {

    /**
     * Created when the field is initialised, with this fragment as its view, so it exists before
     * any lifecycle callback runs.
     */
    private DiningRoomListAppointer appointer = new DiningRoomListAppointer(this);
    private long mTime;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private int mPage;
    /**
     * Sent with every request, and compared with the length of each reply to detect the last page.
     */
    private int mPageSize = 30;
    private CompanyFilterReq mCompanyFilterReq = new CompanyFilterReq();

    public static DiningRoomListFragment newInstance() {
        DiningRoomListFragment fragment = new DiningRoomListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the appointer after the fragment's own teardown.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dining_room_list, container, false);
        // The inflated layout is passed to the base class as the container, and whatever the base
        // class returns becomes the root view.
        rootView = super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);

        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        //搜索
        Views.find(rootView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginDiningRoomSearchActivity(getBaseActivity());
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows scroll into the RecyclerView's padding instead of being clipped at its edge.
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage must be set before the request, because respListData reads it when the
                // reply arrives to choose between setData and addItems.
                mPage = page;
                appointer.searchBusiness(null, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Works as the refresh action does, but the reply is appended because mPage is
                // then not 1.
                mPage = page;
                appointer.searchBusiness(null, mPage, mPageSize);
            }
        });

        // The adapter must be built here, before it is attached and before its item decoration is
        // read, because mBaseAdapter stays null until initAdapter runs.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    private BaseAdapter mBaseAdapter;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_dining_room_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Every adapter item must be a BusinessVo, and anything else fails this
                        // cast.
                        final BusinessVo item = (BusinessVo) data;

                        //图片
                        ImageDisplayUtil.displayImage(item.indexPicture, (ImageView) holder.getView(R.id.rimg));
                        holder.setText(R.id.tv_star, item.platformPoint);
                        holder.setText(R.id.tv_name, item.name);
                        holder.setText(R.id.tv_address, item.address);
                        // The price is shown per person: a personPrice of 50 becomes "50/人".
                        holder.setText(R.id.tv_cnt, item.personPrice + "/人");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        BusinessVo businessVo = (BusinessVo) getData(position);
                        // Only the reserve button registered below acts, and it passes the row's
                        // id and name to the reservation page.
                        if (v.getId() == R.id.tv_yuding) {
                            AppPageDispatch.beginDiningRoomReserveActivity(getBaseActivity(), businessVo.id, businessVo.name);
                        }
                    }
                });
                // Registers the reserve button as a clickable child, so its taps reach onItemClick
                // together with the tapped view.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_yuding);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int margin = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Rows get no extra spacing, since every offset is zero.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Every position reports its own view type, so RecyclerView never reuses one row's
                // holder for a different position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Loading only starts the refresh widget. Requests reach the appointer only through the
        // actions set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(BusinessListRespVo listVo) {
        // Paging state is ended first, so it also runs for the null reply the appointer sends on
        // failure.
        mRefreshRecyclerView.endPage();

        if (null == listVo) {
            return;
        }
        List<BusinessVo> list = listVo.list;

        // A null list on the first page leaves the shown data untouched. On a later page it counts
        // as an empty page and ends paging.
        if (list == null && mPage == 1) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        int size = list.size();
        // Page 1 replaces the rows, and any other page appends to them.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // A short page ends paging. With mPageSize 30, a reply of 30 rows calls showNextMore with
        // the current page. A reply of 12 rows, or an empty list on a later page, calls
        // showNoMore.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respUpdateMessageAllRead() {
        // Called after messages are marked read, and starts the swipe refresh again.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action opens a search page, and the base result is returned either way.
        if (item.getItemId() == R.id.action_search) {
            beginSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    private void beginSearch() {
        AppPageDispatch.beginEmploySearchActivity(getBaseActivity());
    }


}
