/*
 * Shows a paged list of comments for one article, whose id comes from the fragment arguments. The
 * pull-to-refresh and load-more actions of the LoadRecyclerView both record the requested page in
 * mPage and ask the appointer for that page. The appointer hands the result to respNewsComment,
 * which replaces the adapter data on page 1 and appends it otherwise. It then decides whether more
 * pages exist by comparing the batch size with mPageSize. Each row shows avatar, nickname,
 * relative time, content and reply count, and tapping a row opens the reply list for that comment.
 */
package com.telvivo.jinxin.park.ui.news2;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.LoadRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.Comment2Vo;
import com.telvivo.jinxin.park.model.network.resp.NewsCommentList2Vo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.Date;
import java.util.List;

public class NewsCommentList2Fragment extends ParkBaseFragment {
    /**
     * Stores the article id under "id", the same key onCreate reads back.
     */
    public static NewsCommentList2Fragment newInstance(int id) {
        NewsCommentList2Fragment fragment = new NewsCommentList2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView mRecyclerView;
    private LoadRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Created together with the fragment and bound to it; onDestroy passes the fragment's
     * destruction on to it.
     */
    private NewsCommentList2Appointer appointer = new NewsCommentList2Appointer(this);
    /**
     * Holds the page most recently requested by either action; respNewsComment reads it to choose
     * between replacing and appending.
     */
    private int mPage;
    /**
     * A batch of exactly this size is taken to mean more pages may follow. For example, 30 items
     * keeps load-more active, while 12 items ends paging.
     */
    private int mPageSize = 30;
    private int articleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Falls back to 0 when no id was stored; the value is sent unchanged as the article id of
        // every request.
        articleId = b.getInt("id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_loadrecyclerview, container, false);
        // The inflated list layout is given to the base class as its container, and initView later
        // finds rrv_load_recycleview inside the resulting root.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.rrv_load_recycleview);
        //设置RecyclerView相关属性
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(true);
        //设置背景颜色
        mRecyclerView.setBackgroundResource(R.color.white);

        //设置刷新事件
        mRefreshRecyclerView.setRefreshAction(new LoadRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // The page number comes from the list widget, so the refresh request and page 1
                // handling in respNewsComment depend on the number it passes.
                appointer.user_getNewsCommentList(articleId, mPage, mPageSize);
            }
        });
        // 设置加载更多事件
        mRefreshRecyclerView.setLoadMoreAction(new LoadRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getNewsCommentList(articleId, mPage, mPageSize);

            }
        });

        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        //分割线属性
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // The layout manager is also kept in a field so the fragment holds a reference to it.
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getActivity()));
    }

    private LinearLayoutManager linearLayoutManager;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_comment_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // The cast holds because respNewsComment only feeds the adapter lists of
                        // Comment2Vo.
                        Comment2Vo vo = (Comment2Vo) data;

                        int viewType = holder.getAdapterPosition();

                        ImageDisplayUtil.displayImage(vo.avatar, (ImageView) holder.getView(R.id.cimg_head));
                        holder.setText(R.id.tv_nickname, vo.nickname);
                        // Relative time is shown only when createTime is present, and the text
                        // must follow the yyyy-MM-dd HH:mm:ss pattern to be parsed.
                        if (!TextUtils.isEmpty(vo.createTime)) {
                            Date date = DateUtil.str2Date(vo.createTime, "yyyy-MM-dd HH:mm:ss");
                            String dateStr = DateUtil.getReleaseTime(date);
                            holder.setText(R.id.tv_time, dateStr);
                        }
                        holder.setText(R.id.tv_content, vo.content);
                        // The reply row is visible only for a positive count. Its label is still
                        // set either way; for example, replyCnt 3 gives "3条回复".
                        if (vo.replyCnt > 0) {
                            holder.getView(R.id.ll_reply).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.ll_reply).setVisibility(View.GONE);
                        }
                        holder.setText(R.id.tv_reply, vo.replyCnt + "条回复");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Looks up the clicked item by adapter position and passes the whole
                        // comment to the reply list screen.
                        Comment2Vo data = (Comment2Vo) getData(position);
                        AppPageDispatch.beginNewsReplyList2Activity(getContext(), data);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int itemCount = getData().size();
                if (childAdapterPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        };
    }

    @Override
    public void loadData() {
        // Loading begins by putting the list widget into its refresh state.
        mRefreshRecyclerView.showRefresh();
    }

    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void respNewsComment(NewsCommentList2Vo listVo) {
        // Ends the widget's paging state first, so loading stops even when the body or its list is
        // null and nothing else changes.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<Comment2Vo> list = listVo.list;
        if (list == null) {
            return;
        }
        int size = list.size();
        // 刷新成功
        if (mPage == 1) {
            // For example, page 1 returning 30 items replaces the data and calls showNextMore(1);
            // page 2 returning 12 then appends them and calls showNoMore.
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        //判断是否到达最底部
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}
