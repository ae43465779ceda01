/*
 * Lists one kind of visitor record page by page and lets the user act on each entry. The type
 * argument, read in onCreate, decides which list the appointer fetches and how rows are drawn:
 * type 1 rows show a review status and, once approved, the access method, while other types show
 * an invite status and a share button. Refresh and load-more both store the requested page in
 * mPage and call app_getMyApplyList; respListData later uses that same mPage to replace or append
 * rows and to decide whether more pages exist. Row buttons open an access-type popup, a share
 * popup or the detail page.
 */
package com.telvivo.jinxin.park.ui.visit;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.ShareInfoBean;
import com.telvivo.jinxin.park.model.network.resp.ApplyListVo;
import com.telvivo.jinxin.park.model.network.resp.ApplyVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.InviteAuthTypePopup;
import com.telvivo.jinxin.park.ui.dialog.InviteQrcodePopup;
import com.telvivo.jinxin.park.ui.dialog.VisiterSendWxPopup;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;

/**
 * 访客申请/邀请列表
 */

public class VisitorInviteRecordFragment extends ParkBaseFragment {

    /**
     * Created with this fragment as its view, so every appointer callback calls back into this
     * instance.
     */
    private VisitorInviteRecordAppointer appointer = new VisitorInviteRecordAppointer(this);

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page size sent with every request and compared with the returned count to detect the last
     * page.
     */
    private int mPageSize = 10;
    private int mPage;
    private long mTime;

    /**
     * Holds 1 until onCreate reads the "type" argument, which also falls back to 1 when the key is
     * absent.
     */
    private int mUItype = 1;

    public static VisitorInviteRecordFragment newInstance(int type) {
        VisitorInviteRecordFragment f = new VisitorInviteRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mUItype = getArguments().getInt("type", 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the fragment's destruction to the appointer that sends this fragment's
        // requests.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_recycle_list, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocks focus on row children, so focusable views inside items do not take focus from the
        // list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        int dp = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Pads the list by height_15dp on every side; with clipToPadding off, rows still scroll
        // through the padding area.
        mRecyclerView.setPadding(dp, dp, dp, dp);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Stores the page before requesting, because respListData has no page argument and
                // relies on mPage to know whether this response starts a new list.
                mPage = page;
                appointer.app_getMyApplyList(mUItype, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.app_getMyApplyList(mUItype, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {

        // Rows are ApplyVo items; bind and onItemClick cast each data object to ApplyVo.
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View layout = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_visitor_invite_record_list, parent, false);
                BaseViewHolder holder = new BaseViewHolder(layout, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        ApplyVo itemDataBean = (ApplyVo) object;

                        TextView tv_apply = (TextView) holder.getView(R.id.tv_apply);
                        TextView tv_invite = (TextView) holder.getView(R.id.tv_invite);
                        TextView tv_send = (TextView) holder.getView(R.id.tv_send);

                        TextView tv_status = (TextView) holder.getView(R.id.tv_status);

                        TextView tv_auth = (TextView) holder.getView(R.id.tv_auth);
                        View ll_code = (View) holder.getView(R.id.ll_code);
                        ImageView img_code = (ImageView) holder.getView(R.id.img_code);

                        // Every optional view starts hidden on each bind and is shown again only
                        // by the branch that needs it.
                        tv_apply.setVisibility(View.GONE);
                        tv_invite.setVisibility(View.GONE);
                        ll_code.setVisibility(View.GONE);
                        img_code.setVisibility(View.GONE);

                        tv_auth.setVisibility(View.GONE);

                        holder.setText(R.id.tv_name, itemDataBean.clientName);
                        holder.setText(R.id.tv_phone, itemDataBean.clientPhone);

                        holder.setText(R.id.tv_name_company, itemDataBean.companyName);

                        holder.setText(R.id.tv_name_visit, itemDataBean.visitName);
                        String visit_start = itemDataBean.visitStartTime;
                        String visit_end = itemDataBean.visitEndTime;
                        // The time line is set only when both ends are present. Otherwise
                        // tv_time_visit is cleared.
                        if (!TextUtils.isEmpty(visit_start) && !TextUtils.isEmpty(visit_end)) {
                            // Both strings are parsed with DateUtil.StrToDate2 and then formatted
                            // by getDateTime below.
                            Date dStart = DateUtil.StrToDate2(visit_start);
                            Date dEnd = DateUtil.StrToDate2(visit_end);

                            holder.setText(R.id.tv_time_visit, getDateTime(dStart, dEnd));
                        } else {
                            holder.setText(R.id.tv_time_visit, "");
                        }

                        int itemStatus = itemDataBean.status;


                        // Type 1 knows statuses 0, 1, 2 and 6, and the invite list knows 3, 4 and
                        // 5. Any other status leaves tv_status empty.
                        tv_status.setText("");
                        // Type 1 hides the send button and the visit-name row. For an approved
                        // entry, applyType picks the extra: 0 shows the tv_auth button, 1 and 2
                        // show the image from itemDataBean.image with a face or QR code note, and
                        // 3 shows only the note block without the image.
                        if (mUItype == 1) {
                            tv_send.setVisibility(View.GONE);
                            tv_apply.setVisibility(View.GONE);
                            holder.getView(R.id.ll_name_visit).setVisibility(View.GONE);
                            if (itemStatus == 0) {
                                tv_status.setText("待审核");
                            } else if (itemStatus == 1) {
                                tv_status.setText("审核通过");

                                int itemType = itemDataBean.applyType;

                                if (itemType == 0) {
                                    tv_auth.setVisibility(View.VISIBLE);
                                } else if (itemType == 1) {
                                    ll_code.setVisibility(View.VISIBLE);
                                    img_code.setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tv_code_info, "拜访时间段内可通过人脸识别解锁门禁、梯控");
                                    ImageDisplayUtil.displayImage(itemDataBean.image, img_code);
                                } else if (itemType == 2) {
                                    ll_code.setVisibility(View.VISIBLE);
                                    img_code.setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tv_code_info, "拜访时间段内可通过二维码识别解锁门禁、梯控");
                                    ImageDisplayUtil.displayImage(itemDataBean.image, img_code);
                                } else if (itemType == 3) {
                                    ll_code.setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tv_code_info, "拜访时间段内到公司联系");
                                }

                            } else if (itemStatus == 2) {
                                tv_status.setText("审核不通过");
                            } else if (itemStatus == 6) {
                                tv_status.setText("已撤销");
                            }

                        } else {
                            // Other types show the send button on every row, whatever the status.
                            tv_invite.setVisibility(View.GONE);
                            tv_send.setVisibility(View.VISIBLE);

                            if (itemStatus == 3) {
                                tv_status.setText("待回复");
                            } else if (itemStatus == 4) {
                                tv_status.setText("访客拒绝");
                            } else if (itemStatus == 5) {
                                tv_status.setText("访客接受");
                            }
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View convertView, int position) {
                        // Child clicks registered below arrive here with that child's view; any
                        // other click on the row opens the detail page for the entry's id.
                        ApplyVo itemDataBean = (ApplyVo) getData(position);

                        if (convertView.getId() == R.id.tv_auth) {
                            showAuthAlert(itemDataBean);
                        } else if (convertView.getId() == R.id.tv_send) {
                            // The share link carries only the entry id; the title, text and empty
                            // picture are fixed.
                            ShareInfoBean shareInfoBean = new ShareInfoBean();
                            shareInfoBean.title = "示例园区";
                            shareInfoBean.content = "您的好友邀请您来访园区";
                            shareInfoBean.pic = "";
                            shareInfoBean.url = shareInfoBean.getShareUrl_vistor(""+itemDataBean.id);
                            new XPopup.Builder(getContext())
                                    .hasShadowBg(true)
                                    .setPopupCallback(new SimpleCallback() {
                                        @Override
                                        public void onDismiss(BasePopupView popupView) {
                                            // Closing the share popup, by any path, finishes the
                                            // whole host activity rather than just the popup.
                                            getBaseActivity().finish();
                                        }
                                    })
                                    .asCustom(new VisiterSendWxPopup(getBaseActivity(),shareInfoBean))
                                    .show();
                        } else {
                            AppPageDispatch.beginVisitorInviteDetailActivity(getContext(), itemDataBean.id);
                        }
                    }
                });
                // Registers only tv_auth and tv_send by id; onItemClick tells them apart by the
                // clicked view's id.
                holder.setItemChildViewClickListener(R.id.tv_auth, R.id.tv_send);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Each row gets a bottom gap of height_10dp and no other offset.
                int margin = getResources().getDimensionPixelSize(R.dimen.height_10dp);
                if (position == 0) {
                    outRect.set(0, 0, 0, margin);
                } else {
                    outRect.set(0, 0, 0, margin);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Each position becomes its own view type, so RecyclerView reuses a holder only
                // for the position it was made for.
                return position;
            }
        };

    }

    @Override
    public void loadData() {
        // Starts the widget's swipe-refresh state; requests themselves are sent only from the
        // refresh and load-more actions set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * 请求列表
     */
    public void respListData(ApplyListVo listdata) {
        // Called even when the body or its list is null, in which case the method returns without
        // touching the rows.
        mRefreshRecyclerView.endPage();
        if (listdata == null || listdata.list == null) {
            return;
        }
        int size = listdata.list.size();

        // inVisibleAll runs only for a non-empty first page; an empty first page still replaces
        // the rows with an empty list.
        if (mPage == 1 && size != 0) {
            inVisibleAll();
        }

        if (mPage == 1) {
            mBaseAdapter.setData(listdata.list);
        } else {
            mBaseAdapter.addItems(listdata.list);
        }
        int ret = listdata.list.size();
        // A short page ends paging: with mPageSize 10, a response of 7 rows calls showNoMore,
        // while exactly 10 rows calls showNextMore(mPage); a further request that returns 0 rows
        // then calls showNoMore.
        if (ret != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    private String getDateTime(Date d1, Date d2) {
        // Takes the date from the start only: a start at 09:30 and an end at 11:00 give the
        // start's yyyy-MM-dd, a space, then 09:30-11:00.
        String time = DateUtil.DateToStr(d1, "yyyy-MM-dd") + " " + DateUtil.DateToStr(d1, "HH:mm") + "-" + DateUtil.DateToStr(d2, "HH:mm");
        return time;
    }


    /**
     * Offers three access methods for one entry: onFace opens the face page with the entry id,
     * onQrcode asks the server to save a mini program QR code and then shows it, and onLinkphone
     * sends the phone authorization with a callback that does nothing on success.
     */
    private void showAuthAlert(ApplyVo bean) {
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new InviteAuthTypePopup(getBaseActivity(), new InviteAuthTypePopup.OnAuthTypeListener() {
                    @Override
                    public void onFace() {
                        AppPageDispatch.beginUserFaceActivity(getBaseActivity(), bean.id);
                    }

                    @Override
                    public void onQrcode() {
                        appointer.app_saveClientMiniQr(bean.id, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... response) {
                                // The first callback argument is the saved result; String.valueOf
                                // turns a null result into the text "null".
                                showQrcodeAlert(String.valueOf(response[0]));
                            }
                        });
                    }

                    @Override
                    public void onLinkphone() {
                        appointer.app_clientAuthByPhone(bean.id, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... response) {
                            }
                        });
                    }
                }))
                .show();
    }

    private void showQrcodeAlert(String qrcode) {
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new InviteQrcodePopup(getBaseActivity(), "", qrcode))
                .show();
    }


    /**
     * Reloads the list through the refresh widget, the same way loadData and the event handler
     * below do.
     */
    public void respUpdateMessageAllRead() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    @Override
    protected void onEventModelObject(EventModelObject eventModelObject) {
        // Any event whose type equals app_getMyApplyList reloads the list; other events are
        // ignored.
        if (eventModelObject.getType().equals("app_getMyApplyList")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
