/*
 * Shows one row per message type in a pull-to-refresh list. Each row has a logo, a type name, the
 * latest content and an unread marker. Each time the fragment resumes, onResume calls
 * showSwipeRefresh. The widget's refresh and load-more actions ask MessageIndexAppointer for the
 * list, and the appointer hands the rows back through respListData. Tapping a row opens the
 * per-type message list for that row's title and type. loadData does nothing here, so resuming is
 * what reloads the screen.
 */
package com.telvivo.jinxin.park.ui.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.UserMsgVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

import java.util.List;

public class MessageIndexFragment extends ParkBaseFragment {

    public static MessageIndexFragment newInstance() {
        MessageIndexFragment fragment = new MessageIndexFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Built during field initialisation with this fragment as its view; onDestroy forwards
     * teardown to it after the fragment's own super call.
     */
    private MessageIndexAppointer appointer = new MessageIndexAppointer(this);

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a per-type list reloads the rows;
        // mRefreshRecyclerView must already have been set by initView at this point.
        mRefreshRecyclerView.showSwipeRefresh();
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
        // initView later looks up rrv_refresh_recycleview inside this layout.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more both store the widget's page and re-fetch the same full list; the
        // page number is not sent with the request.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pager) {
                mPage = pager;
                appointer.user_getMessageList();
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pager) {
                mPage = pager;
                appointer.user_getMessageList();
            }
        });
        // Must come before setAdapter and addItemDecoration, which both read mBaseAdapter.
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
                // Each holder gets its own bind and click callbacks; bind turns messageType into a
                // logo and a label.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_msg_index_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        UserMsgVo vo = (UserMsgVo) data;
                        // Types 1 to 11 each set a logo and a name; 5 and 6 share one logo, while
                        // 4 and 7 to 11 share another. A type outside 1 to 11 sets neither.
                        if (vo.messageType == 1){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_c);
                            holder.setText(R.id.tv_name , "缴费通知");
                        }
                        else if (vo.messageType == 2){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_d);
                            holder.setText(R.id.tv_name , "服务通知");
                        }
                        else if (vo.messageType == 3){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_a);
                            holder.setText(R.id.tv_name , "订单通知");
                        }
                        else if (vo.messageType == 4){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_b);
                            holder.setText(R.id.tv_name , "售后通知");
                        }
                        else if (vo.messageType == 5){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_e);
                            holder.setText(R.id.tv_name , "红包助手");
                        }
                        else if (vo.messageType == 6){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_e);
                            holder.setText(R.id.tv_name , "账户通知");
                        }
                        else if (vo.messageType == 7){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_b);
                            holder.setText(R.id.tv_name , "系统通知");
                        }
                        else if (vo.messageType == 8){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_b);
                            holder.setText(R.id.tv_name , "预警通知");
                        }
                        else if (vo.messageType == 9){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_b);
                            holder.setText(R.id.tv_name , "秒杀审核通知");
                        }
                        else if (vo.messageType == 10){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_b);
                            holder.setText(R.id.tv_name , "满减活动提醒");
                        }
                        else if (vo.messageType == 11){
                            holder.setImageResource(R.id.img_logo, R.drawable.park_msg_logo_b);
                            holder.setText(R.id.tv_name , "中差评提醒");
                        }
                        holder.setText(R.id.tv_content, vo.content);
                        // Empty content is hidden with GONE so the row collapses, while the unread
                        // badge uses INVISIBLE and keeps its space when notReadCnt is 0.
                        holder.getView(R.id.tv_content).setVisibility(TextUtils.isEmpty(vo.content)?View.GONE:View.VISIBLE);
                        ((TextView)holder.getView(R.id.tv_msg_count)).setVisibility(vo.notReadCnt==0?View.INVISIBLE:View.VISIBLE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int pos) {
                        // Reads the tapped item back from the adapter and passes its title and
                        // messageType to the per-type list screen.
                        UserMsgVo data = (UserMsgVo) getData(pos);
                        AppPageDispatch.beginMessageTypeListActivity(getContext(),data.title ,data.messageType);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Every row gets the same view_margin_1dp bottom gap, whatever its position.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int pos) {
                // Returning the position makes each row its own view type, so getViewHolder
                // receives the row index as viewType and holders are not shared between positions.
                return pos;
            }

        };

    }

    public void respListData(List<UserMsgVo> listData) {
            // endPage is called before the null check, so it runs even for a null result; a null
            // list then keeps the current rows and skips showNoMore.
            mRefreshRecyclerView.endPage();
            if (listData == null) return;
            mBaseAdapter.setData(listData);
            // showNoMore follows every non-null result, since the request has no page parameter
            // and the whole list arrives in one response.
            mRefreshRecyclerView.showNoMore();



    }

    @Override
    public void loadData() {

    }


}
