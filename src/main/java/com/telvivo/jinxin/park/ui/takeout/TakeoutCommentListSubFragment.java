/*
 * Shows one business's customer reviews as a paged list with five filter tabs. The business comes
 * from the arguments set by newInstance. On each refresh or load-more action, its id, the selected
 * tab's commentType, the page number and the page size go to the appointer's getBusinessComment.
 * respListData takes a page of results: page 1 replaces the list and relabels the tabs and an
 * optional external radio button with counts, while later pages are appended. Each review row
 * binds avatar, name, rating, time, text, an optional merchant reply and a three-column grid of
 * picture thumbnails that opens a photo viewer when tapped.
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
import com.telvivo.jinxin.park.model.network.resp.BusinessInfoVo;
import com.telvivo.jinxin.park.model.network.resp.EvaluateVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TakeoutCommentListSubFragment extends ParkBaseFragment {

    private LoadRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Built with this fragment as its view; onDestroy forwards to it so the appointer is torn down
     * together with the fragment.
     */
    private TakeoutCommentListSubAppointer appointer = new TakeoutCommentListSubAppointer(this);

    private BusinessInfoVo mInfo;

    /**
     * Business id read in onCreate; every comment request is scoped to it.
     */
    private int mId;
    /**
     * Page of the latest request, set just before each call; respListData compares it with 1 to
     * choose between replacing the list and appending to it.
     */
    private int mPage;
    /**
     * Expected page size; a response holding exactly this many items means more may follow, and
     * any other count ends paging.
     */
    private int mPageSize = 30;

    /**
     * Stores the business under the "BusinessInfoVo" key, which onCreate reads back, so the
     * fragment must be built here or given equal arguments.
     */
    public static TakeoutCommentListSubFragment newInstance(BusinessInfoVo info) {
        TakeoutCommentListSubFragment fragment = new TakeoutCommentListSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BusinessInfoVo",info);
        fragment.setArguments(bundle);
        return fragment;
    }
    private long mTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment has no arguments or no business object under the key, since both
        // are dereferenced without a check.
        mInfo = (BusinessInfoVo) getArguments().getSerializable("BusinessInfoVo");
        mId = mInfo.id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_takeout_comment_list_sub, container,
                false);

        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.rrv_load_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Horizontal 15dp inset for the list; with clipping to padding turned off, child drawing
        // is not cut off at the padded edges.
        int padding = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setPadding(padding,0,padding,0);
        mRecyclerView.setClipToPadding(false);

        //设置刷新加载接口
        mRefreshRecyclerView.setRefreshAction(new LoadRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions record the page before requesting, so the response handler can tell
                // a fresh first page from a follow-up page.
                mPage = page;
                appointer.getBusinessComment(mId,commentType,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new LoadRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getBusinessComment(mId,commentType,mPage,mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        rb_one = Views.find(rootView,R.id.rb_one);
        rb_two = Views.find(rootView,R.id.rb_two);
        rb_three = Views.find(rootView,R.id.rb_three);
        rb_four = Views.find(rootView,R.id.rb_four);
        rb_five = Views.find(rootView,R.id.rb_five);
        group = Views.find(rootView,R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs map in order to commentType 0 to 4, labelled in respListData as all, good,
                // middling, bad and with pictures; an unknown id keeps the previous type.
                if(checkedId == R.id.rb_one){
                    commentType = 0;
                } else if(checkedId == R.id.rb_two){
                    commentType = 1;
                } else if(checkedId == R.id.rb_three){
                    commentType = 2;
                }else if(checkedId == R.id.rb_four){
                    commentType = 3;
                }else if(checkedId == R.id.rb_five){
                    commentType = 4;
                }
                // Switching tabs starts the list over with the new type instead of appending to
                // the old results.
                mRefreshRecyclerView.showRefresh();
            }
        });
        // Runs after the listener is attached, so if this tab was not already checked, the
        // listener fires, selects type 0 and starts a refresh.
        rb_one.setChecked(true);
    }
    private RadioGroup group;
    private RadioButton rb_one,rb_two,rb_three,rb_four,rb_five;
    /**
     * Filter sent with each request; stays 0 until a tab changes it.
     */
    private int commentType = 0;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Every review row, the last one included, gets a 15dp gap below it.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so a holder is only
                // reused for the same position and each new position inflates its own row.
                return position;
            }


            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_takeout_comment_list_pad, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                EvaluateVo evaluateVo = (EvaluateVo) item;
                                ImageDisplayUtil.displayImage(evaluateVo.userAvatar,(ImageView)holder.getView(R.id.cimg_head));
                                holder.setText(R.id.tv_nickname,evaluateVo.nickname);
                                RatingBar ratingBar = (RatingBar) holder.getView(R.id.rating_good);
                                ratingBar.setRating(DateUtil.isFloat(evaluateVo.rate));
                                holder.setText(R.id.tv_createtime,evaluateVo.createTime);
                                holder.setText(R.id.tv_content,evaluateVo.content);
                                // Visibility is set in both branches because a holder can be bound
                                // again with other data: no reply hides the line, and a reply
                                // shows it with a merchant-reply prefix.
                                if(TextUtils.isEmpty(evaluateVo.replyContent)){
                                    holder.getView(R.id.tv_reply).setVisibility(View.GONE);
                                } else {
                                    holder.getView(R.id.tv_reply).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tv_reply,"商家回复: " +evaluateVo.replyContent);
                                }
                                holder.setText(R.id.tv_rating,F.getRatingBar(DateUtil.isFloat(evaluateVo.rate)));
                                // Rebuilds this row's thumbnail grid from the split picture field;
                                // rows without pictures get the grid hidden.
                                setImageRecycle((RecyclerView) holder.getView(R.id.rv_imgs), F.splitPicture(evaluateVo.picture));
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                EvaluateVo data = (EvaluateVo) getData(position);
                            }
                        });
                //避免点击省略
                baseViewHolder.setItemChildViewClickListener(R.id.tv_yuding);
                return baseViewHolder;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showRefresh();
    }

    public void respListData(BusinessCommentVo listVo) {
        // Ends the pending load state first, so a null body or null list still clears the
        // indicator before returning.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<EvaluateVo> list = listVo.evaluateList;

        if (list == null) {
            return;
        }
        int size = list.size();
        // Counts on the tabs and the external label only change on page 1; later pages leave them
        // untouched.
        if (mPage == 1) {
            // The external radio button is optional and set through setRadioButton; without it
            // only the tabs are relabelled.
            if(mRadioButton != null){
                mRadioButton.setText(String.format("评价(%s)", listVo.allCnt + ""));
            }
            rb_one.setText("全部 " +listVo.allCnt);
            rb_two.setText("好评 " +listVo.goodCnt);
            rb_three.setText("中评 " +listVo.middleCnt);
            rb_four.setText("差评 " +listVo.badCnt);
            rb_five.setText("有图 " +listVo.pictureCnt);
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // Example: with a page size of 30, a page of 30 items calls showNextMore(page) so loading
        // can continue, while 12 or 0 items call showNoMore. A total that is an exact multiple of
        // 30 needs one more, shorter page before paging stops.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
    private RadioButton mRadioButton;

    /**
     * Lets a parent supply a label outside this fragment, which respListData fills with the total
     * review count on each first page.
     */
    public void setRadioButton(RadioButton rb){
        mRadioButton = rb;
    }
    /*
     * 设置图片展示的Recycle
     */
    public void setImageRecycle(RecyclerView recycle, final String[] fileList) {
        if (fileList == null || fileList.length == 0) {
            recycle.setVisibility(View.GONE);
            return;
        }
        recycle.setVisibility(View.VISIBLE);
        BaseAdapter baseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_dream_grid_image, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                String url = (String) item;
                                int position = holder.getAdapterPosition();
                                ImageDisplayUtil.displayImage(url,
                                        (ImageView) holder.getView(R.id.fiv)
                                        );
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // Copies the row's URLs into a list for the viewer; the tapped
                                // position indexes into that same list.
                                if (fileList != null && fileList.length > 0) {
                                    List<String> pictureItemList = new ArrayList<>();
                                    for (String matPictureImgVo : fileList) {
                                        pictureItemList.add(matPictureImgVo);
                                    }
                                    AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), position, pictureItemList);
                                }
                            }
                        });
                //避免点击省略
                baseViewHolder.setItemChildViewClickListener(R.id.fiv);
                return baseViewHolder;
            }
        };

        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        int spanCount = 3; // 3 columns
        int spacing = ScreenUtils.dip2px(getContext(), 8);
        boolean includeEdge = false;
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        // The same grid view is filled again whenever its row is rebound, so the earlier spacing
        // decoration is removed first to keep gaps from stacking. The exception thrown when no
        // decoration exists yet is ignored.
        try {
            if (recycle.getItemDecorationAt(0) != null) {
                recycle.removeItemDecorationAt(0);
            }
        } catch (Exception e) {

        }
        recycle.addItemDecoration(decoration);
        recycle.setLayoutManager(manager);
        recycle.setAdapter(baseAdapter);
        recycle.setHasFixedSize(true);
        // Data is set last, after the decoration, layout manager and adapter are attached.
        baseAdapter.setData(Arrays.asList(fileList));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The search item starts the search screen through AppPageDispatch; the result still
            // comes from the superclass call.
            case R.id.action_search:
                beginSearch();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void beginSearch() {
        AppPageDispatch.beginEmploySearchActivity(getBaseActivity());
    }
}
