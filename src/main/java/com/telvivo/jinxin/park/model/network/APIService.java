/*
 * Declares the HTTP endpoints the app calls on its backend, as a Retrofit service interface whose
 * methods have no bodies. A Retrofit instance generates the implementation. Each method returns a
 * Call that sends one request when it is executed or enqueued, and the response JSON is parsed
 * into the declared type, in most cases an ApiResponseBody wrapping a bean from the resp package.
 * Parameters travel in one of three ways: form fields through FieldMap on FormUrlEncoded POSTs,
 * URL query parameters through QueryMap on GETs, or a caller-built RequestBody on the two client
 * POSTs that use Body. The interface holds no state, and each call is independent of the others.
 */
package com.telvivo.jinxin.park.model.network;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.jinxin.park.model.bean.RechargeDetail;
import com.telvivo.jinxin.park.model.bean.RechargeOrder;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.ApplyListVo;
import com.telvivo.jinxin.park.model.network.resp.ApplyVo;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.BaseInfoVo;
import com.telvivo.jinxin.park.model.network.resp.BuildVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessCheckInfoVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessCheckListVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessCommentVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessInfoVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessListRespVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveListRespVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveSettingVo;
import com.telvivo.jinxin.park.model.network.resp.CarVipVo;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.telvivo.jinxin.park.model.network.resp.CardOrderVo;
import com.telvivo.jinxin.park.model.network.resp.CategoryListVo;
import com.telvivo.jinxin.park.model.network.resp.CategoryPdfVo;
import com.telvivo.jinxin.park.model.network.resp.Comment2Vo;
import com.telvivo.jinxin.park.model.network.resp.CommentVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyAuthenticateInfoVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyInfoVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyListVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyPositionListVo;
import com.telvivo.jinxin.park.model.network.resp.DepartmentListVo;
import com.telvivo.jinxin.park.model.network.resp.EvaluateVo;
import com.telvivo.jinxin.park.model.network.resp.ForInquiriesAppVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsCategoryVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsInfoVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsRespVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsVo;
import com.telvivo.jinxin.park.model.network.resp.HKCarBillVo;
import com.telvivo.jinxin.park.model.network.resp.IndustryVo;
import com.telvivo.jinxin.park.model.network.resp.LoginThirdVo;
import com.telvivo.jinxin.park.model.network.resp.LoginTokenVo;
import com.telvivo.jinxin.park.model.network.resp.MessageCntVo;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.model.network.resp.MsgMoreRespVo;
import com.telvivo.jinxin.park.model.network.resp.MyParkRecordListVo;
import com.telvivo.jinxin.park.model.network.resp.News2MoreVo;
import com.telvivo.jinxin.park.model.network.resp.NewsCategoryVo;
import com.telvivo.jinxin.park.model.network.resp.NewsCommentList2Vo;
import com.telvivo.jinxin.park.model.network.resp.NewsCommentListVo;
import com.telvivo.jinxin.park.model.network.resp.NewsMoreVo;
import com.telvivo.jinxin.park.model.network.resp.NewsReplyList2Vo;
import com.telvivo.jinxin.park.model.network.resp.NewsReplyListVo;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.model.network.resp.NoticeVo;
import com.telvivo.jinxin.park.model.network.resp.OrderInfoVo;
import com.telvivo.jinxin.park.model.network.resp.OrderInterveneVo;
import com.telvivo.jinxin.park.model.network.resp.OrderListRespVo;
import com.telvivo.jinxin.park.model.network.resp.OrderSaleServiceVo;
import com.telvivo.jinxin.park.model.network.resp.OtherPayInfo;
import com.telvivo.jinxin.park.model.network.resp.OtherPayResult;
import com.telvivo.jinxin.park.model.network.resp.PositionInfoVo;
import com.telvivo.jinxin.park.model.network.resp.PositionTypeListVo;
import com.telvivo.jinxin.park.model.network.resp.QueryRightCardListVo;
import com.telvivo.jinxin.park.model.network.resp.RepairApplyListVo;
import com.telvivo.jinxin.park.model.network.resp.RepairApplyVo;
import com.telvivo.jinxin.park.model.network.resp.Reply2Vo;
import com.telvivo.jinxin.park.model.network.resp.ReplyVo;
import com.telvivo.jinxin.park.model.network.resp.ReportTypeVo;
import com.telvivo.jinxin.park.model.network.resp.RoomVo;
import com.telvivo.jinxin.park.model.network.resp.ScoreListVo;
import com.telvivo.jinxin.park.model.network.resp.SearchPositionVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceProductRespVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceProductVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceRespVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceVo;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentRespVo;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentVo;
import com.telvivo.jinxin.park.model.network.resp.SystemParameterVo;
import com.telvivo.jinxin.park.model.network.resp.TakeoutRespVo;
import com.telvivo.jinxin.park.model.network.resp.UnionTypeVo;
import com.telvivo.jinxin.park.model.network.resp.UseElectricInfo;
import com.telvivo.jinxin.park.model.network.resp.UserElectricInfo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.model.network.resp.UserMsgVo;
import com.telvivo.jinxin.park.model.network.resp.UserOneCardTradeInfoVo;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;
import com.telvivo.jinxin.park.model.network.resp.UserRecord;
import com.telvivo.jinxin.park.model.network.resp.UserRoom;
import com.telvivo.jinxin.park.model.network.resp.UserRoomVo;
import com.telvivo.jinxin.park.model.network.resp.VersionVo;
import com.telvivo.jinxin.park.model.sku.SkuVO;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL carries. Moving the API under a different prefix therefore
 * means editing these strings. A Call runs only once, so a retry needs clone(). Retrofit fails a
 * call with IllegalArgumentException when given a null FieldMap or QueryMap, or null keys or
 * values inside one. getPositionType is the only method that takes no parameters and whose result
 * is not wrapped in ApiResponseBody. The /jx/app/user_userRoomList path is declared twice, parsed
 * into UserRoom and into UserRoomVo.
 */
public interface APIService {

    //发送验证码
    @FormUrlEncoded
    @POST("/jx/app/app_sendVerificationCode")
    Call<ApiResponseBody> app_sendVerificationCode(@FieldMap Map<String, String> params);


    //验证码检测是否正确
    @FormUrlEncoded
    @POST("/jx/app/app_validateCode")
    Call<ApiResponseBody> app_validateCode(@FieldMap Map<String, String> params);

    //app验证码登录
    @FormUrlEncoded
    @POST("/jx/app/app_loginByCode")
    Call<ApiResponseBody<LoginTokenVo>> app_loginByCode(@FieldMap Map<String, String> params);

    //app忘记密码
    @FormUrlEncoded
    @POST("/jx/app/app_forgetPassword")
    Call<ApiResponseBody<LoginTokenVo>> app_forgetPassword(@FieldMap Map<String, String> params);

    //app帐号密码登录
    @FormUrlEncoded
    @POST("/jx/app/app_loginByPassword")
    Call<ApiResponseBody<LoginTokenVo>> app_loginByPassword(@FieldMap Map<String, String> params);


    //更改手机号
    @FormUrlEncoded
    @POST("/jx/app/user_changePhone")
    Call<ApiResponseBody> user_changePhone(@FieldMap Map<String, String> params);

    //app第三方登录
    @FormUrlEncoded
    @POST("/jx/app/app_thirdLogin")
    Call<ApiResponseBody<LoginThirdVo>> app_thirdLogin(@FieldMap Map<String, String> params);

    //第三方登录绑定手机号
    @FormUrlEncoded
    @POST("/jx/app/app_thirdLoginBindPhone")
    Call<ApiResponseBody<LoginTokenVo>> app_thirdLoginBindPhone(@FieldMap Map<String, String> params);

    //解绑第三方
    @FormUrlEncoded
    @POST("/jx/app/user_unbindThree")
    Call<ApiResponseBody> user_unbindThree(@FieldMap Map<String, String> params);

    //绑定第三方
    @FormUrlEncoded
    @POST("/jx/app/user_bindThreeAccount")
    Call<ApiResponseBody> user_bindThreeAccount(@FieldMap Map<String, String> params);

    //获取版本信息
    @GET("/jx/app/getVersion")
    Call<ApiResponseBody<VersionVo>> get_version(@QueryMap Map<String, String> params);

    //获取个人信息
    @FormUrlEncoded
    @POST("/jx/app/user_getUserInfo")
    Call<ApiResponseBody<UserInfoVo>> user_getUserInfo(@FieldMap Map<String, String> params);

    //获取积分列表
    @FormUrlEncoded
    @POST("/jx/app/user_getScoreList")
    Call<ApiResponseBody<ScoreListVo>> user_getScoreList(@FieldMap Map<String, String> params);

    //获取消息数量
    @GET("/jx/app/user_getNotReadMessageCnt")
    Call<ApiResponseBody<MessageCntVo>> user_getNotReadMessageCnt(@QueryMap Map<String, String> params);

    //获取查询选择模块
    @GET("/jx/app/getModule")
    Call<ApiResponseBody<List<ModuleVo>>> getModule(@QueryMap Map<String, String> params);

    //获取用户模块
    @GET("/jx/app/user_getUserModule")
    Call<ApiResponseBody<List<ModuleVo>>> user_getUserModule(@QueryMap Map<String, String> params);

    //获取轮播图
    @GET("/jx/app/getBanner")
    Call<ApiResponseBody<List<BannerVo>>> getBanner(@QueryMap Map<String, String> params);

    //获取通知公告
    @GET("/jx/app/getNotice")
    Call<ApiResponseBody<List<NoticeVo>>> getNotice(@QueryMap Map<String, String> params);

    //获取个人房间
    @FormUrlEncoded
    @POST("/jx/app/user_userRoomList")
    Call<ApiResponseBody<List<UserRoom>>> userRoomList(@FieldMap Map<String, String> params);

    //获取资讯分类
    @GET("/jx/app/getNewsCategory")
    Call<ApiResponseBody<List<NewsCategoryVo>>> getNewsCategory(@QueryMap Map<String, String> params);

    //获取资讯分页详情
    @FormUrlEncoded
    @POST("/jx/app/getNewsMore")
    Call<ApiResponseBody<NewsMoreVo>> getNewsMore(@FieldMap Map<String, String> params);

    //获取资讯分页详情app
    @GET("/jx/app/selectListApp")
    Call<ApiResponseBody<News2MoreVo>> selectListApp(@QueryMap Map<String, String> params);

    //获取系统参数
    @GET("/jx/app/getSystemParameterSetting")
    Call<ApiResponseBody<SystemParameterVo>> getSystemParameterSetting(@QueryMap Map<String, String> params);

    //帮助中心分类列表
    @GET("/jx/app/getUnionType")
    Call<ApiResponseBody<List<UnionTypeVo>>> getUnionType(@QueryMap Map<String, String> params);

    //帮助中心分页列表
    @FormUrlEncoded
    @POST("/jx/app/getServiceAlliance")
    Call<ApiResponseBody<ServiceAllianceRespVo>> getServiceAlliance(@FieldMap Map<String, String> params);

    //帮助中心查看详情
    @FormUrlEncoded
    @POST("/jx/app/getServiceAllianceInfo")
    Call<ApiResponseBody<ServiceAllianceVo>> getServiceAllianceInfo(@FieldMap Map<String, String> params);

    //服务联盟产品分页列表
    @FormUrlEncoded
    @POST("/jx/app/getServiceAllianceProduct")
    Call<ApiResponseBody<ServiceAllianceProductRespVo>> getServiceAllianceProduct(@FieldMap Map<String, String> params);

    //服务联盟产品详情
    @FormUrlEncoded
    @POST("/jx/app/getServiceAllianceProductInfo")
    Call<ApiResponseBody<ServiceAllianceProductVo>> getServiceAllianceProductInfo(@FieldMap Map<String, String> params);

    //添加报修申请
    @FormUrlEncoded
    @POST("/jx/app/user_repairReport")
    Call<ApiResponseBody> user_repairReport(@FieldMap Map<String, String> params);

    //消息中心列表
    @FormUrlEncoded
    @POST("/jx/app/user_getMessageMoreList")
    Call<ApiResponseBody<MsgMoreRespVo>> user_getMessageMoreList(@FieldMap Map<String, String> params);

    //消息详情
    @FormUrlEncoded
    @POST("/jx/app/user_getMessageInfo")
    Call<ApiResponseBody<UserMsgVo>> user_getMessageInfo(@FieldMap Map<String, String> params);

    //消息列表
    @FormUrlEncoded
    @POST("/jx/app/user_getMessageList")
    Call<ApiResponseBody<List<UserMsgVo>>> user_getMessageList(@FieldMap Map<String, String> params);

    //删除消息
    @FormUrlEncoded
    @POST("/jx/app/user_deleteMessage")
    Call<ApiResponseBody> user_deleteMessage(@FieldMap Map<String, String> params);

    //阅读消息
    @FormUrlEncoded
    @POST("/jx/app/user_readMessage")
    Call<ApiResponseBody> user_readMessage(@FieldMap Map<String, String> params);

    //批量阅读消息
    @FormUrlEncoded
    @POST("/jx/app/user_updateMessageAllRead")
    Call<ApiResponseBody> user_updateMessageAllRead(@FieldMap Map<String, String> params);

    //个人消息回复
    @FormUrlEncoded
    @POST("/jx/app/user_messageCommentReply")
    Call<ApiResponseBody<Reply2Vo>> user_messageCommentReply(@FieldMap Map<String, String> params);

    //人员意见反馈
    @FormUrlEncoded
    @POST("/jx/app/user_doFeedBack")
    Call<ApiResponseBody> user_doFeedBack(@FieldMap Map<String, String> params);

    //人员服务缴费列表
    @FormUrlEncoded
    @POST("/jx/app/user_getListServicePaymentList")
    Call<ApiResponseBody<ServicePaymentRespVo>> user_getListServicePaymentList(@FieldMap Map<String, String> params);

    //人员服务缴费项目详情
    @FormUrlEncoded
    @POST("/jx/app/user_getListServicePaymentInfo")
    Call<ApiResponseBody<ServicePaymentVo>> user_getListServicePaymentInfo(@FieldMap Map<String, String> params);

    //人员服务缴费提交
    @FormUrlEncoded
    @POST("/jx/app/user_payOrder")
    Call<ApiResponseBody<UserPayOrderVo>> user_payOrder(@FieldMap Map<String, String> params);

    //个人支付订单
    @FormUrlEncoded
    @POST("/jx/app/user_PersonPayOrder")
    Call<ApiResponseBody<UserPayOrderVo>> getPersonPayOrder(@FieldMap Map<String, String> params);

    //外卖超市列表
    @FormUrlEncoded
    @POST("/jx/app/user_search")
    Call<ApiResponseBody<TakeoutRespVo>> user_search(@FieldMap Map<String, String> params);

    //检验帐号密码远程支付
    @FormUrlEncoded
    @POST("/jx/app/user_remotePay")
    Call<ApiResponseBody> user_remotePay(@FieldMap Map<String, String> params);

    //分享文章点赞
    @FormUrlEncoded
    @POST("/jx/app/user_doNewsLike")
    Call<ApiResponseBody> user_doNewsLike(@FieldMap Map<String, String> params);

    //分享文章评价
    @FormUrlEncoded
    @POST("/jx/app/user_doNewsComment")
    Call<ApiResponseBody<CommentVo>> user_doNewsComment(@FieldMap Map<String, String> params);

    //资讯评论回复
    @FormUrlEncoded
    @POST("/jx/app/user_doNewsCommentReply")
    Call<ApiResponseBody<ReplyVo>> user_doNewsCommentReply(@FieldMap Map<String, String> params);

    //根据资讯id，获取评论列表
    @FormUrlEncoded
    @POST("/jx/app/user_getNewsCommentList")
    Call<ApiResponseBody<NewsCommentListVo>> user_getNewsCommentList(@FieldMap Map<String, String> params);

    //根据评论id，获取回复列表
    @FormUrlEncoded
    @POST("/jx/app/user_getNewsCommentReplyList")
    Call<ApiResponseBody<NewsReplyListVo>> user_getNewsCommentReplyList(@FieldMap Map<String, String> params);

    //智慧摄像头截图上传
    @FormUrlEncoded
    @POST("/jx/app/user_addUserFace")
    Call<ApiResponseBody> user_addUserFace(@FieldMap Map<String, String> params);

    //智慧摄像头截图删除
    @FormUrlEncoded
    @POST("/jx/app/user_deleteUserFace")
    Call<ApiResponseBody> user_deleteUserFace(@FieldMap Map<String, String> params);

    //智慧摄像头截图查询
    @GET("/jx/app/user_getUserFace")
    Call<ApiResponseBody> user_getUserFace(@QueryMap Map<String, String> params);

    //绑定房间
    @FormUrlEncoded
    @POST("/jx/app/user_bindRoom")
    Call<ApiResponseBody> user_bindRoom(@FieldMap Map<String, String> params);

    //房间解绑
    @FormUrlEncoded
    @POST("/jx/app/user_deleteBindRoom")
    Call<ApiResponseBody> user_deleteBindRoom(@FieldMap Map<String, String> params);

    //个人报修申请列表
    @FormUrlEncoded
    @POST("/jx/app/user_getRepairApplyList")
    Call<ApiResponseBody<RepairApplyListVo>> user_getRepairApplyList(@FieldMap Map<String, String> params);

    //个人报修申请详情
    @FormUrlEncoded
    @POST("/jx/app/user_getRepairApplyInfo")
    Call<ApiResponseBody<RepairApplyVo>> user_getRepairApplyInfo(@FieldMap Map<String, String> params);

    //取消报修申请
    @FormUrlEncoded
    @POST("/jx/app/user_doReport")
    Call<ApiResponseBody> user_doReport(@FieldMap Map<String, String> params);

    //获取举报类型
    @GET("/jx/app/getReportType")
    Call<ApiResponseBody<List<ReportTypeVo>>> getReportType(@QueryMap Map<String, String> params);

    //完善公司认证信息
    @FormUrlEncoded
    @POST("/jx/app/user_companyAuthenticate")
    Call<ApiResponseBody> user_companyAuthenticate(@FieldMap Map<String, String> params);

    //公司认证信息
    @FormUrlEncoded
    @POST("/jx/app/user_getCompanyAuthenticateInfo")
    Call<ApiResponseBody<CompanyAuthenticateInfoVo>> user_getCompanyAuthenticateInfo(@FieldMap Map<String, String> params);

    // 获取电费信息（绑定房间信息）
    @FormUrlEncoded
    @POST("/jx/app/user_getUserElectricInfo")
    Call<ApiResponseBody<UserElectricInfo>> user_getUserElectricInfo(@FieldMap Map<String, String> params);

    // 用电历史信息
    @FormUrlEncoded
    @POST("/jx/app/user_getUseElectricInfo")
    Call<ApiResponseBody<UseElectricInfo>> user_getUseElectricInfo(@FieldMap Map<String, String> params);

    // 获取电费缴费详情
    @FormUrlEncoded
    @POST("/jx/app/user_getElectBill")
    Call<ApiResponseBody<UserRecord>> user_getElectBill(@FieldMap Map<String, String> params);

    // 电表绑定房间信息
    @FormUrlEncoded
    @POST("/jx/app/user_userRoomList")
    Call<ApiResponseBody<List<UserRoomVo>>> user_userRoomList(@FieldMap Map<String, String> params);

    //告警处理
    @FormUrlEncoded
    @POST("/jx/app/user_getOperation")
    Call<ApiResponseBody> getOperation(@FieldMap Map<String, String> params);

    //公司员工列表
    @FormUrlEncoded
    @POST("/jx/app/user_getCompanyList")
    Call<ApiResponseBody<CompanyListVo>> user_getCompanyList(@FieldMap Map<String, String> params);

    //查询我的车
    @GET("/jx/app/car/user_queryMyCarList")
    Call<ApiResponseBody<List<CarVo>>> queryMyCarList(@QueryMap Map<String, String> params);

    //查询我的权益卡
    @GET("/jx/app/car/user_queryMyRightCard")
    Call<ApiResponseBody<List<CarVipVo>>> user_queryMyRightCard(@QueryMap Map<String, String> params);

    //增加绑定车辆
    @GET("/jx/app/car/user_addCar")
    Call<ApiResponseBody> user_addCar(@QueryMap Map<String, String> params);

    //删除绑定车辆
    @GET("/jx/app/car/user_deleteCar")
    Call<ApiResponseBody> user_deleteCar(@QueryMap Map<String, String> params);

    //查询海康车辆账单
    @FormUrlEncoded
    @POST("/jx/app/car/user_queryHKCarBill")
    Call<ApiResponseBody<HKCarBillVo>> user_queryHKCarBill(@FieldMap Map<String, String> params);

    //提交缴费
    @GET("/jx/app/car/user_addPayCar")
    Call<ApiResponseBody> user_addPayCar(@QueryMap Map<String, String> params);

    //添加权益卡记录
    @GET("/jx/app/car/user_addRightCardRecord")
    Call<ApiResponseBody<CardOrderVo>> user_addRightCardRecord(@QueryMap Map<String, String> params);

    // 我的车辆（除去协助缴费）
    @GET("/jx/app/car/user_queryMyBindCarExcludeHelp")
    Call<ApiResponseBody<List<CarVo>>> user_queryMyBindCarExcludeHelp(@QueryMap Map<String, String> params);

    // 查询可用权益卡
    @GET("/jx/app/car/user_queryRightCardList")
    Call<ApiResponseBody<QueryRightCardListVo>> user_queryRightCardList(@QueryMap Map<String, String> params);


    // 修改权益卡推送
    @GET("/jx/app/car/user_editRightCardRecord")
    Call<ApiResponseBody> user_editRightCardRecord(@QueryMap Map<String, String> params);

    // 给其他车缴费
    @FormUrlEncoded
    @POST("/jx/app/park/user_queryCompanyCarParkingInfo")
    Call<ApiResponseBody<OtherPayInfo>> user_queryCompanyCarParkingInfo(@FieldMap Map<String, String> params);

    /**
     * This form POST sits under the same /jx/app/park/ path as user_queryCompanyCarParkingInfo
     * above, and its params map is sent as form fields. Its reply is parsed into OtherPayResult,
     * which is a different bean from the OtherPayInfo the query returns. A change to the JSON of
     * either endpoint therefore touches only its own class.
     */
    @FormUrlEncoded
    @POST("/jx/app/park/user_doCompanyPayParkingFee")
    Call<ApiResponseBody<OtherPayResult>> user_doCompanyPayParkingFee(@FieldMap Map<String, String> params);


    // 车辆缴费记录
    @GET("/jx/app/park/user_queryMyParkRecordList")
    Call<ApiResponseBody<MyParkRecordListVo>> user_queryMyParkRecordList(@QueryMap Map<String, String> params);

    //充值列表
    @FormUrlEncoded
    @POST("/jx/app/user_getUserRechargeList")
    Call<ApiResponseBody<RechargeOrder>> user_getUserRechargeList(@FieldMap Map<String, String> params);

    //充值
    @FormUrlEncoded
    @POST("/jx/app/user_recharge")
    Call<ApiResponseBody<UserPayOrderVo>> user_recharge(@FieldMap Map<String, String> params);

    //活动充值
    @FormUrlEncoded
    @POST("/jx/app/getActivityRecharge")
    Call<ApiResponseBody<RechargeDetail>> getActivityRecharge(@FieldMap Map<String, String> params);

    //获取一卡通交易信息
    @FormUrlEncoded
    @POST("/jx/app/user_oneCardTradeInfo")
    Call<ApiResponseBody<UserOneCardTradeInfoVo>> queryUserOneCardTradeInfo(@FieldMap Map<String, String> params);


    /**
     * 获取楼栋列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getBuildList")
    Call<ApiResponseBody<List<BuildVo>>> getBuildList(@FieldMap Map<String, String> params);
    /**
     * 房间列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getRoomList")
    Call<ApiResponseBody<List<RoomVo>>> getRoomList(@FieldMap Map<String, String> params);

    /**
     * 获取行业列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getIndustryList")
    Call<ApiResponseBody<List<IndustryVo>>> getIndustryList(@FieldMap Map<String, String> params);

    /**
     * 搜索商家列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/searchBusiness")
    Call<ApiResponseBody<BusinessListRespVo>> searchBusiness(@FieldMap Map<String, String> params);

    /**
     * 商家详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getBusinessInfo")
    Call<ApiResponseBody<BusinessInfoVo>> user_getBusinessInfo(@FieldMap Map<String, String> params);

    /**
     * 商家评论列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getBusinessComment")
    Call<ApiResponseBody<BusinessCommentVo>> getBusinessComment(@FieldMap Map<String, String> params);

    /**
     * The goods come back as a bare List of GoodsVo inside the wrapper, with no paging object
     * around them. searchGoods, by contrast, yields a GoodsRespVo. The params map is form-encoded
     * into the POST body like the other business endpoints around it.
     */
    @FormUrlEncoded
    @POST("/jx/app/getBusinessGoods")
    Call<ApiResponseBody<List<GoodsVo>>> getBusinessGoods(@FieldMap Map<String, String> params);

    /**
     * 预约时间设置
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getBusinessReserveSetting")
    Call<ApiResponseBody<BusinessReserveSettingVo>> getBusinessReserveSetting(@FieldMap Map<String, String> params);

    /**
     * 预约申请
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_businessReserve")
    Call<ApiResponseBody> user_businessReserve(@FieldMap Map<String, String> params);

    /**
     * 获取预约记录列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getBusinessReserveList")
    Call<ApiResponseBody<BusinessReserveListRespVo>> user_getBusinessReserveList(@FieldMap Map<String, String> params);

    /**
     * 取消预约申请
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_cancelBusinessReserve")
    Call<ApiResponseBody> user_cancelBusinessReserve(@FieldMap Map<String, String> params);


    /**
     * 获取岗位类型
     * @return
     */
    @POST("/jx/app/getPositionType")
    Call<PositionTypeListVo> getPositionType();

    /**
     * 根据搜索条件获取岗位信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/searchPositionByType")
    Call<ApiResponseBody<CompanyPositionListVo>> searchPositionByType(@FieldMap Map<String, String> params);

    /**
     * 根据搜索条件预先获取岗位信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/searchPositionBefore")
    Call<ApiResponseBody<SearchPositionVo>> searchPositionBefore(@FieldMap Map<String, String> params);

    /**
     * 岗位详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getPositionInfo")
    Call<ApiResponseBody<PositionInfoVo>> getPositionInfo(@FieldMap Map<String, String> params);

    /**
     * 根据行业id，获取企业列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getCompanyList")
    Call<ApiResponseBody<CompanyListVo>> getCompanyList(@FieldMap Map<String, String> params);

    /**
     * 企业详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getCompanyInfo")
    Call<ApiResponseBody<CompanyInfoVo>> getCompanyInfo(@FieldMap Map<String, String> params);

    /**
     * 个人或公司基础信息修改
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_editUserInfo")
    Call<ApiResponseBody> user_editUserInfo(@FieldMap Map<String, String> params);

    /**
     * 个人或公司基础信息获取
     * @param params
     * @return
     */
    @GET("/jx/app/user_getBaseInfo")
    Call<ApiResponseBody<BaseInfoVo>> getBaseInfo(@QueryMap Map<String, String> params);

    /**
     * 个人选择模块
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_chooseModule")
    Call<ApiResponseBody> user_chooseModule(@FieldMap Map<String, String> params);

    /**
     * 根据企业id，获取企业岗位列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getCompanyPosition")
    Call<ApiResponseBody<CompanyPositionListVo>> getCompanyPosition(@FieldMap Map<String, String> params);

    /**
     * 获取首页资讯
     * @param params
     * @return
     */
    @GET("/jx/app/getIndexNews")
    Call<ApiResponseBody<List<NewsVo>>> getIndexNews(@QueryMap Map<String, String> params);

    /**
     * 公司的部门列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getCompanyDepartmentList")
    Call<ApiResponseBody<DepartmentListVo>> user_getCompanyDepartmentList(@FieldMap Map<String, String> params);

    /**
     * 资讯详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getNewsInfo")
    Call<ApiResponseBody<NewsVo>> user_getNewsInfo(@FieldMap Map<String, String> params);

    //查询企业考核详情
    @FormUrlEncoded
    @POST("/jx/app/user_businessCheckInfo")
    Call<ApiResponseBody<BusinessCheckInfoVo>> user_businessCheckInfo(@FieldMap Map<String, String> params);

    //商家考核
    @FormUrlEncoded
    @POST("/jx/app/user_businessCheckOrder")
    Call<ApiResponseBody> user_businessCheckOrder(@FieldMap Map<String, String> params);

    //查询企业考核记录
    @FormUrlEncoded
    @POST("/jx/app/user_businessCheckList")
    Call<ApiResponseBody<BusinessCheckListVo>> user_businessCheckList(@FieldMap Map<String, String> params);

    /**
     * 商家产品分类
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getGoodsCategory")
    Call<ApiResponseBody<List<GoodsCategoryVo>>> getGoodsCategory(@FieldMap Map<String, String> params);

    /**
     * 商品详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getGoodsInfo")
    Call<ApiResponseBody<GoodsInfoVo>> getGoodsInfo(@FieldMap Map<String, String> params);

    /**
     * 产品评论列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getGoodsComment")
    Call<ApiResponseBody<BusinessCommentVo>> getGoodsComment(@FieldMap Map<String, String> params);

    /**
     * 商品sku列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/getGoodsSkuList")
    Call<ApiResponseBody<List<SkuVO>>> getGoodsSkuList(@FieldMap Map<String, String> params);

    /**
     * 搜索商品
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/searchGoods")
    Call<ApiResponseBody<GoodsRespVo>> searchGoods(@FieldMap Map<String, String> params);

    /**
     * 用户购物车列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_goodsCartList")
    Call<ApiResponseBody<List<GoodsCartVo>>> goodsCartList(@FieldMap Map<String, String> params);

    /**
     * 增加购物车物品
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_addGoodsCart")
    Call<ApiResponseBody> addGoodsCart(@FieldMap Map<String, String> params);

    /**
     * 更新购物车物品
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_updateGoodsCart")
    Call<ApiResponseBody> updateGoodsCart(@FieldMap Map<String, String> params);

    /**
     * 清空购物车
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_clearGoodsCart")
    Call<ApiResponseBody> clearGoodsCart(@FieldMap Map<String, String> params);

    /**
     * 下单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_addOrder")
    Call<ApiResponseBody<AddOrderResp>> user_addOrder(@FieldMap Map<String, String> params);

    /**
     * 用户订单列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getOrderList")
    Call<ApiResponseBody<OrderListRespVo>> user_getOrderList(@FieldMap Map<String, String> params);

    /**
     * 查询订单的详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getOrderInfo")
    Call<ApiResponseBody<OrderInfoVo>> user_getOrderInfo(@FieldMap Map<String, String> params);

    /**
     * 取消订单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_cancelOrder")
    Call<ApiResponseBody> user_cancelOrder(@FieldMap Map<String, String> params);

    /**
     * 提交订单评价
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_doOrderComment")
    Call<ApiResponseBody> user_doOrderComment(@FieldMap Map<String, String> params);

    /**
     * 查询订单评价
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getMyOrderComment")
    Call<ApiResponseBody<EvaluateVo>> user_getMyOrderComment(@FieldMap Map<String, String> params);

    /**
     * 订单售后列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getOrderSaleService")
    Call<ApiResponseBody<OrderSaleServiceVo>> user_getOrderSaleService(@FieldMap Map<String, String> params);

    /**
     * 取消订单售后
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_cancelOrderSaleService")
    Call<ApiResponseBody> user_cancelOrderSaleService(@FieldMap Map<String, String> params);

    /**
     * 订单介入列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getOrderIntervene")
    Call<ApiResponseBody<OrderInterveneVo>> user_getOrderIntervene(@FieldMap Map<String, String> params);

    /**
     * 取消订单介入
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_cancelOrderIntervene")
    Call<ApiResponseBody> user_cancelOrderIntervene(@FieldMap Map<String, String> params);

    /**
     * 调起订单介入
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_doPlatformIntervene")
    Call<ApiResponseBody> user_doPlatformIntervene(@FieldMap Map<String, String> params);

    /**
     * 科技资讯,讯息点赞
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_informationsLike")
    Call<ApiResponseBody> user_informationsLike(@FieldMap Map<String, String> params);

    /**
     * 科技资讯,讯息评论
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_InformationsComment")
    Call<ApiResponseBody<Comment2Vo>> user_InformationsComment(@FieldMap Map<String, String> params);

    /**
     * 科技资讯,讯息评论回复列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getInformationsCommentReplyList")
    Call<ApiResponseBody<NewsReplyList2Vo>> user_getInformationsCommentReplyList(@FieldMap Map<String, String> params);

    /**
     * 科技资讯,讯息评论列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_getInformationsCommentList")
    Call<ApiResponseBody<NewsCommentList2Vo>> user_getInformationsCommentList(@FieldMap Map<String, String> params);

    /**
     * 科技资讯,获取推荐资讯
     * @param params
     * @return
     */
    @GET("/jx/app/forInquiriesApp")
    Call<ApiResponseBody<ForInquiriesAppVo>> forInquiriesApp(@QueryMap Map<String, String> params);

    /**
     * 批量查询资讯类型
     * @param params
     * @return
     */
    @GET("/jx/app/twoLCategoryistApp")
    Call<ApiResponseBody<List<CategoryListVo>>> twoLCategoryistApp(@QueryMap Map<String, String> params);

    /**
     * 查询pdf资讯
     * @param params
     * @return
     */
    @GET("/jx/app/categoryPdfListApp")
    Call<ApiResponseBody<List<CategoryPdfVo>>> categoryPdfListApp(@QueryMap Map<String, String> params);


    /**
     * 检查模块绑定信息
     * @param params
     * @return
     */
    @GET("/jx/app/client/app_clientAuthByPhone")
    Call<ApiResponseBody> user_clientAuthByPhone(@QueryMap Map<String, String> params);

    /**
     * 查询海康扣费规则
     * @param params
     * @return
     */
    @GET("/jx/app/client/getHaikangDeductRule")
    Call<ApiResponseBody<ApplyVo>> getHaikangDeductRule(@QueryMap Map<String, String> params);

    /**
     * 发起审核
     * @param params
     * @return
     */
    @GET("/jx/app/client/app_doAuditClient")
    Call<ApiResponseBody> user_doAuditClient(@QueryMap Map<String, String> params);

    /**
     * 取消访客记录
     * @param params
     * @return
     */
    @GET("/jx/app/client/app_userCalcelOwnClientRecord")
    Call<ApiResponseBody> user_userCalcelOwnClientRecord(@QueryMap Map<String, String> params);

    /**
     *图片保存接口
     * @param params
     * @return
     */
    @GET("/jx/app/client/app_saveClientFace")
    Call<ApiResponseBody> app_saveClientFace(@QueryMap Map<String, String> params);

    /**
     *发起邀约
     * @param body
     * @return
     */
    @POST("/jx/app/client/user_addInviteClient")
    Call<ApiResponseBody> user_addInviteClient(@Body RequestBody body);

    /**
     *获取服务中的访客信息
     * @param params
     * @return
     */
    @GET("/jx/app/client/app_getMyInviteList")
    Call<ApiResponseBody<ApplyListVo>> user_getMyInviteList(@QueryMap Map<String, String> params);

    /**
     *详情
     * @param params
     * @return
     */
    @GET("/jx/app/client/app_getClientDetail")
    Call<ApiResponseBody<ApplyVo>> user_getClientDetail(@QueryMap Map<String, String> params);

    /**
     *记录
     * @param params
     * @return
     */
    @GET("/jx/app/client/app_getMyApplyList")
    Call<ApiResponseBody<ApplyListVo>> user_getMyApplyList(@QueryMap Map<String, String> params);

    /**
     * 发起入园申请(访客)
     * @param body
     * @return
     */
    @POST("/jx/app/client/user_addApplyClient")
    Call<ApiResponseBody> user_addApplyClient(@Body RequestBody body);

    /**
     * 二维码
     * @param params
     * @return
     */
    @GET("/jx/app/client/app_saveClientMiniQr")
    Call<ApiResponseBody> user_saveClientMiniQr(@QueryMap Map<String, String> params);

    /**
     * 用户退出
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/jx/app/user_logout")
    Call<ApiResponseBody> user_logout(@FieldMap Map<String, String> params);

    /**
     * 权益卡充值
     * @param params
     * @return
     */
    @GET("/jx/app/car/user_rechargeRightCardRecord")
    Call<ApiResponseBody<CardOrderVo>> user_rechargeRightCardRecord(@QueryMap Map<String, String> params);

    /**
     * 消息推送id接口
     * @param params
     * @return
     */
    @GET("/jx/app/user_upUmeng")
    Call<ApiResponseBody> user_upUmeng(@QueryMap Map<String, String> params);

}
