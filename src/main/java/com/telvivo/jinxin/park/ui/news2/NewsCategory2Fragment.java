/*
 * Shows one news category as a refreshable vertical list, optionally headed by a horizontal
 * hot-news strip. Pull-to-refresh asks the appointer for hot news; respHotNews stores that list in
 * mHotList and then requests a list page. Load-more requests later pages directly. respListData
 * either replaces or appends the items and tells the RefreshRecyclerView whether more pages exist.
 * getItemViewType returns each item's id, and view type 0 builds the header holding the strip; on
 * page 1 a blank News2Vo is inserted at index 0 as that header row when hot news exist. For oneId
 * 1 or 4, the first real row is drawn as a PDF entry that opens fileUrl in a web page. Like-sync
 * events update both the list and the strip.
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

import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.UserLikeDataSync;
import com.telvivo.jinxin.park.model.network.resp.News2MoreVo;
import com.telvivo.jinxin.park.model.network.resp.News2Vo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.news2.adapter.RecycleNewsHot2Adapter;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class NewsCategory2Fragment extends ParkBaseFragment {
    private NewsCategory2Appointer appointer = new NewsCategory2Appointer(this);

    /**
     * oneId decides whether the first real row is the PDF entry (values 1 and 4), and fileUrl is
     * the document that entry opens.
     */
    public static NewsCategory2Fragment newInstance(int oneId,int id,String fileUrl) {
        NewsCategory2Fragment newsCategoryFragment = new NewsCategory2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("oneId", oneId);
        bundle.putInt("id", id);
        bundle.putString("fileUrl", fileUrl);
        newsCategoryFragment.setArguments(bundle);
        return newsCategoryFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the destroy to the appointer after the fragment's own teardown.
        appointer.onDestroy();
    }


    private int mOneId;
    private int mId;

    private RefreshRecyclerView mRefreshRecyclerView;

    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;
    /**
     * Page number last requested by refresh or load-more; respListData reads it to choose between
     * replacing and appending.
     */
    private int mPage;
    /**
     * A reply whose item count differs from this value ends paging.
     */
    private int mPageSize = 30;
    /**
     * Last hot-news list received, or null when the reply carried none; it is read when the header
     * binds and when page 1 arrives.
     */
    private List<News2Vo> mHotList;
    private RecycleNewsHot2Adapter mRecycleNewsHotAdapter;
    private String fileUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must exist, as newInstance sets them; without them getInt throws a
        // NullPointerException.
        mOneId = bundle.getInt("oneId");
        mId = bundle.getInt("id");
        fileUrl = bundle.getString("fileUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(R.color.white);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;

                // Refresh fetches only the hot news here; the list page for mPage follows from
                // respHotNews.
                appointer.getHotNews(mOneId,mId);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;

                // Load-more skips the hot news and fetches the next list page directly.
                appointer.getNewsMore(mOneId,mId,mPage,mPageSize);
            }
        });

        // The adapter must be built before it is set on the RecyclerView and before its item
        // decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * True when position 0 holds the header row. It is set when a header holder is created and
     * recomputed on every page-1 reply, and it decides whether the PDF row sits at position 1 or
     * 0.
     */
    private boolean isHadHeadTwo = false;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder mHolder;
                // View type 0 means the header row, which holds the horizontal hot-news strip.
                if (viewType == 0) {
                    isHadHeadTwo = true;
                    // A new header holder drops the previous strip adapter, so its first bind
                    // builds a fresh one on this holder's inner RecyclerView.
                    mRecycleNewsHotAdapter = null;
                    mHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_news_category_two_head, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.rv_news_hor);

                            // The strip adapter is created once per header holder; later binds
                            // only push the current mHotList.
                            if (mRecycleNewsHotAdapter == null) {
                                mRecycleNewsHotAdapter = new RecycleNewsHot2Adapter(getBaseActivity(), mRecyclerView);
                            }
                            mRecycleNewsHotAdapter.setData(mHotList);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                        }
                    });
                    mHolder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    mHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_activity_news_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            News2Vo bean = ((News2Vo) data);

                            // For oneId 1 or 4 the first real item becomes the PDF row and the
                            // other rows show only the title, with no picture. With a header,
                            // position 0 is the header, position 1 is the PDF row and positions 2
                            // and up are titles.
                            if ((mOneId == 1) || (mOneId == 4)) {
                                if(isHadHeadTwo) {
                                    if (holder.getAdapterPosition() == 1) {
                                        showPDF(holder, bean);
                                    } else {
                                        holder.setText(R.id.tv_title, bean.title);
                                    }
                                }else {
                                    if (holder.getAdapterPosition() == 0) {
                                        showPDF(holder, bean);
                                    } else {
                                        holder.setText(R.id.tv_title, bean.title);
                                    }
                                }
                            } else {
                                holder.setText(R.id.tv_title, bean.title);
                                ImageDisplayUtil.displayImage(bean.picture, (ImageView) holder.getView(R.id.img_view));
                            }

                            // If createTime fails to parse, the error is ignored and tv_time keeps
                            // whatever text it already had.
                            try {
                                holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.StrToDate2(bean.createTime)));
                            }catch (Exception e){}
                            // The brief line is always hidden in this list.
                            holder.getView(R.id.tv_breaf).setVisibility(View.GONE);
                            holder.setText(R.id.tv_zan, bean.likeCnt+"点赞");
                            holder.setText(R.id.tv_pin, bean.commentCnt+"评论");
                        }


                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Opens the detail page for the clicked item's id.
                            News2Vo vo = (News2Vo) getData(position);
                            AppPageDispatch.beginNewsDetail2Activity(getBaseActivity(), vo.id);
                        }
                    });
                    mHolder.setItemChildViewClickListener(R.id.tv_title);
                }
                return mHolder;
            }

            private void showPDF(BaseViewHolder holder, News2Vo bean) {
                // The PDF row shows the pdf drawable as the image background and the item's
                // pdfTitle, hides the counts, and makes the whole row clickable.
                holder.getView(R.id.img_view).setBackgroundResource(R.drawable.pdf);
                holder.setText(R.id.tv_title, bean.pdfTitle);
                holder.getView(R.id.tv_zan).setVisibility(View.GONE);
                holder.getView(R.id.tv_pin).setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or null fileUrl makes the click do nothing.
                        if (TextUtils.isEmpty(fileUrl))
                            return;
                        String url ="file:///android_asset/pdf_review.html?"+fileUrl;
                        AppPageDispatch.beginWebviewUrlActivity(getBaseActivity(), bean.pdfTitle, url);
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                // The view type is the item's id, so only items with the same id share holders;
                // every item must be a News2Vo.
                return ((News2Vo) getData().get(position)).id;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(itemView);
                int dp15 = getResources().getDimensionPixelSize(R.dimen.height_15dp);

                // Every row gets zero offsets.
                outRect.set(0, 0, 0, 0);
            }
        };
    }


    public void respHotNews(News2MoreVo result) {
        // A null result stores null, but the list page for the current mPage is still requested.
        mHotList = result == null ? null : result.list;
        appointer.getNewsMore(mOneId,mId,mPage,mPageSize);

    }

    public void respListData(News2MoreVo listVo) {
        // endPage runs first, so the refresh or load-more state ends even when the reply is null.
        mRefreshRecyclerView.endPage();
        if (listVo == null)
            return;
        List<News2Vo> list = listVo.list;
        if(list==null)
            return;
        // The size is taken before the header placeholder is inserted, so the header does not
        // count toward the page-size check; for example 30 items plus the header still give size
        // 30.
        int size = list.size();

        if (mPage == 1) {
            // empty placeholder item at the top holds the hot news header
            isHadHeadTwo = mHotList!=null && mHotList.size()>0;
            if(isHadHeadTwo){
                list.add(0,new News2Vo());
            }
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }

        // A short page ends paging; for example 12 items against a page size of 30 show "no more",
        // while exactly 30 offer the next page.
        if (size != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    protected void onEventModelObject(EventModelObject eventModelObject) {
        // Only UserLikeDataSync events are handled; the synced data is applied to the main list
        // and, when a header strip exists, to the strip's adapter as well.
        if(eventModelObject.getType().equals("UserLikeDataSync")){
            UserLikeDataSync dataSync = (UserLikeDataSync) eventModelObject.getObject();
            if(dataSync == null)
                return;

            dataSync.updateNewsAdapter(mBaseAdapter);
            if(mRecycleNewsHotAdapter!=null){
                dataSync.updateNewsAdapter(mRecycleNewsHotAdapter.getBaseAdapter());
            }
        }
    }
}
