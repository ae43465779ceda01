/*
 * Shows a paged, pull-to-refresh list of job positions for the category id given to newInstance.
 * Refresh and load-more both store the requested page in mPage and ask the appointer for it.
 * respListData then replaces the rows for page 1 or appends them otherwise, and compares the count
 * with the page size to tell the list whether more pages exist. Each row shows the title, company,
 * a salary range in thousands, release time, welfare tags, a recommend badge and the logo, and a
 * tap opens the job's detail screen.
 */
package com.telvivo.jinxin.park.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CompanyPosiVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyPositionListVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FlowLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CompanyCategoryFragment extends ParkBaseFragment {

    private final CompanyCategoryAppointer appointer = new CompanyCategoryAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private String mId;

    public static CompanyCategoryFragment newInstance(String mId) {
        CompanyCategoryFragment fragment = new CompanyCategoryFragment();
        Bundle args = new Bundle();
        args.putString("id", mId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance;
        // creating it any other way fails here.
        mId = getArguments().getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);

        RecyclerView recyclerView = mRefreshRecyclerView.getRecyclerView();
        recyclerView.setBackgroundResource(R.color.white);
        int dimenpx =
                getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // 15dp padding on the left, top and right but not the bottom; with clipping off, rows
        // scroll through the padding instead of being cut at its edge.
        recyclerView.setPadding(dimenpx,dimenpx,dimenpx,0);
        recyclerView.setClipToPadding(false);

        // mPage must be set before the request because respListData reads it to choose between
        // replacing and appending; both actions send the same request.
        mRefreshRecyclerView.setRefreshAction(page -> {
            mPage = page;
            appointer.searchPositionByType(mId, page, mPageSize);
        });
        mRefreshRecyclerView.setLoadMoreAction(page -> {
            mPage = page;
            appointer.searchPositionByType(mId, page, mPageSize);
        });

        initAdapter();
        recyclerView.setAdapter(mBaseAdapter);
        recyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    private int mPage;
    /**
     * Also the paging threshold: only a page returning exactly 30 items keeps load-more available.
     */
    private final int mPageSize = 30;

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type, so RecyclerView only
                // recycles a holder for the same position it was built for.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_company_job_list_pad, parent, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        CompanyPosiVo companyPosiVo = (CompanyPosiVo) object;
                        holder.setText(R.id.tv_title, companyPosiVo.positionName);

                        holder.setText(R.id.tv_name_company, companyPosiVo.companyName);

                        String startS = companyPosiVo.salaryStart;    //最低月薪
                        String endS = companyPosiVo.salaryEnd;   //最高月薪

                        // A null or non-numeric salary, or both salaries zero, shows negotiable
                        // pay.
                        if (!DateUtil.isDoubleNumeric(startS) || !DateUtil.isDoubleNumeric(endS)
                                || (BigDecimal.ZERO.compareTo(new BigDecimal(startS)) == 0
                                && BigDecimal.ZERO.compareTo(new BigDecimal(endS)) == 0)) {
                            holder.setText(R.id.tv_money, "薪资面议");
                        } else {
                            // For example, salaries 8500 and 12000 show as 8.5k-12k/月.
                            holder.setText(R.id.tv_money, String.format("%s-%s/月", convert(startS), convert(endS)));
                        }
                        String createTime = companyPosiVo.createTime;
                        // An empty creation time leaves the time view unchanged.
                        if (!TextUtils.isEmpty(createTime))
                            holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.str2Date(createTime, "yyyy-MM-dd HH:mm:ss")));

                        FlowLayout flowLayout = holder.getView(R.id.fl_addview);
                        // Hidden when there are no welfare entries; setFullListContent then
                        // returns without clearing old tags, which stay invisible.
                        flowLayout.setVisibility(TextUtils.isEmpty(companyPosiVo.welfare) ? View.GONE : View.VISIBLE);
                        setFullListContent(flowLayout, companyPosiVo.welfare);

                        holder.getView(R.id.tv_recommend).setVisibility(
                                companyPosiVo.isRecommend == 1 ? View.VISIBLE : View.GONE
                        );

                        ImageDisplayUtil.displayImage(companyPosiVo.logo, holder.getView(R.id.cimg_head));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View itemView, int position) {
                        CompanyPosiVo item = (CompanyPosiVo) getData(position);
                        // 跳转到详情页面
                        AppPageDispatch.beginEmployJobDetailActivity(getContext(), item.id);
                    }
                });
            }
        };
    }

    /**
     * Splits a comma-separated welfare string into one tag view per entry, so A,B gives two tags.
     * Existing tags are removed first so that binding a row again doesn't duplicate them.
     */
    private void setFullListContent(FlowLayout flowContent, String fuliContent) {
        if (TextUtils.isEmpty(fuliContent)) {
            return;
        }
        String[] split = fuliContent.split(",");
        flowContent.removeAllViews();
        for (String s : split) {
            flowContent.addView(getViewListInfo(s));
        }
    }

    private View getViewListInfo(String title) {
        View inflate = View.inflate(getContext(), R.layout.item_textview_company_fuli_list_pad, null);
        inflate.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_title = Views.find(inflate, R.id.tv_title);
        tv_title.setText(title);
        return inflate;
    }

    public void respListData(CompanyPositionListVo result) {
        // Ends the refresh or load-more state first so the indicator stops even when the response
        // is null or has no list; in those cases the current rows are kept.
        mRefreshRecyclerView.endPage();
        if (result == null) {
            return;
        }
        List<CompanyPosiVo> list = result.list;
        if (list == null) {
            return;
        }

        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // A full page of 30 calls showNextMore with the current page, while any other count, such
        // as 12 or 0, shows that there are no more items.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Divides the salary by 1000, keeps two decimals rounded down and drops trailing zeros: 12345
     * becomes 12.34k and 10000 becomes 10k. s must be numeric, which the caller checks first.
     */
    private String convert(String s) {
        BigDecimal k = new BigDecimal("1000");
        BigDecimal bigDecimal = new BigDecimal(s).divide(k, 2, RoundingMode.DOWN);
        String s1 = bigDecimal.stripTrailingZeros().toPlainString() + "k";
        return s1;
    }

}
