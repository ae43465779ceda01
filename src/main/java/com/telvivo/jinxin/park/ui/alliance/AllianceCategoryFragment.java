/*
 * Shows one category of alliance entries as a paged, refreshable list; each row is a picture half
 * the screen width tall with a company name under it. The category id comes from the "id" argument
 * that newInstance sets. Both refresh and load-more store the page that RefreshRecyclerView hands
 * over in mPage and ask AllianceCategoryAppointer for that page. The appointer answers through
 * respListData, which reads the same mPage to choose between replacing and appending rows, so
 * mPage must still hold the page of the request being answered.
 */
package com.telvivo.jinxin.park.ui.alliance;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceRespVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AllianceCategoryFragment extends ParkBaseFragment {

    /**
     * Created eagerly with this fragment as its view; onDestroy forwards to the appointer's
     * onDestroy after the fragment's own.
     */
    private AllianceCategoryAppointer appointer = new AllianceCategoryAppointer(this);
    public static AllianceCategoryFragment newInstance(int id) {
        AllianceCategoryFragment fragment = new AllianceCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private List<ServiceAllianceVo> mHotList;
    private int mPage;
    /**
     * Rows asked for per page; respListData compares the size of each reply with this value to
     * decide whether more pages exist.
     */
    private int mPageSize = 30;
    private int mId;

    public AllianceCategoryFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments that newInstance sets; a fragment built with the bare
        // constructor has no arguments, and this call then fails.
        mId = getArguments().getInt("id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout is passed to the base class as the container, and the view the base
        // class returns is the one this method uses.
        view = super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View rootView) {


        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(R.color.white);
        int textSpacing = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Padding goes on the left, top and right but not the bottom; with clipToPadding off, rows
        // scroll through the padded area instead of being cut at its edge.
        mRecyclerView.setPadding(textSpacing, textSpacing, textSpacing, 0);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getServiceAlliance(mId, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getServiceAlliance(mId, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // The adapter's decoration, built from the getItemOffsets override below, adds the gap
        // under every row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {


            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_alliance_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ServiceAllianceVo serviceAllianceVo = (ServiceAllianceVo) item;
                        int screenWidth = DeviceUtil.getScreenWidth(getBaseActivity());
                        // The picture takes the full screen width and half of it as height, so a
                        // screen 1080 px wide gives a picture 1080 × 540.
                        holder.getView(R.id.img_pic).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / 2));
                        ImageDisplayUtil.displayImageFitxy(F.getPicturesFirst(serviceAllianceVo.picture), (ImageView) holder.getView(R.id.img_pic));
                        holder.setText(R.id.tv_title, serviceAllianceVo.companyName);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                        // The item is looked up by its adapter position, and its id opens the
                        // detail screen.
                        ServiceAllianceVo getData = (ServiceAllianceVo) getData(position);
                        AppPageDispatch.beginAllianceDetailActivity(getBaseActivity(), getData.id);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);

                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each item's id serves as its view type; getViewHolder ignores the type, so every
                // row inflates the same layout.
                return ((ServiceAllianceVo) getData().get(position)).id;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int textSpacing = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Only the bottom edge gets spacing, and it uses the same 15dp dimension as the
                // list padding.
                outRect.set(0, 0, 0, textSpacing);
            }
        };
    }

    public void respListData(ServiceAllianceRespVo listVo) {
        // endPage runs before any check, so the refresh or load-more state ends even when the
        // request failed and listVo is null.
        mRefreshRecyclerView.endPage();
        if (listVo == null)
            return;

        List<ServiceAllianceVo> data = listVo.list;

        // A first page with no list returns without clearing the rows already shown and without
        // changing the no-more state.
        if (data == null && mPage == 1) {
            return;
        }
        if (data == null) {
            data = new ArrayList<>();
        }

        int size = data.size();
        // Page 1 replaces the adapter data; any other page is appended to it.
        if (mPage == 1) {
            mBaseAdapter.setData(data);
        } else {
            mBaseAdapter.addItems(data);
        }

        // A full page points to another one: 30 rows give showNextMore(mPage), while 12 rows, or
        // the empty list that stands in for a missing later page, give showNoMore.
        if (data.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}
