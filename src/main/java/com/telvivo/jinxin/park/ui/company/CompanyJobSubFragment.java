/*
 * Lists a company's open positions in a paged RecyclerView, with a header row for the company's
 * benefits and work hours. Refresh and load-more both store the requested page and ask
 * CompanyJobSubAppointer for it; respListData then replaces the list on page 1, putting a
 * placeholder header at index 0, or appends on later pages, and uses the page size to decide
 * whether more pages exist. Rows show welfare strings as comma-split tags in a FlowLayout and
 * salaries in thousands.
 */
package com.telvivo.jinxin.park.ui.company;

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

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CompanyInfoVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyPosiVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyPositionListVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FlowLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
* 企业招聘子类
*/

public class CompanyJobSubFragment extends ParkBaseFragment {
    
    private CompanyJobSubAppointer appointer = new CompanyJobSubAppointer(this);

    public static CompanyJobSubFragment newInstance(CompanyInfoVo companyInfoVo) {
        CompanyJobSubFragment fragment = new CompanyJobSubFragment();
        Bundle bundle= new Bundle();
        bundle.putSerializable("CompanyInfoVo",companyInfoVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The appointer's own teardown runs after the fragment's.
        appointer.onDestroy();
    }

    private CompanyInfoVo mCompanyInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mCompanyInfo = (CompanyInfoVo) arguments.getSerializable("CompanyInfoVo");
        // mId is copied once here and sent with every page request, so the arguments must hold the
        // record as newInstance puts it.
        mId=mCompanyInfo.id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_company_job_sub, container, false), savedInstanceState);
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * A reply with fewer than 30 items is treated as the last page.
     */
    private int mPageSize = 30;
    /**
     * Holds the page of the latest request; respListData reads it to choose between replacing and
     * appending, so it is set before each request goes out.
     */
    private int mPage;
    private int mId;

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // With clipToPadding off, rows can draw into the list's padding area while scrolling.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions share one path and differ only in the page number the widget passes
                // in.
                mPage = page;
                appointer.getCompanyPosition(mId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getCompanyPosition(mId, mPage, mPageSize);
            }
        });
        // The adapter must exist before it is attached and its decoration is added.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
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
                BaseViewHolder mBaseViewHolder;
                // View type 0 belongs only to position 0, the placeholder inserted on page 1, so
                // this holder renders the header from mCompanyInfo and ignores its data.
                if (viewType == 0) {
                    mBaseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_company_job_head, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object data) {
                                    View ll_fuli = holder.getView(R.id.ll_fuli);
                                    // The benefits block hides when the company has no welfare
                                    // text, and setFuliContent then returns early as well.
                                    ll_fuli.setVisibility(TextUtils.isEmpty(mCompanyInfo.welfare)?View.GONE:View.VISIBLE);
                                    FlowLayout flowLayout= (FlowLayout) holder.getView(R.id.fl_addview);
                                    setFuliContent(flowLayout);
                                    holder.setText(R.id.tv_worktime,mCompanyInfo.workTime);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {

                                }
                            }
                    );
                    mBaseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    mBaseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_company_job_list_pad, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object data) {
                                    // Every non-zero position holds a CompanyPosiVo from the
                                    // server list.
                                    CompanyPosiVo companyPosiVo = (CompanyPosiVo) data;
                                    holder.setText(R.id.tv_title, companyPosiVo.positionName);
                                    holder.setText(R.id.tv_name_company, companyPosiVo.companyName);
                                    String salaryStart = companyPosiVo.salaryStart;
                                    String salaryEnd = companyPosiVo.salaryEnd;
                                    // compareTo treats "0" and "0.00" alike. When both ends are
                                    // zero, the salary shows as negotiable. A null or non-numeric
                                    // end also shows as negotiable.
                                    if (!DateUtil.isDoubleNumeric(salaryStart) || !DateUtil.isDoubleNumeric(salaryEnd)
                                            || (BigDecimal.ZERO.compareTo(new BigDecimal(salaryStart)) == 0 && BigDecimal.ZERO.compareTo(new BigDecimal(salaryEnd)) == 0)) {
                                        holder.setText(R.id.tv_money, "薪资面议");
                                    } else {
                                        // Both ends go through convert, so "8500" and "12000" show
                                        // as 8.5k-12k/月.
                                        holder.setText(R.id.tv_money, String.format("%s-%s/月", convert(salaryStart), convert(salaryEnd)));
                                    }
                                    // With no createTime the time text is left as it was;
                                    // otherwise the string must match yyyy-MM-dd HH:mm:ss to be
                                    // parsed.
                                    if (!TextUtils.isEmpty(companyPosiVo.createTime)) {
                                        holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.str2Date(companyPosiVo.createTime, "yyyy-MM-dd HH:mm:ss")));
                                    }
                                    FlowLayout flowLayout= (FlowLayout) holder.getView(R.id.fl_addview);
                                    // Here the tag container itself is hidden when the position
                                    // has no welfare.
                                    View ll_fuli = flowLayout;
                                    ll_fuli.setVisibility(TextUtils.isEmpty(companyPosiVo.welfare)?View.GONE:View.VISIBLE);
                                    setFuliListContent(flowLayout,companyPosiVo.welfare);
                                    View tv_recommend= holder.getView(R.id.tv_recommend);
                                    // Only an isRecommend of 1 shows the recommend badge.
                                    tv_recommend.setVisibility(companyPosiVo.isRecommend==1?View.VISIBLE:View.GONE);
                                    ImageDisplayUtil.displayImage(companyPosiVo.logo, (ImageView) holder.getView(R.id.cimg_head));
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {
                                    // The clicked position's id opens the job detail page;
                                    // position 0 never gets here because it uses the header
                                    // holder.
                                    CompanyPosiVo companyPosiVo = (CompanyPosiVo) getData(position);
                                    AppPageDispatch.beginEmployJobDetailActivity(getContext(),companyPosiVo.id);
                                }
                            }
                    );
                    mBaseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                }
                return mBaseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int height=getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Every row gets zero offsets, so the decoration adds no spacing.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives position 0 its own header type, and every other
                // position falls to the list branch in getViewHolder.
                return position;
            }
        };
    }

    public void respListData(CompanyPositionListVo companyPositionListVo) {
        // endPage runs before any check, so a null reply still ends the widget's current page
        // request.
        mRefreshRecyclerView.endPage();
        if (companyPositionListVo == null) {
            return;
        }
        List<CompanyPosiVo> list = companyPositionListVo.list;
        if (list == null) {
            return;
        }

        // The size is read before the header placeholder is added, so only server items count
        // against mPageSize: 30 items on page 1 give showNextMore(1), and 12 items give
        // showNoMore.
        int size = list.size();
        if (mPage == 1) {
            // The placeholder goes into the server's own list object, which then becomes the
            // adapter's data.
            list.add(0,new CompanyPosiVo());
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        if (size != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void setFuliContent(FlowLayout ll_addview) {
        String welfare = mCompanyInfo.welfare;
        if(TextUtils.isEmpty(welfare)){
            return;
        }
        // Each comma-separated item becomes one tag, so "meals,bonus" gives two tags; old tags are
        // cleared only after the empty check passes.
        String[] fuli = welfare.split(",");
        ll_addview.removeAllViews();
        for(String item:fuli){
            ll_addview.addView(getViewInfo(item));
        }
    }

    private View getViewInfo(String name) {
        View view = View.inflate(getContext(), R.layout.item_textview_company_fuli_pad, null);
        // FlowLayout gets its own LayoutParams, with both sides wrapping the tag text.
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,FlowLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        TextView tv_company_left= (TextView) Views.find(view,R.id.tv_title);
        tv_company_left.setText(name);
        return view;
    }

    /**
     * Works like setFuliContent but takes a row's welfare string and builds tags with the list tag
     * layout.
     */
    public void setFuliListContent(FlowLayout ll_addview,String info) {
        if(TextUtils.isEmpty(info)){
            return;
        }
        String[] fuli = info.split(",");
        ll_addview.removeAllViews();
        for(String item:fuli){
            ll_addview.addView(getViewListInfo(item));
        }
    }

    private View getViewListInfo(String name) {
        // Uses the list-row tag layout, while getViewInfo uses the header one.
        View view = View.inflate(getContext(), R.layout.item_textview_company_fuli_list_pad, null);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,FlowLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        TextView tv_company_left= (TextView) Views.find(view,R.id.tv_title);
        tv_company_left.setText(name);
        return view;
    }

    private String convert(String salary) {
        // The string must parse as a BigDecimal; the caller only reaches this after both ends pass
        // isDoubleNumeric.
        BigDecimal bigDecimal = new BigDecimal(salary);
        // Divides by 1000 keeping two decimals and dropping further digits, then strips trailing
        // zeros: "12345" gives 12.34k, and "10000" gives 10.00, which prints as 10k.
        BigDecimal devide = bigDecimal.divide(new BigDecimal("1000"), 2, RoundingMode.DOWN);
        String str = devide.stripTrailingZeros().toPlainString();
        return str+"k";
    }
}
