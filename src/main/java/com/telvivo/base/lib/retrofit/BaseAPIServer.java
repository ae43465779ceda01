/*
 * Retrofit service declaring the library's shared endpoints: verification code, password recovery,
 * push registration, logout and error-file upload. Form-encoded calls send each map entry as a
 * POST field, while the upload sends file parts plus named text parts.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.model.bean.UploadFileVo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Paths without a leading slash resolve under the Retrofit base URL's path. Those starting with
 * /app/ replace that path and resolve from the host root.
 */
public interface BaseAPIServer {


	/**获取验证码*/
	@FormUrlEncoded
	@POST("app_sendMobile.do")
	Call<ApiResponseBody> app_sendMobile(@FieldMap Map<String, String> params);


	/**忘记密码*/
	@FormUrlEncoded
	@POST("app_findPassword.do")
	Call<ApiResponseBody> app_findPassword(@FieldMap Map<String, String> params);


	/**校验验证码*/
	@FormUrlEncoded
	@POST("app_checkSendCode.do")
	Call<ApiResponseBody> app_checkSendCode(@FieldMap Map<String, String> params);



	/**推送通知*/
	@FormUrlEncoded
	@POST("user_up_umeng.do")
	Call<ApiResponseBody> user_up_umeng(@FieldMap Map<String, String> params);



	
	/**退出登录*/
	@FormUrlEncoded
	@POST("/app/app_logout")
	Call<ApiResponseBody> user_logout(@FieldMap Map<String, String> params);


	/**上传文件*/
	@Multipart
	@POST("/app/user/up_file_error")
	Call<ApiResponseBody<UploadFileVo>> up_file_error(@Part List<MultipartBody.Part> files , @PartMap Map<String, RequestBody> params);

}
