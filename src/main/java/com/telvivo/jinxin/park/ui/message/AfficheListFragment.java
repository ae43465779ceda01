/*
 * Shows notices in a pull-to-refresh list backed by AfficheListAppointer. The widget's refresh
 * action calls getNotice, and the appointer answers through respListData. respListData replaces
 * the adapter data and flags the list as complete. loadData and a successful mark-all-read both go
 * back through showSwipeRefresh. Each row shows only the notice content, with a fixed bottom gap.
 */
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
import com.telvivo.jinxin.park.model.network.resp.NoticeVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

import java.util.List;

public class AfficheListFragment extends ParkBaseFragment {

    public static AfficheListFragment newInstance() {
        AfficheListFragment fragment = new AfficheListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment adds items to the host activity's options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Created during field initialisation with this fragment as its view; onDestroy forwards
     * teardown to it after the fragment's own super call.
     */
    private AfficheListAppointer appointer = new AfficheListAppointer(this);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_recycle_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocking descendant focus keeps a row's child views from taking focus away from the
        // list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Each refresh stores the page number the widget reports and reloads the whole notice
        // list; the page is not part of the request.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pager) {
                mPage = pager;
                appointer.getNotice();
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pager) {
                mPage = pager;
            }
        });
        // The adapter must exist before the next two lines, because setAdapter and
        // addItemDecoration both read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

    }



    private int mPageSize = 10;
    private long mTime;
    private int mPage;


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each holder gets its own callbacks; bind casts the item to NoticeVo and writes
                // its content into tv_title.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_affiche_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        holder.setText(R.id.tv_title, ((NoticeVo) data).content);
                    }
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int pos) {
                        NoticeVo data = (NoticeVo) getData(pos);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Every row gets the same height_10dp bottom gap and no other inset, whatever its
                // position.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_10dp));
            }

            @Override
            public int getItemViewType(int pos) {
                return pos;
            }

        };

    }

    @Override
    public void loadData() {
        // Loading goes through the widget's swipe-refresh display rather than calling the
        // appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(List<NoticeVo> list) {
        // endPage runs before the new data is set and showNoMore after it, so one response fills
        // the list and marks it as having no further pages.
        mRefreshRecyclerView.endPage();
        mBaseAdapter.setData(list);
        mRefreshRecyclerView.showNoMore();
    }


    public void respUpdateMessageAllRead() {
        // Called only after a successful mark-all-read; it reloads the list the same way loadData
        // does.
        mRefreshRecyclerView.showSwipeRefresh();
    }
}
