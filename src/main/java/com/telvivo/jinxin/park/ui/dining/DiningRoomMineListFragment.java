/*
 * Shows the user's dining room reservations as a paged, pull-to-refresh list. Both the refresh and
 * the load-more actions store the requested page in mPage and then ask the appointer for that
 * page. respListData later reads mPage to decide whether to replace or append rows, so the page
 * must be recorded before the request goes out. Each row shows labels and buttons that depend on
 * its status. Cancelling goes through a confirm popup. The reason popup can open the reserve
 * screen, and an OK result from that screen, like an answered cancel, reloads the list.
 */
package com.telvivo.jinxin.park.ui.dining;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.CompanyFilterReq;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveListRespVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.DiningRoomBookPopup;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.utils.CalendarUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;
import java.util.List;

public class DiningRoomMineListFragment extends ParkBaseFragment {

    /**
     * Created with the fragment and handed the fragment's onDestroy. Every list request and every
     * cancel request goes through it.
     */
    private DiningRoomMineListAppointer appointer = new DiningRoomMineListAppointer(this);

    public static DiningRoomMineListFragment newInstance() {
        return new DiningRoomMineListFragment();
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Forwarded so the appointer's lifecycle ends together with the fragment's.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared refresh-list layout without attaching it, then passes it to the base
        // class's onCreateView in place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        mRefreshRecyclerView = (RefreshRecyclerView) root.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int padding = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Padding is set on the left, top and right only. Because clipToPadding is off, items
        // scroll through the padded area instead of being cut off at its edge.
        mRecyclerView.setPadding(padding, padding, padding, 0);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more do the same thing, and the widget supplies the page number. mPage
        // must be set before the request because respListData uses it to tell a first page from a
        // later one.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getBusinessReserveList(mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getBusinessReserveList(mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void initAdapter() {
        // Rows are bound as BusinessReserveVo even though the adapter is typed Object, so the cast
        // in bind throws for any other item type.
        mBaseAdapter = new com.telvivo.base.lib.ui.base.BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_dining_room_record_list, parent, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        final BusinessReserveVo bean = (BusinessReserveVo) item;

                        holder.setText(R.id.tv_no, "预约编号：" + bean.reserveNo);

                        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                        View rl_btns = holder.getView(R.id.rl_btns);
                        View tv_reason = holder.getView(R.id.tv_reason);
                        View tv_cancle = holder.getView(R.id.tv_cancle);

                        // Every optional view is hidden first, so each status branch only shows
                        // what it needs. Status 4, or any value not listed, leaves the buttons and
                        // the reason view hidden.
                        rl_btns.setVisibility(View.GONE);
                        tv_reason.setVisibility(View.GONE);
                        tv_cancle.setVisibility(View.GONE);

                        // Statuses 1 and 2 offer cancellation, status 3 offers the reason button
                        // instead, and status 4 only sets a text label.
                        if (bean.status == 1) {
                            tv_status.setText("商家受理中");
                            tv_status.setTextColor(Color.parseColor("#FF2E84F9"));
                            rl_btns.setVisibility(View.VISIBLE);
                            tv_cancle.setVisibility(View.VISIBLE);
                        } else if (bean.status == 2) {
                            tv_status.setText("预约成功");
                            tv_status.setTextColor(Color.parseColor("#FF67C23A"));
                            rl_btns.setVisibility(View.VISIBLE);
                            tv_cancle.setVisibility(View.VISIBLE);
                        } else if (bean.status == 3) {
                            tv_status.setText("预约失败");
                            tv_status.setTextColor(Color.parseColor("#FFFC5331"));
                            rl_btns.setVisibility(View.VISIBLE);
                            tv_reason.setVisibility(View.VISIBLE);
                        } else if (bean.status == 4) {
                            tv_status.setText("用户已取消");
                            tv_status.setTextColor(Color.parseColor("#FF999999"));
                        }

                        holder.setText(R.id.tv_content, "餐厅名称：" + bean.businessName);
                        holder.setText(R.id.tv_content2, "预约内容：" + getContent(bean));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        BusinessReserveVo bean = (BusinessReserveVo) getData(position);
                        // Only the two ids registered with setItemChildViewClickListener below are
                        // handled here. The row's item is looked up by adapter position.
                        if (v.getId() == R.id.tv_reason) {
                            showReasonAlertDialog(bean);
                        } else if (v.getId() == R.id.tv_cancle) {
                            showCancleAlertDialog(bean);
                        }
                    }
                });
                // Registers the reason view and the cancel view as clickable children, so their
                // taps are routed to onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_reason, R.id.tv_cancle);

                return baseViewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int offset = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Adds a gap of the height_15dp dimension below every row, the last one included,
                // since the list itself has no bottom padding.
                outRect.set(0, 0, 0, offset);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    /**
     * Joins the reservation details, each followed by a full-width semicolon: head count, then the
     * date with its weekday and the time, then environment, others and the remark if it is not
     * empty. For example, a party of 4 with no usable date, environment A, others B and an empty
     * remark gives "4人；A；B；". Returns null for a null bean.
     */
    public String getContent(BusinessReserveVo bean) {
        if (bean == null) return null;
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(bean.peopleCnt + "人；");
        // The parse pattern yyyy-MM-dd HH:mm:ss is 19 characters long, so shorter strings skip the
        // date part. Longer strings are still handed to the parser.
        if (bean.reserveDate != null && bean.reserveDate.length() > 18) {
            Date date = DateUtil.str2Date(bean.reserveDate, "yyyy-MM-dd HH:mm:ss");
            String weekOfDate = CalendarUtils.getWeekOfDate(date);
            String showDate = DateUtil.DateToStr(date, "yyyy年MM月dd日");
            String showTime = DateUtil.DateToStr(date, "HH:mm");
            stringBuffer.append(showDate + "(" + weekOfDate + ")；");
            stringBuffer.append(showTime + "；");
        }
        stringBuffer.append(bean.environment + "；");
        stringBuffer.append(bean.others + "；");
        if (!TextUtils.isEmpty(bean.remark)) {
            stringBuffer.append(bean.remark + "；");
        }
        return stringBuffer.toString();
    }


    @Override
    public void loadData() {
        // Loading is started only by showing the swipe refresh; no request is issued here
        // directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private int mPage;
    /**
     * A page that returns exactly this many items is taken to mean more may follow.
     */
    private int mPageSize = 30;

    /**
     * Handles one page of results for the page stored in mPage. endPage runs before the null
     * checks, so it is called even when the response or its list is null. In that case the shown
     * data stays unchanged.
     */
    public void respListData(BusinessReserveListRespVo data) {
        mRefreshRecyclerView.endPage();

        if (data == null) return;

        List<BusinessReserveVo> content = data.list;

        if (content == null) {
            return;
        }

        int rCount = content.size();

        // Page 1 replaces the adapter data, and later pages append to it.
        if (mPage == 1) {
            mBaseAdapter.setData(content);
        } else {
            mBaseAdapter.addItems(content);
        }

        // For example, 30 items on page 2 call showNextMore(2), while 12 items call showNoMore. A
        // last page that is exactly full needs one more request, which returns a short list, to
        // reach showNoMore.
        if (content.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Asks for confirmation, then cancels the reservation by its id.
     */
    private void showCancleAlertDialog(BusinessReserveVo bean) {
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.content = "确定要取消预约吗？";
        configure.cancle = "取消";
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;


        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {

                        // The list is reloaded only from this callback, once the appointer answers
                        // the cancel request.
                        appointer.user_cancelBusinessReserve(bean.id, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... obj) {
                                refresh();
                            }
                        });

                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }))
                .show();
    }


    /**
     * Shows the operator remark and consult phone; the reason button that opens this appears only
     * for status 3. Its action opens the reserve screen with this bean and REQUEST_CODE_BOOK, so
     * onActivityResult can reload the list.
     */
    private void showReasonAlertDialog(BusinessReserveVo bean) {
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new DiningRoomBookPopup(getBaseActivity(), bean.operateRemark, bean.consultPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginDiningRoomReserveActivity(DiningRoomMineListFragment.this, bean, REQUEST_CODE_BOOK);
                    }
                }))
                .show();
    }


    public void refresh() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * Ties the launch in showReasonAlertDialog to the check in onActivityResult.
     */
    private final int REQUEST_CODE_BOOK = 123;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from that screen reloads the list; any other result leaves the list as
        // it is.
        if (requestCode == REQUEST_CODE_BOOK && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }


    /*
     * 搜索
     * */
    private CompanyFilterReq mCompanyFilterReq = new CompanyFilterReq();
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is still passed on to the base handler afterwards.
        if (id == R.id.action_search) {
            beginSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    private long mTime;

    private void beginSearch() {
    }
}
