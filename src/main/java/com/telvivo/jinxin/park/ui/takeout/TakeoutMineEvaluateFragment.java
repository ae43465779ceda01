/*
 * Shows a paged, pull-to-refresh list of order reviews fetched for the id passed in the host
 * activity's intent. The refresh and load-more actions both store the requested page in mPage and
 * then ask TakeoutMineEvaluateAppointer for that page. The reply comes back through respListData,
 * which reads mPage to choose between replacing and appending rows. Each row binds an EvaluateVo
 * and builds its own three-column image grid; tapping an image opens a photo viewer on that
 * review's pictures. The options menu adds a search action.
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
import android.widget.RatingBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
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

public class TakeoutMineEvaluateFragment extends ParkBaseFragment {

    /**
     * Built with a reference to this fragment and destroyed together with it in onDestroy.
     */
    private TakeoutMineEvaluateAppointer appointer = new TakeoutMineEvaluateAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Last requested page, written by the refresh and load-more actions just before each request
     * and read in respListData, where page 1 means the list is replaced.
     */
    private int mPage;
    /**
     * Expected size of a full page; a reply with any other row count ends paging.
     */
    private int mPageSize = 30;
    /**
     * Read once in onCreate and sent with every page request.
     */
    private int mId;

    public static TakeoutMineEvaluateFragment newInstance() {
        return new TakeoutMineEvaluateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must exist by this point; if its intent has no "key_id" extra, the
        // id is 0.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout goes to the base class as its container argument instead of being
        // returned directly.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int padding = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Padding is set on the left, top and right only, and clipToPadding is off, so rows scroll
        // through the padded area rather than being clipped at its edge.
        mRecyclerView.setPadding(padding, padding, padding, 0);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is recorded before the request so that respListData knows which page
                // the reply belongs to.
                mPage = page;
                appointer.user_getMyOrderComment(mId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getMyOrderComment(mId, mPage, mPageSize);
            }
        });
        // The adapter must exist before the next two lines, because the item decoration is taken
        // from it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // This decoration comes from the adapter, so its getItemOffsets below puts a 15dp gap
        // under each row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_takeout_comment_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Rows are typed as Object, so every item must be an EvaluateVo or this
                        // cast fails.
                        EvaluateVo evaluateVo = (EvaluateVo) data;
                        ImageDisplayUtil.displayImage(evaluateVo.userAvatar, (ImageView) holder.getView(R.id.cimg_head));
                        holder.setText(R.id.tv_nickname, evaluateVo.nickname);
                        RatingBar ratingBar = (RatingBar) holder.getView(R.id.rating_good);
                        // The rate is converted here for the bar and converted again below for the
                        // text label through F.getRatingBar.
                        ratingBar.setRating(DateUtil.isFloat(evaluateVo.rate));
                        holder.setText(R.id.tv_createtime, evaluateVo.createTime);
                        holder.setText(R.id.tv_content, evaluateVo.content);
                        // Visibility is set in both branches because holders are rebound;
                        // otherwise a reply shown for one review could stay on screen for another.
                        if (TextUtils.isEmpty(evaluateVo.replyContent)) {
                            holder.getView(R.id.tv_reply).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.tv_reply).setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_reply, "商家回复: " + evaluateVo.replyContent);
                        }
                        holder.setText(R.id.tv_rating, F.getRatingBar(DateUtil.isFloat(evaluateVo.rate)));
                        // F.splitPicture turns the picture field into an array; when the array is
                        // null or empty, setImageRecycle hides the grid.
                        setImageRecycle(((RecyclerView) holder.getView(R.id.rv_imgs)), F.splitPicture(evaluateVo.picture));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View view, int position) {
                        EvaluateVo data = (EvaluateVo) getData(position);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_yuding);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so a holder is only
                // ever rebound to the same position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Loading is started through the refresh widget rather than by calling the appointer here.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(BusinessCommentVo commentVo) {
        // endPage runs before the null checks, so the refresh or load-more state ends even when
        // the reply has no list.
        mRefreshRecyclerView.endPage();

        if (commentVo == null) return;
        List<EvaluateVo> data = commentVo.evaluateList;
        if (data == null) return;
        int size = data.size();
        // Page 1 comes from a refresh and replaces all rows; any later page is appended.
        if (mPage == 1) {
            mBaseAdapter.setData(data);
        } else {
            mBaseAdapter.addItems(data);
        }
        // Example: with mPageSize 30, a page of 30 rows offers the next page through
        // showNextMore(mPage), while 12 rows, or an empty list, shows that there is no more.
        if (data.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Fills one review's image grid. It hides the grid when there are no files; otherwise it
     * installs a fresh adapter, layout manager and spacing decoration on each bind.
     */
    public void setImageRecycle(RecyclerView picture, String[] fileList) {
        if (fileList == null || fileList.length == 0) {
            picture.setVisibility(View.GONE);
            return;
        }
        picture.setVisibility(View.VISIBLE);
        // A new adapter is built on each bind and captures this fileList, so taps always open the
        // current review's images.
        BaseAdapter mImageAdpter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dream_grid_image, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        String item = (String) data;
                        int adapterPosition = holder.getAdapterPosition();
                        ImageDisplayUtil.displayImage(item, (ImageView) holder.getView(R.id.fiv));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View view, int position) {
                        if (fileList != null && fileList.length > 0) {
                            // The array is copied into a list for the photo viewer, which opens at
                            // the tapped image's position.
                            List<String> mUrlList = new ArrayList<>();
                            for (String s : fileList) {
                                mUrlList.add(s);
                            }
                            AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), position, mUrlList);
                        }
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.fiv);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }
        };

        // Three columns laid out vertically.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 3,
                RecyclerView.VERTICAL, false);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(getContext(), 8), false);
        // Drop the decoration left from a previous bind of this recycled view
        try {
            // getItemDecorationAt throws IndexOutOfBoundsException when the view has no decoration
            // yet; the empty catch absorbs it so that the first bind still adds one.
            if (picture.getItemDecorationAt(0) != null) {
                picture.removeItemDecorationAt(0);
            }
        } catch (Exception e) {

        }
        picture.addItemDecoration(decoration);
        picture.setLayoutManager(layoutManager);
        picture.setAdapter(mImageAdpter);
        picture.setHasFixedSize(true);
        // The data is set only after the adapter is attached, and Arrays.asList wraps the same
        // array the click handler reads.
        mImageAdpter.setData(Arrays.asList(fileList));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any other item, and this one too, still returns the base class's result.
        if (id == R.id.action_search) {
            beginSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    private void beginSearch() {
        AppPageDispatch.beginEmploySearchActivity(getBaseActivity());
    }
}
