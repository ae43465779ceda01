/*
 * Shows the user's bound rooms in a paged pull-to-refresh list, lets each one be unbound after a
 * confirmation popup, and opens a bind screen to add rooms. The refresh and load-more actions both
 * store the requested page in mPage and ask the appointer for it. respListData then replaces the
 * adapter data on page 1 and appends on later pages, and a short page stops further paging. A
 * successful unbind removes the row locally and sets isDelete, which makes onDestroy post a
 * deletion event. Returning from the bind screen with RESULT_OK starts a new refresh.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.UserRoomVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;

public class RoomMgrListFragment extends ParkBaseFragment {
    /**
     * Built at field initialisation with this fragment as its view; onDestroy calls
     * appointer.onDestroy.
     */
    private RoomMgrListAppointer appointer = new RoomMgrListAppointer(this);

    public static RoomMgrListFragment newInstance() {
        return new RoomMgrListFragment();
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Last requested page number, read by respListData to choose between replacing and appending;
     * it stays 0 until the first refresh or load-more action.
     */
    private int mPage;
    /**
     * A page with exactly this many items means more may follow; fewer means the list is complete.
     */
    private int mPageSize = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted once, at destroy, and only if at least one unbind succeeded while
        // the fragment was alive, rather than once per deletion.
        if (isDelete) {
            EventBusDispatch.sendUserDeleteBindRoom();
        }
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parentView = (ViewGroup) inflater.inflate(R.layout.fragment_room_mgr_list, container, false);
        // The inflated layout is passed to the superclass as its container, and the view the
        // superclass returns is used.
        return super.onCreateView(inflater, parentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int dividerDrawableHeight = this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // 15dp of horizontal padding with clipToPadding off lets rows draw into the padded area
        // while the content stays inset.
        mRecyclerView.setPadding(dividerDrawableHeight, 0, dividerDrawableHeight, 0);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageStartWithOne) {
                // The refresh view supplies the page number counted from one, so a refresh asks
                // for page 1 and respListData replaces the list.
                mPage = pageStartWithOne;
                appointer.user_userRoomList(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageStartWithOne) {
                mPage = pageStartWithOne;
                appointer.user_userRoomList(mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        Views.find(view, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code is matched in onActivityResult to reload the list after a room
                // is bound.
                AppPageDispatch.beginRoomBindActivity(RoomMgrListFragment.this, REQUEST_CODE_ROOM_ADD);
            }
        });
    }

    private final int REQUEST_CODE_ROOM_ADD = 123;
    private long mTime;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Every row inflates the same layout whatever viewType is, and bind only fills
                // tv_title with the room's building and room name.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_lifepay_room_mgr_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        UserRoomVo vo = (UserRoomVo) item;
                        int position = holder.getAdapterPosition();
                        holder.setText(R.id.tv_title, vo.roomBuildingIdName);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        UserRoomVo bean = (UserRoomVo) getData(position);
                        int viewId = view.getId();
                        if (viewId == R.id.tv_del) {
                            delRoom(position, bean);
                        }
                    }
                });
                // Only tv_del clicks are registered, so onItemClick sees just that view, and the
                // id check there guards this.
                holder.setItemChildViewClickListener(R.id.tv_del);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childPosition = parent.getChildAdapterPosition(view);
                int dividerDrawableHeight = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // All item offsets are zero, so row spacing comes only from the RecyclerView
                // padding and the row layout.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so a holder is only
                // reused for the same position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Showing the swipe refresh is the only step here; no request is sent directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(List<UserRoomVo> listVo) {
        // endPage runs before the null check so a failed load still ends the loading state.
        mRefreshRecyclerView.endPage();
        // Null means the request failed, so the rows already shown are kept unchanged.
        if (listVo == null) return;
        if (listVo == null && mPage == 1) {
            return;
        }
        int size = listVo.size();
        if (mPage == 1) {
            mBaseAdapter.setData(listVo);
        } else {
            mBaseAdapter.addItems(listVo);
        }
        // With a page size of 30, a full page of 30 calls showNextMore(mPage), while 12 items, or
        // an empty page 1, calls showNoMore.
        if (listVo.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Set after a successful unbind and read in onDestroy.
     */
    private boolean isDelete;

    /**
     * posi is captured at click time and used for removal only after the server confirms the
     * unbind.
     */
    public void delRoom(final int posi, final UserRoomVo bean) {
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.content = "确定要解绑此房号吗？";
        configure.cancle = "取消";
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(
                        new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
                            @Override
                            public boolean onConfirm() {
                                // bean.id is sent as bindRoomId, and the row is removed only from
                                // the success callback, so a failed unbind leaves the list as it
                                // was.
                                appointer.user_deleteBindRoom(bean.id, new OnResponseCallback() {
                                    @Override
                                    public void onResponse(Object... resp) {
                                        mBaseAdapter.removeData(posi);
                                        isDelete = true;
                                    }
                                });
                                return false;
                            }

                            @Override
                            public boolean onCancle() {
                                return false;
                            }
                        })
                )
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; any other result from the bind screen leaves the current list in
        // place.
        if (requestCode == REQUEST_CODE_ROOM_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                mRefreshRecyclerView.showSwipeRefresh();
            }
        }
    }
}
