/*
 * Loads data for the company zone's main fragment: a banner list, industry and building lists
 * converted to FilterData options, and a mark-all-read request for type 1 messages. Every request
 * follows the same sequence: register the call and enqueue it. In either callback it returns early
 * if cancelled; otherwise it unregisters the call and hides progress and loading, and onResponse
 * then checks the HTTP status. Banners go straight to respBanner, while the two filter lists reach
 * the caller through its OnResponseCallback.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.bean.FilterData;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.BuildVo;
import com.telvivo.jinxin.park.model.network.resp.IndustryVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyMainAppointer extends BaseAppointer<CompanyMainFragment> {

    public CompanyMainAppointer(CompanyMainFragment view) {
        super(view);
    }

    /**
     * The position value 7 is sent as given. A network failure only hides the progress views, with
     * no toast and no call to respBanner.
     */
    public void getBanner() {
        Map<String, String> params = Datas.paramsOf(
                "position", "7"
        );
        Call<ApiResponseBody<List<BannerVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).getBanner(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<BannerVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BannerVo>>> call, Response<ApiResponseBody<List<BannerVo>>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                ((CompanyMainFragment) view).respBanner(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BannerVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * cb receives the converted list only when the status and body checks pass, the result is
     * non-null and cb itself is non-null. An empty result still delivers an empty list. On failure
     * cb is never called, so the caller gets no signal.
     */
    public void getIndustryList(OnResponseCallback cb) {
        Map<String, String> params = Datas.paramsOf(
                "position", "getIndustryList"
        );
        Call<ApiResponseBody<List<IndustryVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).getIndustryList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<IndustryVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<IndustryVo>>> call, Response<ApiResponseBody<List<IndustryVo>>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                List<IndustryVo> result = response.body().getResult();
                if (result != null) {
                    List<FilterData> industrySub = new ArrayList<>();
                    for (IndustryVo vo :
                            result) {
                        // Each IndustryVo becomes a FilterData built from its id and name, in
                        // server order.
                        industrySub.add(new FilterData(vo.id, vo.name));
                    }
                    if (cb != null) cb.onResponse(industrySub);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<IndustryVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }
    /**
     * Same flow as getIndustryList, except the options are keyed by buildingId instead of id.
     */
    public void getBuildList(OnResponseCallback cb) {
        Map<String, String> params = Datas.paramsOf(
                "position", "getBuildList"
        );
        Call<ApiResponseBody<List<BuildVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).getBuildList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<BuildVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BuildVo>>> call, Response<ApiResponseBody<List<BuildVo>>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                List<BuildVo> result = response.body().getResult();
                if (result != null) {
                    List<FilterData> buildSub = new ArrayList<>();
                    for (BuildVo vo :
                            result) {
                        buildSub.add(new FilterData(vo.buildingId, vo.name));
                    }
                    if (cb != null) cb.onResponse(buildSub);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BuildVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Unlike the list fragment's version, a successful reply triggers nothing further here. Only
     * an HTTP error status or a network failure is reported, by toast.
     */
    public void user_updateMessageAllRead() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
