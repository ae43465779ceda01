/*
 * Lists the user's recharge and refund records page by page and shows the account balance above
 * the list. The refresh and load-more actions both store the page number the widget supplies and
 * then call the same request. When a response arrives, page 1 replaces the adapter's data and
 * later pages append to it. A page holding fewer than mPageSize rows marks the end of the list.
 * Each row's sign and title are chosen from the record's type string.
 */
package com.telvivo.jinxin.park.ui.wallet;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseFragment;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.RechargeOrder;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeOrderFragment extends BaseFragment {
    private TextView tv_total;
    private RecyclerView rv_record;
    private RefreshRecyclerView rrv_record;

    /**
     * Rows are bound from RechargeOrder.ListBean items, and the response callback fills or extends
     * the list.
     */
    BaseAdapter<RechargeOrder.ListBean> adapter1;

    /**
     * Shared by both refresh actions and the response callback. The callback reads the value
     * current when the response arrives to decide between replacing and appending.
     */
    private int mPage = 1;
    /**
     * A full page of 10 rows allows another load. For example, 7 rows show the no-more state.
     */
    private int mPageSize = 10;

    public static RechargeOrderFragment newInstance() {
        return new RechargeOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_recharge_order, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        rrv_record = rootView.findViewById(R.id.rv_record);
        // The view with id rv_record is the refresh wrapper. The adapter and layout manager go on
        // the RecyclerView inside it.
        rv_record = rrv_record.getRecyclerView();
        tv_total = rootView.findViewById(R.id.tv_total);
        adapter1 = new BaseAdapter<RechargeOrder.ListBean>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_recharge_order, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        RechargeOrder.ListBean bean = (RechargeOrder.ListBean) data;
                        String rechargeFee = bean.rechargeFee;
                        String type = bean.type;
                        String sign ;
                        String title;
                        // Type "1" gives "+" with the personal-recharge title, and "2" gives "-"
                        // with the refund title. Any other value, including null, gives "+" with
                        // the company-recharge title. For example, type "2" with fee "30.00"
                        // displays "-30.00".
                        if ("1".equals(type)) {
                            sign = "+";
                            title = "个人充值";
                            rechargeFee = bean.rechargeFee;
                        } else if ("2".equals(type)) {
                            sign = "-";
                            title = "退款";
                            rechargeFee = bean.rechargeFee;
                        } else {
                            sign = "+";
                            title = "公司充值";
                            rechargeFee = bean.rechargeFee;
                        }
                        holder.setText(R.id.tv_title, title)
                                .setText(R.id.tv_sub_title, bean.createTime)
                                .setText(R.id.tv_amount, sign + rechargeFee);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                    }
                });
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every item gets only a right inset of height_8dp, with no top, bottom or left
                // spacing.
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type. getViewHolder ignores
                // the type and always inflates the same layout, but holders are not recycled
                // across positions.
                return position;
            }
        };
        rv_record.addItemDecoration(adapter1.getItemDecoration());
        rv_record.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        rv_record.setAdapter(adapter1);

        rrv_record.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh and load-more store the widget's page number here, then call the same
                // request.
                mPage = page;
                getDetail();
            }
        });
        rrv_record.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getDetail();
            }
        });


    }

    @Override
    public void loadData() {
        getDetail();
    }

    private void getDetail() {
        Map<String, String> map = Datas.paramsOf(
                "user_id", "" + AccountUtil.getInstance().getUserInfo().id
                , "page", "" + mPage
                , "pageSize", "" + mPageSize
        );

        Call<ApiResponseBody<RechargeOrder>> bodyCall = ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken()).user_getUserRechargeList(map);
        bodyCall.enqueue(new Callback<ApiResponseBody<RechargeOrder>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RechargeOrder>> call, Response<ApiResponseBody<RechargeOrder>> response) {
                // The loading state ends before any checks, so it stops whether the response
                // succeeds or not.
                rrv_record.endPage();
                if (!response.isSuccessful()) {
                    getBaseActivity().showToast(response.message());
                    return;
                }
                ApiResponseBody<RechargeOrder> body = response.body();
                RechargeOrder rechargeOrder = body.getResult();

                // A null list is treated as empty. On page 1 this clears the adapter, and since 0
                // is less than mPageSize, the no-more state is shown.
                List<RechargeOrder.ListBean> listBeans = rechargeOrder.list;
                if (listBeans == null) {
                    listBeans = new ArrayList<>();
                }
                // The balance string from the same response fills the total at the top on every
                // page.
                tv_total.setText(rechargeOrder.balance); //账户余额

                if (mPage == 1) {
                    adapter1.setData(listBeans);
                } else {
                    adapter1.addItems(listBeans);
                }
                if (listBeans.size() >= mPageSize) {
                    rrv_record.showNextMore();
                } else {
                    rrv_record.showNoMore();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RechargeOrder>> call, Throwable t) {
                // A failure only ends the loading state. Existing rows stay and no message is
                // shown.
                rrv_record.endPage();
            }
        });
    }

}
