/*
 * Shows one comment as a header row followed by its paged replies, and lets the user reply either
 * to the comment or to any reply. The comment arrives in the host activity's intent. The refresh
 * and load-more actions record the page number and ask the appointer for that page.
 * respNewsComment then either replaces the list (page 1, with a placeholder at the head) or
 * appends to it. Tapping the header or the comment button builds a request aimed at the comment,
 * tapping a reply builds one aimed at that reply, and both open the same edit popup, whose submit
 * posts through the appointer and then starts a refresh.
 */
package com.telvivo.jinxin.park.ui.news;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvivo.jinxin.park.model.network.req.CommentReplyReq;
import com.telvivo.jinxin.park.model.network.resp.CommentVo;
import com.telvivo.jinxin.park.model.network.resp.NewsReplyListVo;
import com.telvivo.jinxin.park.model.network.resp.ReplyVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.CommentEditBottomPop;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;

public class NewsReplyListFragment extends ParkBaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private TextView tv_comment;
    private LinearLayoutManager linearLayoutManager;
    private NewsReplyListAppointer appointer = new NewsReplyListAppointer(this);
    /**
     * Sent with each request, and also compared with the number of returned replies to decide
     * whether more pages exist.
     */
    private int mPageSize = 30;
    /**
     * Set by the refresh or load-more action before each request and read back in respNewsComment,
     * which relies on it still holding the page that was asked for.
     */
    private int mPage;
    private int mId;
    /**
     * Taken from the first page only, and shown in the header row's all-replies label.
     */
    private int totalCount;//总条数
    private CommentVo mCommentVo;

    public static NewsReplyListFragment newInstance() {
        return new NewsReplyListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must carry a CommentVo under KEY_BEAN. Without it mCommentVo is null
        // and the next line throws.
        mCommentVo = (CommentVo) getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        mId = mCommentVo.id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_news_reply_list, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_comment = Views.find(view, R.id.tv_comment);
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(true);

        // Refresh and load-more run the same request, and only the page number differs. Storing
        // the page first is what lets respNewsComment choose between replacing and appending.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getNewsCommentReplyList(mId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getNewsCommentReplyList(mId, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getActivity()));
        tv_comment.setOnClickListener(v -> beginComment());
    }

    public void beginComment() {
        if (isUnLoginWithPage()) {
            return;
        }
        CommentVo bean = mCommentVo;
        CommentReplyReq req = new CommentReplyReq();
        req.newsId = bean.newsId;
        req.commentId = bean.id;
        // For a top-level comment the target object and the comment share one id, and type 1 marks
        // the target as the comment.
        req.toObjectId = bean.id;
        req.toObjectName = bean.nickname;
        req.toObjectType = 1;//评论
        req.toUserId = bean.userId;

        showComment(req);
    }

    public void beginReply(ReplyVo bean) {
        if (isUnLoginWithPage()) {
            return;
        }
        CommentReplyReq req = new CommentReplyReq();
        req.newsId = bean.newsId;
        req.commentId = bean.commentId;
        // Here the reply's own id becomes the target while commentId still points at the parent
        // comment, and type 2 marks a reply target.
        req.toObjectId = bean.id;
        req.toObjectName = bean.nickname;
        req.toObjectType = 2;//回复
        req.toUserId = bean.userId;

        showComment(req);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder;
                // Because getItemViewType returns the position, view type 0 occurs only at
                // position 0, so this branch builds the single header row.
                if (viewType == 0) {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_head_comment_list_pad, parent, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            // The header ignores its data item, a blank placeholder, and binds
                            // from mCommentVo instead. Its reply section is hidden, and the
                            // all-replies label shows totalCount, or is hidden when the count is
                            // zero or less.
                            CommentVo listVo = mCommentVo;
                            int position = holder.getAdapterPosition();

                            ImageDisplayUtil.displayImage(listVo.avatar, holder.getView(R.id.cimg_head));
                            holder.setText(R.id.tv_nickname, listVo.nickname);
                            if (!TextUtils.isEmpty(listVo.createTime)) {
                                holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.str2Date(listVo.createTime, "yyyy-MM-dd HH:mm:ss")));
                            }
                            holder.setText(R.id.tv_content, listVo.content);
                            holder.getView(R.id.ll_reply).setVisibility(View.GONE);

                            TextView tv = holder.getView(R.id.tv_all_count);
                            tv.setText("全部回复(" + totalCount + ")");
                            tv.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            beginComment();
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_reply_list, parent, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            ReplyVo listVo = (ReplyVo) data;
                            int position = holder.getAdapterPosition();

                            ImageDisplayUtil.displayImage(listVo.avatar, holder.getView(R.id.cimg_head));
                            holder.setText(R.id.tv_nickname, listVo.nickname);
                            if (!TextUtils.isEmpty(listVo.createTime)) {
                                holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.str2Date(listVo.createTime, "yyyy-MM-dd HH:mm:ss")));
                            }

                            TextView textView = holder.getView(R.id.tv_content);
                            // toObjectType 1 means the reply answers the comment, so only the name
                            // and the content are shown. Any other value adds the reply marker and
                            // the target's nickname: a type 2 reply renders as name, marker,
                            // toNickname, then content, each span coloured by its font tag.
                            String content = listVo.toObjectType == 1 ? String.format("<font color='#5E7BAC'>%s：</font><font color='#333333'>%s</font>", listVo.nickname, listVo.content) : String.format("<font color='#5E7BAC'>%s：</font><font color='#333333'>回复 </font><font color='#5E7BAC'>%s：</font><font color='#333333'>%s</font>", listVo.nickname, listVo.toNickname, listVo.content);
                            textView.setText(Html.fromHtml(content));
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // The cast holds because only position 0 holds the placeholder, and
                            // that row uses the header branch.
                            ReplyVo item = (ReplyVo) getData(position);

                            beginReply(item);
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.tv_title);
                }
                return viewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int span = getData().size();
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Giving each position its own type keeps the header at position 0 on its own
                // layout. It also means view holders are never reused across positions.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Starts the swipe refresh. The same call reloads the list after a reply is posted.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void respNewsComment(NewsReplyListVo listVo) {
        // Paging state is ended first, so a null response or a missing list still closes the
        // pending refresh or load-more.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }

        List<ReplyVo> responseBody = listVo.list;
        if (responseBody == null) {
            return;
        }
        // The size is taken before the placeholder is inserted, so it counts only real replies.
        int size = responseBody.size();
        if (mPage == 1) {
            totalCount = listVo.totalCount;
            // The blank ReplyVo takes position 0 for the header row. It is inserted into the
            // returned list itself, so the adapter holds the header plus the replies.
            responseBody.add(0, new ReplyVo());
            mBaseAdapter.setData(responseBody);
        } else {
            mBaseAdapter.addItems(responseBody);
        }

        // A full page means more may follow. With mPageSize at 30, a page of 30 replies calls
        // showNextMore, while 12 or 0 calls showNoMore. If exactly 30 replies remain, one more
        // request, returning none, is needed to reach showNoMore.
        if (size != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    //回复框弹出
    private CommentEditBottomPop editBottomPop;
    public void showComment(CommentReplyReq req){
        // The popup title uses toObjectName. The listener writes the typed text into req.content
        // before posting, so the request built by beginComment or beginReply is the one sent.
        editBottomPop = new CommentEditBottomPop(getBaseActivity(), "回复：" + req.toObjectName, new CommentEditBottomPop.OnCommentEditListener() {
            @Override
            public void onComment(String comment) {
                req.content = comment;
                appointer.user_doNewsCommentReply(req, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... objects) {
                        // Runs only after a reply posts successfully, and starts the same refresh
                        // that loadData uses.
                        mRefreshRecyclerView.showSwipeRefresh();
                    }
                });
            }
        });
        // Opens the popup with the soft keyboard raised automatically. The popup callback
        // overrides nothing.
        XPopup.Builder builder = new XPopup.Builder(getBaseActivity())
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                });
        builder.asCustom(editBottomPop).show();
    }

}
