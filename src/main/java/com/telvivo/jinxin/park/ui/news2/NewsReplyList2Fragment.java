/*
 * Shows the replies to one news comment as a paged, pull-to-refresh list whose first row is the
 * comment itself. The comment comes from the launching intent in onCreate, and its id goes into
 * every page request made through the appointer. The refresh and load-more actions both record the
 * page number and then request that page. respNewsComment reads that number to decide whether a
 * result replaces the list, with a placeholder prepended for the header row, or is appended.
 * Tapping the bottom bar or header opens a reply popup aimed at the comment, tapping a reply aims
 * it at that reply, and a sent reply triggers a refresh.
 */
package com.telvivo.jinxin.park.ui.news2;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.CommentReplyReq2;
import com.telvivo.jinxin.park.model.network.resp.Comment2Vo;
import com.telvivo.jinxin.park.model.network.resp.NewsReplyList2Vo;
import com.telvivo.jinxin.park.model.network.resp.Reply2Vo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.CommentEditBottomPop;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;

/**
 * 评论列表
 */

public class NewsReplyList2Fragment extends ParkBaseFragment {
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last page number asked for by refresh or load-more; respNewsComment treats 1 as a fresh list
     * and any other value as an append.
     */
    private int mPage;
    /**
     * Rows requested per page; a page whose row count differs from this ends paging.
     */
    private int mPageSize = 30;
    /**
     * Id of the comment whose replies are listed, copied from mComment2Vo.
     */
    private int mId;
    /**
     * Total reply count taken from the first page's result and shown in the header row.
     */
    private int totalCount;
    private TextView tv_comment;
    /**
     * The comment shown as the header row and used as the target of beginComment.
     */
    private Comment2Vo mComment2Vo;

    /**
     * Built with this fragment as its view and released in onDestroy.
     */
    private NewsReplyList2Appointer appointer = new NewsReplyList2Appointer(this);
    /**
     * Holds the most recent reply popup; each showComment call replaces it.
     */
    private CommentEditBottomPop editBottomPop;

    public static NewsReplyList2Fragment newInstance() {
        return new NewsReplyList2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry a Comment2Vo under "KEY_BEAN"; without it mComment2Vo is
        // null and reading its id on the next line fails.
        mComment2Vo = (Comment2Vo) getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        mId = mComment2Vo.id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the appointer after the fragment's own teardown.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_news_reply_list, container, false);
        // The inflated layout is passed to the base implementation in place of the container.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_comment = Views.find(rootView, R.id.tv_comment);
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(true);

        // Pull-to-refresh reports its page number here; mPage must be set before the request so
        // respNewsComment can tell a first page from a later one.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                /** 请求网络 */
                appointer.user_getNewsCommentReplyList(mId, mPage, mPageSize);
            }
        });
        // Load-more takes the same path, with the page number supplied by the widget.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                /** 请求网络 */
                appointer.user_getNewsCommentReplyList(mId, mPage, mPageSize);
            }
        });

        // The adapter is built first because setAdapter and addItemDecoration below both read
        // mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getActivity()));
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginComment();
            }
        });
    }

    public void beginComment() {
        // Stops when isUnLoginWithPage reports true, so no request is built.
        if (isUnLoginWithPage()) {
            return;
        }
        Comment2Vo comment2Vo = mComment2Vo;
        CommentReplyReq2 req = new CommentReplyReq2();
        req.infoId = comment2Vo.infoId;
        // Replying to the comment itself: commentId and toObjectId are both the comment's id, and
        // toObjectType 1 marks the target as a comment.
        req.commentId = comment2Vo.id;
        req.toObjectId = comment2Vo.id;
        req.toObjectName = comment2Vo.nickname;
        req.toObjectType = 1;
        req.toUserId = comment2Vo.userId;

        showComment(req);
    }

    public void beginReply(Reply2Vo comment2Vo) {
        if (isUnLoginWithPage()) {
            return;
        }
        CommentReplyReq2 req = new CommentReplyReq2();
        req.infoId = comment2Vo.infoId;
        // Replying to a reply keeps the parent commentId but targets the reply's own id, with
        // toObjectType 2.
        req.commentId = comment2Vo.commentId;
        req.toObjectId = comment2Vo.id;
        req.toObjectName = comment2Vo.nickname;
        req.toObjectType = 2;
        req.toUserId = comment2Vo.userId;

        showComment(req);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            /**
             * view type ，即 {@link View viewType} 应为从 0 开始逐个加 1
             */
            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type means only position 0 gets the header layout
                // in getViewHolder; every other position gets its own type with the reply layout.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets zero offsets whichever branch runs.
                int position = parent.getChildAdapterPosition(view);
                int count = getData().size();
                if (position == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = null;
                if (viewType == 0) {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(NewsReplyList2Fragment.this.getContext()).inflate(R.layout.item_head_comment_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            // The header ignores its bound item, which is the placeholder
                            // respNewsComment inserts, and reads mComment2Vo instead.
                            Comment2Vo info = mComment2Vo;
                            int position = holder.getAdapterPosition();
                            ImageDisplayUtil.displayImage(info.avatar, (ImageView) holder.getView(R.id.cimg_head));
                            holder.setText(R.id.tv_nickname, info.nickname);
                            // The time view is left unchanged when createTime is empty; otherwise
                            // it is parsed with the pattern below and formatted by
                            // DateUtil.getReleaseTime.
                            if (!TextUtils.isEmpty(info.createTime)) {
                                holder.setText(R.id.tv_time,
                                        DateUtil.getReleaseTime(DateUtil.str2Date(info.createTime, "yyyy-MM-dd HH:mm:ss")));
                            }

                            holder.setText(R.id.tv_content, info.content);
                            // The header row hides its reply section.
                            holder.getView(R.id.ll_reply).setVisibility(View.GONE);

                            TextView tv_all_count = (TextView) holder.getView(R.id.tv_all_count);
                            // The count is totalCount from the first page; when it is 0 the label
                            // is hidden.
                            tv_all_count.setText("全部回复(" + totalCount + ")");
                            tv_all_count.setVisibility((totalCount > 0) ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Tapping the header starts a reply to the comment itself.
                            beginComment();
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(NewsReplyList2Fragment.this.getContext()).inflate(R.layout.item_reply_list, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            // Rows after the header hold Reply2Vo items from the server pages.
                            Reply2Vo info = (Reply2Vo) item;
                            int position = holder.getAdapterPosition();

                            ImageDisplayUtil.displayImage(info.avatar, (ImageView) holder.getView(R.id.cimg_head));
                            holder.setText(R.id.tv_nickname, info.nickname);
                            if (!TextUtils.isEmpty(info.createTime)) {
                                holder.setText(R.id.tv_time,
                                        DateUtil.getReleaseTime(DateUtil.str2Date(info.createTime, "yyyy-MM-dd HH:mm:ss")));
                            }
                            TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                            // toObjectType 1 means the reply answers the comment and is shown as
                            // "name：content"; any other value adds the replied-to name, so
                            // nickname "A", toNickname "B" and content "hi" render as "A：回复 B：hi",
                            // names in one colour and text in another.
                            String content = info.toObjectType == 1 ? String.format("<font color='#5E7BAC'>%s：</font>" +
                                    "<font color='#333333'>%s</font>", info.nickname, info.content)
                                    : String.format("<font color='#5E7BAC'>%s：</font><font color='#333333'>回复 </font>" +
                                    "<font color='#5E7BAC'>%s：</font><font color='#333333'>%s</font>", info.nickname, info.toNickname, info.content);
                            // Html.fromHtml turns the font tags into styled text.
                            tv_content.setText(Html.fromHtml(content));
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Because the header placeholder sits at data index 0, adapter
                            // positions match data indices, so this cast gets the tapped reply.
                            Reply2Vo reply2Vo = (Reply2Vo) getData(position);
                            beginReply(reply2Vo);
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.tv_title);
                }
                return viewHolder;
            }
        };
    }

    @Override
    public void loadData() {
        // Loading goes through the refresh widget rather than a direct appointer call.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void scrollToTop() {
        // Position 0 is the header row.
        mRecyclerView.smoothScrollToPosition(0);
    }

    //获取新闻评论列表成功
    public void respNewsComment(NewsReplyList2Vo listVo) {
        // The widget's paging state is ended first, so it stops loading even when the result is
        // null and the method returns early.
        mRefreshRecyclerView.endPage();
        if (listVo == null)
            return;
        List<Reply2Vo> list = listVo.list;
        if (list == null)
            return;
        // The size is taken before the placeholder is added, so it counts only server rows.
        int size = list.size();
        if (mPage == 1) {
            // Only the first page updates totalCount and replaces the data; the placeholder
            // Reply2Vo at index 0 becomes the header row, so the received list must accept
            // insertion.
            totalCount = listVo.totalCount;
            list.add(0, new Reply2Vo());
            mBaseAdapter.setData(list);
        } else {
            // Later pages are appended after the existing rows.
            mBaseAdapter.addItems(list);
        }
        // With a page size of 30, a page of 30 rows calls showNextMore(mPage) and a page of 12
        // calls showNoMore; an empty later page also ends paging.
        if (size != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void showComment(CommentReplyReq2 req) {
        // The popup's hint names the reply target; the request object is captured here and
        // completed when the user submits text.
        editBottomPop = new CommentEditBottomPop(getBaseActivity(), "回复：" + req.toObjectName,
                new CommentEditBottomPop.OnCommentEditListener() {
                    @Override
                    public void onComment(String text) {
                        // The entered text fills the request built by beginComment or beginReply.
                        req.content = text;

                        appointer.user_messageCommentReply(req, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... params) {
                                // Once the send's callback fires, the list reloads through the
                                // refresh widget so the new reply appears.
                                mRefreshRecyclerView.showSwipeRefresh();
                            }
                        });
                    }
                });

        // The popup opens with the soft keyboard shown; the callback overrides nothing.
        new XPopup.Builder(getBaseActivity())
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                })
                .asCustom(editBottomPop)
                .show();
    }
}
