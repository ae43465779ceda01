/*
 * Shows a paged list of news for one category id, with a hot-news header row at the top of the
 * first page. Both the refresh and the load-more actions store the requested page and ask the
 * appointer for it. The appointer answers through respListData, which replaces the rows on page 1,
 * appends them on later pages, and then tells the widget whether another page may exist. The
 * header is a placeholder item at index 0, picked out by view type, whose horizontal list is
 * filled from mHotList. Like-sync events are applied to both the main list and the hot list.
 */
package com.telvivo.jinxin.park.ui.news;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.UserLikeDataSync;
import com.telvivo.jinxin.park.model.network.resp.NewsMoreVo;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.news.adapter.RecycleNewsHotAdapter;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class NewsCategoryFragment extends ParkBaseFragment {
    /**
     * Category id from the arguments, sent unchanged with every page request.
     */
    private int mId;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * Last requested page, written by the refresh and load-more actions before each request;
     * respListData reads it to choose between replacing and appending.
     */
    private int mPage;
    /**
     * A response holding exactly this many items means another page may follow.
     */
    private int mPageSize = 30;
    private BaseAdapter mBaseAdapter;
    /**
     * Created at field initialisation with this fragment as its view, so the appointer can call
     * back into respListData.
     */
    private NewsCategoryAppointer appointer = new NewsCategoryAppointer(this);
    /**
     * Hot items from the latest page-1 response; the header row reads this field each time it is
     * bound.
     */
    private List<NewsVo> mHotList;
    private RecycleNewsHotAdapter mRecycleNewsHotAdapter;

    public static NewsCategoryFragment newInstance(int id) {
        NewsCategoryFragment newsCategoryFragment = new NewsCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        newsCategoryFragment.setArguments(bundle);
        return newsCategoryFragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Expects the arguments bundle written by newInstance; the id is read once here, before
        // initView sends any request.
        mId = arguments.getInt("id");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout is handed to the base class as its container argument.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(R.color.white);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is stored before the request, so the response is handled against the
                // page that was asked for.
                mPage = page;
                appointer.getNewsMore(mId, mPage, mPageSize);
            }
        });


        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getNewsMore(mId, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder;
                // View type 0 draws the hot-news header; because getItemViewType returns the
                // item's id, any item whose id is 0 is drawn as the header.
                if (viewType == 0) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_news_category_head, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            RecyclerView rvNewsHor = (RecyclerView) holder.getView(R.id.rv_news_hor);
                            // The hot adapter is created once, bound to the horizontal list of the
                            // first header holder, and reused on every later bind.
                            if (mRecycleNewsHotAdapter == null) {
                                mRecycleNewsHotAdapter = new RecycleNewsHotAdapter(getBaseActivity(), rvNewsHor);
                            }
                            // Each bind pushes the current mHotList, so a page-1 refresh shows the
                            // new hot items once the header is rebound.
                            mRecycleNewsHotAdapter.setData(mHotList);
                        }
                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) { }
                    });
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    // Every non-zero id gets a regular news row; since the view type equals the
                    // id, each distinct id forms its own view type.
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_activity_news_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            NewsVo newsVo = (NewsVo) object;

                            ImageView imgView = (ImageView) holder.getView(R.id.img_view);
                            ImageDisplayUtil.displayImage(newsVo.picture, imgView);
                            holder.setText(R.id.tv_title, newsVo.title);
                            // If createTime cannot be parsed, the time text is cleared.
                            try {
                                holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.StrToDate2(newsVo.createTime)));
                            } catch (Exception e) {
                                holder.setText(R.id.tv_time, "");
                            }
                            // The brief text is always hidden in this list.
                            holder.getView(R.id.tv_breaf).setVisibility(View.GONE);
                            // The like and comment counts are shown as numbers followed by fixed
                            // label suffixes.
                            holder.setText(R.id.tv_zan, newsVo.likeCnt + "点赞");
                            holder.setText(R.id.tv_pin, newsVo.commentCnt + "评论");
                        }
                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // The clicked row is looked up by its adapter position, and its id
                            // opens the detail screen.
                            NewsVo newsVo = (NewsVo) getData(position);
                            AppPageDispatch.beginNewsDetailActivity(getBaseActivity(), newsVo.id);
                        }
                    });
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                }
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Every item must be a NewsVo, including the header placeholder, or this cast
                // fails.
                NewsVo newsVo = (NewsVo) getData().get(position);
                return newsVo.id;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.height_15dp);

                // Every side is set to zero, so the decoration adds no spacing between rows.
                outRect.set(0, 0, 0, 0);
            }
        };
    }

    public void respListData(NewsMoreVo listVo) {
        // The widget's paging state is ended first, so the loading state also ends when the
        // response is null and handling returns early.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<NewsVo> list = listVo.list;

        // A null list on page 1 leaves the current rows unchanged; on a later page handling
        // continues with size 0, so the widget shows no more.
        if (list == null) {
            if (mPage == 1) {
                return;
            }
        }

        // The size is taken before the header placeholder is added: 30 news items plus the header
        // still count as 30, so the widget offers the next page.
        int size = list == null ? 0 : list.size();
        if (mPage == 1) {
            // Hot items come only from page-1 responses and are kept for the header bind.
            mHotList = listVo.hot;
            if (mHotList != null && mHotList.size() > 0) {
                // The placeholder is inserted into the response list itself, so it becomes row 0
                // of the replaced data.
                list.add(0, new NewsVo());
            }
            mBaseAdapter.setData(list);
        } else if (list != null) {
            mBaseAdapter.addItems(list);
        }

        // With a page size of 30, a page of 12 items shows no more, and a page of 30 calls
        // showNextMore with the current page.
        if (size != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    @Override
    protected void onEventModelObject(EventModelObject eventModelObject) {
        String type = eventModelObject.getType();
        // Only "UserLikeDataSync" events are handled; any other type is ignored.
        if (type.equals("UserLikeDataSync")){
            UserLikeDataSync userLikeDataSync = (UserLikeDataSync) eventModelObject.getObject();
            if (userLikeDataSync == null) return;
            userLikeDataSync.updateNewsAdapter(mBaseAdapter);
            // The hot adapter exists only after a header row has been bound, so before that only
            // the main list is updated.
            if (mRecycleNewsHotAdapter!=null){
                userLikeDataSync.updateNewsAdapter(mRecycleNewsHotAdapter.getBaseAdapter());
            }
        }
    }
}
