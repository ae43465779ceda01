/*
 * Issues the network requests behind one shop's detail screen and routes each reply back into its
 * fragment view. Every method builds a string parameter map and creates the API service with the
 * view's token. It registers the call with the base class before enqueueing it. On completion it
 * drops replies for cancelled calls, unregisters the call, then shows failures as toasts or hands
 * the result to the view or to an optional callback. The cart list fetch also totals quantity and
 * price and pushes both to the view.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessInfoVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutMacketDetailAppointer extends BaseAppointer<TakeoutMacketDetailFragment> {
	public TakeoutMacketDetailAppointer(TakeoutMacketDetailFragment view) {
		super(view);
	}

	/**
	 * Shows the loading state first, and every finished reply hides all state views before showing
	 * the shop info, the empty state or a message.
	 */
	public void user_getBusinessInfo(final int id) {
		view.visibleLoading();
		Map<String, String> params = Datas.paramsOf("id", id + "");
		Call<ApiResponseBody<BusinessInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getBusinessInfo(params);
		retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<BusinessInfoVo>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<BusinessInfoVo>> call, Response<ApiResponseBody<BusinessInfoVo>> response) {
				// A cancelled call returns before touching the view or unregistering, so nothing
				// more runs for a call its owner has cancelled.
				if (call.isCanceled()) return;
				retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// An HTTP success whose body the view rejects falls back to the empty state; the
				// shop info is passed on only when both checks pass.
				if (view.isRespBodyFailed(response.body())) {
					view.visibleEmpty();
					return;
				}
				view.respBusinessInfo(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<BusinessInfoVo>> call, Throwable t) {
				if (call.isCanceled()) return;
				retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.visibleEmpty();
				ApiException mApiException = ExceptionHandle.handleException(t);
				view.showToastCustomWrong(mApiException.getMessage());
			}
		});
	}

	/**
	 * Fetches the cart lines for the shop. On a successful reply it hands the raw list to the
	 * callback if one is given, then refreshes the cart totals on the view.
	 */
	public void updateGoodsCartData(final int businessId, final OnResponseCallback callback) {
		Map<String, String> params = Datas.paramsOf("businessId", businessId + "");
		Call<ApiResponseBody<List<GoodsCartVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).goodsCartList(params);
		retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<List<GoodsCartVo>>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<List<GoodsCartVo>>> call, Response<ApiResponseBody<List<GoodsCartVo>>> response) {
				if (call.isCanceled()) return;
				retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				if (view.isRespBodyFailed(response.body())) {
					return;
				}
				List<GoodsCartVo> list = response.body().getResult();
				// Totals start at zero, so a null or empty list yields count 0 and price 0, which
				// the view shows as an empty cart. For example, lines of price 2.5 × buyCnt 2 and
				// price 4 × buyCnt 1 give count 3 and price 9.0.
				float price = 0;
				int count = 0;
				if (list != null && list.size() > 0) {
					for (GoodsCartVo bean : list) {
						count += bean.buyCnt;
						price += bean.price * bean.buyCnt;
					}
				}
				// The callback runs before the totals are set and receives the list even when it
				// is null.
				if (callback != null) {
					callback.onResponse(list);
				}
				view.setCartNumPrice(count, price);
			}

			@Override
			public void onFailure(Call<ApiResponseBody<List<GoodsCartVo>>> call, Throwable t) {
				if (call.isCanceled()) return;
				retrofitCallRemove(call);
				ApiException mApiException = ExceptionHandle.handleException(t);
				view.showToast(mApiException.getMessage());

			}
		});
	}

	/**
	 * 加购/减购
	 *
	 * @param businessId 商家ID
	 * @param bean       GoodsCartVo
	 */
	public void updateGoodsCart(final int businessId, final int type, final GoodsCartVo bean, final OnResponseCallback callback) {
		view.showProgress();
		// buyCnt is fixed at one, so each call changes one goods and sku pair by a single unit;
		// type is sent unchanged.
		Map<String, String> params = Datas.paramsOf("businessId", businessId + "", "type", type + "", "goodsId", bean.goodsId + "", "skuId", bean.skuId + "", "buyCnt", 1 + "");
		Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).updateGoodsCart(params);
		retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody>() {
			@Override
			public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
				if (call.isCanceled()) return;
				retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				if (view.isRespBodyFailed(response.body())) {
					return;
				}
				// On success the callback gets back the same type and bean it was given, so the
				// caller can adjust that line locally without fetching the cart again.
				if (callback != null) {
					callback.onResponse(type, bean);
				}
			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable t) {
				if (call.isCanceled()) return;
				retrofitCallRemove(call);
				view.dismissProgress();
				ApiException mApiException = ExceptionHandle.handleException(t);
				view.showToast(mApiException.getMessage());

			}
		});
	}

	/**
	 * 清空购物车
	 */
	public void clearGoodsCart(int businessId, final OnResponseCallback callback) {
		view.showProgress();
		Map<String, String> params = Datas.paramsOf("businessId", businessId + "");
		Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).clearGoodsCart(params);
		retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody>() {
			@Override
			public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
				if (call.isCanceled()) return;
				retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				if (view.isRespBodyFailed(response.body())) {
					return;
				}
				if (callback != null) {
					// The empty string carries no data and only signals that the server accepted
					// the clear.
					callback.onResponse("");
				}
			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable t) {
				if (call.isCanceled()) return;
				retrofitCallRemove(call);
				view.dismissProgress();
				ApiException mApiException = ExceptionHandle.handleException(t);
				view.showToast(mApiException.getMessage());

			}
		});
	}
}
