/*
 * Fetches the list of position categories for EmployFilterListFragment and passes it to
 * respListData. The view gets null after an HTTP error, a failed response key or a network
 * failure. The response key is checked here rather than in a shared helper. A key matching 200
 * counts as success, and 401 or 101 counts as an invalid token. An invalid token shows the logout
 * dialog only while the user is logged in. Any other failing key shows the body's message as a
 * toast.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.StringLibUtils;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.PositionTypeListVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployFilterListAppointer extends BaseAppointer<EmployFilterListFragment> {

    public EmployFilterListAppointer(EmployFilterListFragment view) {
        super(view);
    }

    //获取职位分类
    public void getPositionType(){
        // The request takes no parameters and uses the fragment's token.
        Call<PositionTypeListVo> call = ServiceUtil.createService(APIService.class, view.getToken())
                .getPositionType();
        retrofitCallAdd(call);
        call.enqueue(new Callback<PositionTypeListVo>() {
            @Override
            public void onResponse(Call<PositionTypeListVo> call, Response<PositionTypeListVo> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                PositionTypeListVo result = response.body();
                // The body goes through the local key check before it reaches the view.
                if (isRespBodyFailed(result)) {
                    view.respListData(null);
                    return;
                }
                view.respListData(result);
            }

            @Override
            public void onFailure(Call<PositionTypeListVo> call, Throwable t) {
                // A network failure only passes null to the view, with no message.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
            }
        });
    }

    /**
     * Returns true for any key that does not match 200. For example, key 401 with a logged-in user
     * opens the logout dialog, while key 500 shows the body's message as a toast.
     */
    private boolean isRespBodyFailed(PositionTypeListVo respBody) {
        String key = respBody.getKey();
        if (!isSuccess(key)) {
            if (isTokenInvalid(key)) {
                if (AccountUtil.getInstance().hasLogin()) view.showLogoutDialog();
            } else view.showToast(respBody.getMessage());
            return true;
        }
        return false;
    }

    private boolean isSuccess(String key) {
        return StringLibUtils.equals(key, 200);
    }

    private boolean isTokenInvalid(String key) {
        return StringLibUtils.equals(key, 401) || StringLibUtils.equals(key, 101);
    }
}
