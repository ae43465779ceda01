/*
 * Shows a paged list of comments for one article, with the same refresh and load-more cycle as the
 * news category list. Both actions store the requested page and ask the appointer for it. The
 * appointer answers through respNewsComment, which replaces the rows on page 1, appends them on
 * later pages, and sets the no-more or next-page state. Each row shows the author's avatar and
 * name, a relative time, the content and a reply count. Clicking a row opens the reply list for
 * that comment, and scrollToTop lets a caller return to the first row.
 */
package com.telvivo.jinxin.park.ui.news;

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
import com.telvivo.jinxin.park.model.network.resp.CommentVo;
import com.telvivo.jinxin.park.model.network.resp.NewsCommentListVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class NewsCommentListFragment extends ParkBaseFragment {
    /**
     * Article whose comments are listed; it is 0 when the arguments lack an "id".
     */
    private int articleId;
    private LoadRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Last requested page, written before each request and read by respNewsComment to choose
     * between replacing and appending.
     */
    private int mPage;
    private int mPageSize = 30;
    private NewsCommentListAppointer appointer = new NewsCommentListAppointer(this);

    private LinearLayoutManager linearLayoutManager;
    private BaseAdapter mBaseAdapter;

    public static NewsCommentListFragment newInstance(int id) {
        NewsCommentListFragment newsCommentListFragment = new NewsCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        newsCommentListFragment.setArguments(bundle);
        return newsCommentListFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Falls back to 0 when the key is absent, and the value is sent as the id of every
        // request.
        articleId = arguments.getInt("id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_loadrecyclerview, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_load_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Unlike the news category list, padding clips the children here.
        mRecyclerView.setClipToPadding(true);
        mRecyclerView.setBackgroundResource(R.color.white);
        mRefreshRecyclerView.setRefreshAction(new LoadRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is stored before the request, so the response is handled against the
                // page that was asked for.
                mPage = page;
                appointer.user_getNewsCommentList(articleId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new LoadRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getNewsCommentList(articleId, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // The layout manager is kept in a field as well as attached to the list.
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_comment_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        CommentVo commentVo = (CommentVo) object;
                        int position = holder.getAdapterPosition();
                        ImageView imgHead = (ImageView) holder.getView(R.id.cimg_head);
                        ImageDisplayUtil.displayImage(commentVo.avatar, imgHead);

                        holder.setText(R.id.tv_nickname, commentVo.nickname);
                        // With an empty createTime the time text is not set, so it keeps whatever
                        // the layout or an earlier bind put there.
                        if (!TextUtils.isEmpty(commentVo.createTime)) {
                            // The timestamp is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and
                            // then turned into release-time text.
                            holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.str2Date(commentVo.createTime, "yyyy-MM-dd HH:mm:ss")));
                        }

                        holder.setText(R.id.tv_content, commentVo.content);
                        // The reply section is shown only when replyCnt is above 0; the count text
                        // is set either way, so 0 hides it and 3 shows it.
                        holder.getView(R.id.ll_reply).setVisibility(commentVo.replyCnt > 0 ? View.VISIBLE : View.GONE);
                        holder.setText(R.id.tv_reply, commentVo.replyCnt + "条回复");

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The whole CommentVo is passed on, not just its id.
                        CommentVo commentVo = (CommentVo) getData(position);
                        AppPageDispatch.beginNewsReplyListActivity(getContext(), commentVo);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                int size = getData().size();
                // Both branches set zero on every side, so no spacing is added, whether or not it
                // is the first row.
                if (pos == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a view holder is only ever reused for the
                // same position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // The widget is told to show its refresh state.
        mRefreshRecyclerView.showRefresh();
    }

    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void respNewsComment(NewsCommentListVo listVo) {
        // The widget's paging state is ended first, so the loading state also ends on a null
        // response.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<CommentVo> list = listVo.list;
        // A null list on page 1 keeps the current comments; on a later page it counts as 0 items,
        // so the widget shows no more.
        if (list == null && mPage == 1) {
            return;
        }
        int size = list == null ? 0 : list.size();
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else if (list != null) {
            mBaseAdapter.addItems(list);
        }

        // With a page size of 30, a page of 30 comments calls showNextMore with the current page,
        // and any other count, including 0, shows no more.
        if (size != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}
