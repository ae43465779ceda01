package com.telvivo.jinxin.park.ui.navigation;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.CategoryPdfVo;
import com.telvivo.jinxin.park.model.network.resp.MessageCntVo;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.model.network.resp.NoticeVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the first navigation tab. Each method sends one independent request and passes its
 * result to a matching fragment method. Banner, PDF category, module and notice requests all send
 * "position" "1".
 */
public class NaviTab1Appointer extends BaseAppointer<NaviTab1Fragment> {
    public NaviTab1Appointer(NaviTab1Fragment view) {
        super(view);
    }

    /**
     * Result goes to respBanner. A body failure leaves the banner as it was.
     */
    public void getBanner() {
        Map<String, String> map = Datas.paramsOf("position", "1");
        Call<ApiResponseBody<List<BannerVo>>> call = ServiceUtil
                .createService(APIService.class, view.getToken())
                .getBanner(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<BannerVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BannerVo>>> call, Response<ApiResponseBody<List<BannerVo>>> response) {
                // Returns before any view work once the call is canceled; the same rule holds in
                // every callback here.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                ((NaviTab1Fragment)view).respBanner(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BannerVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * This request is built without the token, unlike the others in this class.
     */
    public void getCategoryPdfListApp() {
        Map<String, String> map = Datas.paramsOf("position", "1");
        Call<ApiResponseBody<List<CategoryPdfVo>>> call = ServiceUtil
                .createService(APIService.class)
                .categoryPdfListApp(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<CategoryPdfVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CategoryPdfVo>>> call, Response<ApiResponseBody<List<CategoryPdfVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                ((NaviTab1Fragment)view).respCategoryPdf(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CategoryPdfVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Loads the modules for the user; the result goes to respModule.
     */
    public void user_getUserModule() {
        Map<String, String> map = Datas.paramsOf("position", "1");
        Call<ApiResponseBody<List<ModuleVo>>> call = ServiceUtil
                .createService(APIService.class, view.getToken())
                .user_getUserModule(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<ModuleVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ModuleVo>>> call, Response<ApiResponseBody<List<ModuleVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                ((NaviTab1Fragment)view).respModule(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ModuleVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Notices feed the marquee text through setMarqueeText.
     */
    public void getNotice() {
        Map<String, String> map = Datas.paramsOf("position", "1");
        Call<ApiResponseBody<List<NoticeVo>>> call = ServiceUtil
                .createService(APIService.class, view.getToken())
                .getNotice(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<NoticeVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<NoticeVo>>> call, Response<ApiResponseBody<List<NoticeVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                ((NaviTab1Fragment)view).setMarqueeText(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<NoticeVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Unlike the other requests, every outcome except cancellation reaches respListData. HTTP,
     * body and network failures all pass null, so the fragment hears back for each requested page.
     */
    public void getIndexNews(String keyword, int page, int pageSize) {
        Map<String, String> map = Datas.paramsOf("keyword", keyword, "page", ""+page, "pageSize", ""+pageSize);
        Call<ApiResponseBody<List<NewsVo>>> call = ServiceUtil
                .createService(APIService.class, view.getToken())
                .getIndexNews(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<NewsVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<NewsVo>>> call, Response<ApiResponseBody<List<NewsVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // On a response every status overlay is hidden. On a network failure only the
                // loading one is hidden.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    ((NaviTab1Fragment)view).respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    ((NaviTab1Fragment)view).respListData(null);
                    return;
                }
                ((NaviTab1Fragment)view).respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<NewsVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                ((NaviTab1Fragment)view).respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Unread-message badge. When logged out the count is set to 0 and no request is sent. This
     * request shows no progress and no toast on any path.
     */
    public void user_getNotReadMessageCnt() {
        if (!view.isLogin()) {
            this.view.setMsgCnt(0);
            return;
        }

        // The token is sent as a form parameter and is also passed to createService.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MessageCntVo>> call = ServiceUtil
                .createService(APIService.class, view.getToken())
                .user_getNotReadMessageCnt(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MessageCntVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MessageCntVo>> call, Response<ApiResponseBody<MessageCntVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // On an HTTP failure the previous count stays on screen.
                if (!response.isSuccessful()) {
                    return;
                }
                // Checks isSuccess directly rather than isRespBodyFailed, so a failed body leaves
                // the count unchanged without any message.
                if (!response.body().isSuccess()) {
                    return;
                }
                MessageCntVo result = response.body().getResult();
                // A null result also leaves the count as it was.
                if (result != null) {
                    view.setMsgCnt(result.cnt);
                }

            }
            @Override
            public void onFailure(Call<ApiResponseBody<MessageCntVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
            }
        });
    }
}
