/*
 * Shows the paged company list inside a pull-to-refresh recycler and turns filter changes into new
 * requests. Refresh and load-more both store the page they are given in mPage, then ask
 * CompanyListSubAppointer for that page with the shared mCompanyFilterReq. When the reply arrives,
 * respListData reads mPage to choose between replacing the adapter data (page 1) and appending to
 * it. It compares the page length with mPageSize to decide whether more pages exist. The filter
 * setters change mCompanyFilterReq in place, so every later request, load-more included, carries
 * the new filter.
 */
package com.telvivo.jinxin.park.ui.company;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.CompanyFilterReq;
import com.telvivo.jinxin.park.model.network.resp.CompanyListVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class CompanyListSubFragment extends ParkBaseFragment {
    /**
     * Built with this fragment as its view. onDestroy forwards to it after the fragment's own
     * teardown.
     */
    private CompanyListSubAppointer appointer = new CompanyListSubAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The page last requested. respListData assumes it belongs to the reply being handled.
     */
    private int mPage;
    /**
     * Also the last-page threshold: any reply shorter than 30 items ends paging.
     */
    private int mPageSize = 30;
    private long mTime;
    private CompanyFilterReq mCompanyFilterReq = new CompanyFilterReq();

    public static CompanyListSubFragment newInstance() {
        return new CompanyListSubFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout is not attached here (attachToRoot is false). It is passed to the
        // base class as the container argument.
        return super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int padding = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Top and side padding are height_15dp, with no bottom padding. Turning off clipToPadding
        // lets rows scroll through the padded area instead of being cut at its edge.
        mRecyclerView.setPadding(padding, padding, padding, 0);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int currentPage) {
                // Both actions store the page before fetching, so respListData later knows whether
                // to replace the rows or append to them.
                mPage = currentPage;
                appointer.getCompanyList(mCompanyFilterReq, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int currentPage) {
                mPage = currentPage;
                appointer.getCompanyList(mCompanyFilterReq, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // 一个 LinearLayoutManager 管理每个Item
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }


    private void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(CompanyListSubFragment.this.getBaseActivity()).inflate(R.layout.item_company_line_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object obj) {
                                // The adapter is typed on Object, so each row item is cast to
                                // CompanyVo.
                                CompanyVo bean = (CompanyVo) obj;
                                String picture = bean.picture;
                                String logo = bean.logo;
                                ImageView view = (ImageView) holder.getView(R.id.img_pic);
                                // 优先显示logo，其次显示第一张图片
                                if (!TextUtils.isEmpty(logo)) {
                                    ImageDisplayUtil.displayImage(logo, view);
                                } else if (!TextUtils.isEmpty(picture)) {
                                    // Reached only when logo is empty. Only the first entry of the
                                    // split result is displayed.
                                    String[] split = F.splitPicture(picture);
                                    ImageDisplayUtil.displayImage(split[0], view);

                                } else {
                                    // With neither a logo nor a picture, the bundled default
                                    // company image is set.
                                    view.setImageResource(R.mipmap.pic_company_default);
                                }
                                // 公司名称
                                holder.setText(R.id.tv_title, bean.name);
                                // 行业
                                holder.setText(R.id.tv_industry_name, bean.industryName);
                                holder.setText(R.id.tv_room, bean.roomBuildingName);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // Looks up the row's item by adapter position and opens that
                                // company's home page with its id.
                                CompanyVo data = (CompanyVo) getData(position);
                                AppPageDispatch.beginCompanyHomePageActivity(CompanyListSubFragment.this.getContext(), data.id);
                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Each row gets only a bottom gap of height_15dp, the same size as the list's top
                // and side padding.
                int bottom = CompanyListSubFragment.this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                outRect.set(0, 0, 0, bottom);
            }

            // 根据不同的position，填入不同ItemViewType。
            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type, so a holder created
                // for one position is recycled only for that same position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh(); // 刷新-------加载数据
    }

    public void respListData(CompanyListVo result) {
        // endPage runs before the null check, so a failed request still ends the refresh or
        // load-more state.
        mRefreshRecyclerView.endPage();
        if (result == null) return;
        List<CompanyVo> list = result.list;


        // A null list on page 1 leaves the adapter untouched and the old rows stay on screen. On
        // any later page it means there is nothing more to load.
        if (list == null) {
            if (mPage == 1) {
                // 数据为空
                return;
            }
            // 没有更多数据
            mRefreshRecyclerView.showNoMore();
            return;
        }
        int size = list.size();
        // Page 1 replaces all data, so a refresh or filter change drops earlier pages. Later pages
        // append.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }

        // With mPageSize 30, a reply of 12 items is treated as the last page, while 30 items calls
        // showNextMore with the current page. A final page of exactly 30 still offers more; the
        // next reply, whether empty (size 0) or null, then reaches showNoMore.
        if (list.size() != mPageSize){
            // 最后一页
            mRefreshRecyclerView.showNoMore();
        } else {
            // 下一页
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Called after messages are marked read; it restarts the list through the swipe-refresh view,
     * as loadData does.
     */
    public void respUpdateMessageAllRead() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * The ids are stored as positionIds, which getCompanyList sends under that key.
     */
    public void setFilterIndustry(String ids) {
        mCompanyFilterReq.positionIds = ids;
        mRefreshRecyclerView.showSwipeRefresh();
    }
    public void setFilterBuild(String ids) {
        mCompanyFilterReq.buildingIds = ids;
        mRefreshRecyclerView.showSwipeRefresh();
    }
    /**
     * Overwrites all three filter fields, null values included, before a single refresh. keyword
     * keeps its previous value.
     */
    public void setFilterAll(String idsIndustry, String idBuild, String idsGuimo) {
        mCompanyFilterReq.positionIds = idsIndustry;
        mCompanyFilterReq.buildingIds = idBuild;
        mCompanyFilterReq.guimo = idsGuimo;
        mRefreshRecyclerView.showSwipeRefresh();
    }
}
