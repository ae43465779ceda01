/*
 * Shows a paged list of reviews for one good of one business, filtered by five radio tabs.
 * Pull-to-refresh and load-more both store the requested page in mPage and ask
 * TakeoutGoodCommentSubAppointer for that page with the current commentType. The appointer hands
 * each page back through respListData, which replaces the list and refreshes the tab counts when
 * mPage is 1 and appends otherwise. Changing tab sets commentType and triggers a refresh, so
 * mPage, commentType and the adapter are state shared between the list callbacks and the response
 * handler. Each review row builds its own nested three-column grid from the review's picture
 * field.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.LoadRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BusinessCommentVo;
import com.telvivo.jinxin.park.model.network.resp.EvaluateVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TakeoutGoodCommentSubFragment extends ParkBaseFragment {
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private LoadRecyclerView mRefreshRecyclerView;
    /**
     * One appointer per fragment; onDestroy passes the fragment's teardown on to it.
     */
    private TakeoutGoodCommentSubAppointer appointer = new TakeoutGoodCommentSubAppointer(this);
    /**
     * Sent as the page size with every request, and also used in respListData as the test for more
     * pages: a full page of 30 means another may follow.
     */
    private int mPageSize = 30;
    /**
     * Last page number requested; respListData reads it to choose between replacing and appending,
     * so it must be set before the request goes out.
     */
    private int mPage;
    private long mTime;

    private int businessId;
    private int goodId;

    /**
     * Filter value sent as commentType; the tab listener sets it to 0 through 4 in the order
     * rb_one to rb_five.
     */
    private int commentType = 1;

    private RadioButton rb_one;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private RadioButton rb_four;
    private RadioButton rb_five;

    /**
     * Button outside this fragment, given through setRadioButton, whose text shows the total
     * review count after the first page loads; it may stay null.
     */
    private RadioButton mRadioButton;

    private RadioGroup group;

    /**
     * onCreate reads both ids from the arguments with no null check, so the fragment must be
     * created through this method.
     */
    public static TakeoutGoodCommentSubFragment newInstance(int businessId, int goodId) {
        TakeoutGoodCommentSubFragment fragment = new TakeoutGoodCommentSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("businessId", businessId);
        bundle.putInt("goodId", goodId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing keys fall back to 0.
        businessId = bundle.getInt("businessId", 0);
        goodId = bundle.getInt("goodId", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout replaces container and is handed to the base class in that
        // parameter; attachToRoot is false, so the parent only supplies layout params.
        container = (ViewGroup) inflater.inflate(R.layout.fragment_takeout_good_comment_list_sub, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (LoadRecyclerView) view.findViewById(R.id.rrv_load_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        {
            // A 15dp horizontal padding with clipping turned off keeps rows inset while letting
            // content draw into the padding area as it scrolls.
            int spacing = getResources().getDimensionPixelSize(R.dimen.height_15dp);
            mRecyclerView.setPadding(spacing, 0, spacing, 0);
            mRecyclerView.setClipToPadding(false);
        }
        // Refresh and load-more send the same request and differ only in the page passed in;
        // commentType is read when the action runs, so a tab change affects the next request.
        mRefreshRecyclerView.setRefreshAction(new LoadRecyclerView.Action() {
            @Override
            public void onAction(int position) {
                mPage = position;
                appointer.getBusinessComment(businessId, goodId, commentType, mPage, mPageSize);

            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new LoadRecyclerView.Action() {
            @Override
            public void onAction(int position) {
                mPage = position;
                appointer.getBusinessComment(businessId, goodId, commentType, mPage, mPageSize);

            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The adapter's decoration uses its getItemOffsets below, which gives each row a 15dp
        // bottom gap.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        rb_one = Views.find(view, R.id.rb_one);
        rb_two = Views.find(view, R.id.rb_two);
        rb_three = Views.find(view, R.id.rb_three);
        rb_four = Views.find(view, R.id.rb_four);
        rb_five = Views.find(view, R.id.rb_five);
        group = Views.find(view, R.id.group);
        // Maps each tab to a commentType value and then calls showRefresh so the list reloads
        // under the new filter; an id not listed leaves commentType unchanged but still refreshes.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    commentType = 0;
                } else if (checkedId == R.id.rb_two) {
                    commentType = 1;
                } else if (checkedId == R.id.rb_three) {
                    commentType = 2;
                } else if (checkedId == R.id.rb_four) {
                    commentType = 3;
                } else if (checkedId == R.id.rb_five) {
                    commentType = 4;
                }
                mRefreshRecyclerView.showRefresh();
            }
        });
        // Runs after the listener is attached, so if rb_one was not already checked this fires the
        // listener, which sets commentType to 0 and starts the first load.
        rb_one.setChecked(true);
    }

    public void setRadioButton(RadioButton radioButton) {
        mRadioButton = radioButton;
    }

    /**
     * Builds the row adapter; initView must call this before it sets the adapter and its
     * decoration on mRecyclerView.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_takeout_comment_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                // Rows hold EvaluateVo items; the cast fails for any other type
                                // passed to setData or addItems.
                                EvaluateVo bean = (EvaluateVo) data;
                                ImageDisplayUtil.displayImage(bean.userAvatar, (ImageView) holder.getView(R.id.cimg_head));
                                holder.setText(R.id.tv_nickname, bean.nickname);
                                RatingBar mRatingBar = holder.getView(R.id.rating_good);
                                // The rate field goes through DateUtil.isFloat to get the star
                                // value, and the same value feeds the rating text below.
                                mRatingBar.setRating(DateUtil.isFloat(bean.rate));
                                holder.setText(R.id.tv_createtime, bean.createTime);
                                holder.setText(R.id.tv_content, bean.content);
                                // Visibility is set in both branches so a reused holder never
                                // keeps the reply line of an earlier review.
                                if (TextUtils.isEmpty(bean.replyContent)) {
                                    holder.getView(R.id.tv_reply).setVisibility(View.GONE);
                                } else {
                                    holder.getView(R.id.tv_reply).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tv_reply, "商家回复: " + bean.replyContent);
                                }
                                holder.setText(R.id.tv_rating, F.getRatingBar(DateUtil.isFloat(bean.rate)));
                                RecyclerView recycleview = holder.getView(R.id.rv_imgs);
                                // The picture field is split into image addresses, and
                                // setImageRecycle hides the grid when there are none.
                                String[] datas = F.splitPicture(bean.picture);
                                setImageRecycle(recycleview, datas);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                EvaluateVo data = (EvaluateVo) getData(position);

                            }
                        });
                holder.setItemChildViewClickListener(R.id.tv_yuding);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every row, whatever its position, gets a 15dp bottom offset and no other
                // spacing.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes each position its own view type, so a holder is
                // reused only for the same position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // The first load goes through the same refresh path as pull-to-refresh.
        mRefreshRecyclerView.showRefresh();
    }

    /**
     * Handles one page from the appointer; endPage runs first, even when the data is null, so the
     * loading state always ends.
     */
    public void respListData(BusinessCommentVo listVo) {
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<EvaluateVo> list = listVo.evaluateList;
        if (list == null) {
            return;
        }
        int listSize = list.size();
        // Page 1 replaces the list and updates the counts on the five tabs and on the external
        // button; later pages are appended.
        if (mPage == 1) {
            if (mRadioButton != null) {
                mRadioButton.setText(String.format("评价(%s)", listVo.allCnt + ""));
            }
            rb_one.setText("全部 " + listVo.allCnt);
            rb_two.setText("好评 " + listVo.goodCnt);
            rb_three.setText("中评 " + listVo.middleCnt);
            rb_four.setText("差评 " + listVo.badCnt);
            rb_five.setText("有图 " + listVo.pictureCnt);
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        int showSize = mPageSize;
        // Any page whose size is not mPageSize ends paging: 30 items calls showNextMore(mPage),
        // while 12 items, or an empty page, calls showNoMore.
        if (list.size() != showSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }


    /**
     * Rows are rebound, so this resets the row's image grid on every call: it hides the grid for a
     * null or empty array, and otherwise replaces its decoration, layout manager and adapter.
     */
    public void setImageRecycle(RecyclerView recyclerView, final String[] fileList) {
        if (fileList == null || fileList.length == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        BaseAdapter mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dream_grid_image, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                String bean = (String) data;
                                int adapterPosition = holder.getAdapterPosition();
                                ImageDisplayUtil.displayImage(bean, (ImageView) holder.getView(R.id.fiv));
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int i) {
                                // Tapping an image opens the photo viewer at that index, with all
                                // of this review's images copied into a list.
                                if (fileList != null && fileList.length > 0) {
                                    List<String> data = new ArrayList<>();
                                    for (String photo : fileList) {
                                        data.add(photo);
                                    }
                                    AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), i, data);
                                }
                            }
                        });
                viewHolder.setItemChildViewClickListener(R.id.fiv);
                return viewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        // Three columns with 8dp spacing between cells; the false argument leaves out spacing on
        // the outer edges.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(getContext(), 8), false);
        // Removes the decoration left by an earlier bind of this recycled grid so the spacing does
        // not stack; getItemDecorationAt throws when there is none, and the empty catch absorbs
        // that.
        try {
            if (recyclerView.getItemDecorationAt(0) != null) {
                recyclerView.removeItemDecorationAt(0);
            }
        } catch (Exception e) {
        }
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mBaseAdapter);
        recyclerView.setHasFixedSize(true);
        mBaseAdapter.setData(Arrays.asList(fileList));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens the search page; super still runs for every item, and its result
        // is returned.
        if (item.getItemId() == R.id.action_search) {
            beginSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    private void beginSearch() {
        AppPageDispatch.beginEmploySearchActivity(getBaseActivity());
    }
}
