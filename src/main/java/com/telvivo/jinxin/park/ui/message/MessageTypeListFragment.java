package com.telvivo.jinxin.park.ui.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.MsgMoreRespVo;
import com.telvivo.jinxin.park.model.network.resp.UserMsgVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

/**
 * Lists the messages of one type in pages of mPageSize. The type comes from the host activity's
 * "key_type" intent extra, or 0 if it is missing.
 */
public class MessageTypeListFragment extends ParkBaseFragment {
    private MessageTypeListAppointer appointer = new MessageTypeListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private long mTime;
    private int mPage;
    /**
     * Also the end-of-list test: any page with a different size stops further loading.
     */
    private int mPageSize = 30;
    private int infoType;

    public static MessageTypeListFragment newInstance() {
        return new MessageTypeListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the activity's intent, which is why newInstance takes no arguments.
        infoType = getBaseActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview,
                container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp), 0, 0);
        // Child views of a row cannot take focus, so focus stays with the list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Because padding is not clipped, rows scroll through the 16dp top gap instead of being
        // cut off at it.
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more both store the page before requesting. respListData compares mPage
        // with 1 to choose between replacing and appending.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getMessageMoreList(infoType, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getMessageMoreList(infoType, mPage, mPageSize);
            }
        });

        // The adapter must exist before setAdapter and before its decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).
                        inflate(R.layout.item_msg_type_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        UserMsgVo vo = (UserMsgVo) item;
                        holder.setText(R.id.tv_title, vo.title);
                        // Only isRead == 1 hides the dot; any other value shows it. INVISIBLE
                        // keeps the dot's space, so the layout does not shift.
                        holder.getView(R.id.img_read_status).setVisibility(vo.isRead == 1 ? View.INVISIBLE : View.VISIBLE);
                        holder.setText(R.id.tv_content, vo.content);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // A click marks the message read. respLookNotice later redraws this same
                        // position.
                        UserMsgVo data = (UserMsgVo) getData(position);
                        appointer.user_readMessage(position, data);
                    }
                });
                //设置条目点击范围
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                // Leaves a 1dp gap under every row as a divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * endPage runs before the null check, so paging ends even when nothing came back. Page 1
     * replaces the data and later pages append.
     */
    public void respListData(MsgMoreRespVo listData) {
        mRefreshRecyclerView.endPage();
        if (listData == null) {
            return;
        }
        if (mPage == 1){
            mBaseAdapter.setData(listData.list);
        } else {
            mBaseAdapter.addItems(listData.list);
        }
        // With mPageSize 30, a page of 30 offers page mPage+1. A page of 29, or 0, shows no more.
        if (listData.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void clickMsg(int position, UserMsgVo bean) {
    }

    /**
     * Only the row at posi is redrawn. bean is not used here.
     */
    public void respLookNotice(int posi, UserMsgVo bean) {
        mBaseAdapter.notifyItemChanged(posi);
    }
}
