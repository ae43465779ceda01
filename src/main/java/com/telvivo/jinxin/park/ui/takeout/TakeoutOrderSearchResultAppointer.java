/*
 * Fetches one page of the user's orders that match a keyword and passes the result to the results
 * fragment. Each call is registered with the base appointer while in flight and removed when it
 * completes. Responses for cancelled calls are dropped, so a screen that has been closed is not
 * updated.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.OrderListRespVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutOrderSearchResultAppointer extends BaseAppointer<TakeoutOrderSearchResultFragment>
{

	public TakeoutOrderSearchResultAppointer(TakeoutOrderSearchResultFragment view)
	{
		super(view);
	}

	public void user_search(String keywords, int page, final int pageSize) {
		// page and pageSize are sent as decimal strings, e.g. page 2 and size 10 become "2" and
		// "10".
		final Map<String, String> params = Datas.paramsOf("keyword", keywords,
				"page", page + "",
				"pageSize", pageSize + "");
		Call<ApiResponseBody<OrderListRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getOrderList(params);
		retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<OrderListRespVo>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<OrderListRespVo>> call, Response<ApiResponseBody<OrderListRespVo>> response)
			{
				if (call.isCanceled())
				{
					return;
				}
				retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// Every failure path calls respListData with null so the fragment can settle its
				// list state; an HTTP error also shows the response's status message.
				if (!response.isSuccessful())
				{
					view.showToast(response.message());
					view.respListData(null);
					return;
				}

				if (view.isRespBodyFailed(response.body())) {
					view.respListData(null);
					return;
				}

				view.respListData(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<OrderListRespVo>> call, Throwable t)
			{
				if (call.isCanceled())
				{
					return;
				}
				retrofitCallRemove(call);
				view.respListData(null);
				view.dismissProgress();
				view.inVisibleLoading();
			}
		});
	}
}
