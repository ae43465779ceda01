/*
 * Turns app-wide notifications into EventBus messages: each method builds an event object tagged
 * with a fixed string, optionally attaches a payload, and posts it on the default bus, so
 * subscribers tell events apart by comparing that tag. Most methods post an EventModelObject, but
 * the payment result goes out as an EventPayTypeFragment, so it reaches subscribers of that type.
 * The order refresh helper only chains three single posts.
 */
package com.telvivo.jinxin.park.model.event;

import com.telvivo.base.lib.model.eventbus.EventBusSend;
import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.jinxin.park.model.bean.UserLikeDataSync;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

public class EventBusDispatch extends EventBusSend{

	/**用户登录上**/
	public static void sendLoginOn() {
		// The tag string is the only link to the receiving side, so changing it here without
		// changing the subscribers means the event is no longer recognised.
		EventModelObject event = new EventModelObject("login");
		EventBus.getDefault().post(event);
	}

	/**用户登录下**/
	public static void sendLoginOff() {
		EventModelObject event = new EventModelObject("logout");
		EventBus.getDefault().post(event);
	}

	public static void sendNavigationModuleAll() {
		EventModelObject ev = new EventModelObject("NavigationModuleAll");
		EventBus.getDefault().post(ev);
	}

	public static void sendNaviTab1Refresh() {
		EventModelObject ev = new EventModelObject("NaviTab1Refresh");
		EventBus.getDefault().post(ev);
	}

	public static void sendUserLikeDataSycn(UserLikeDataSync dataSync) {
		EventModelObject ev = new EventModelObject("UserLikeDataSync");
		// The sync data travels as the event's attached object, so receivers must cast it back to
		// UserLikeDataSync.
		ev.setObject(dataSync);
		EventBus.getDefault().post(ev);
	}

	/* ------------------------------------------------
                     微信支付回调处理
	 */

	public static void sendMsg_wx_pay_result(BaseResp baseResp) {
		// Posted as an EventPayTypeFragment rather than an EventModelObject, so it reaches
		// subscribers of that type; the SDK response rides along as the attached object.
		EventPayTypeFragment ev = new EventPayTypeFragment("wxBaseResp");
		ev.setObject(baseResp);
		EventBus.getDefault().post(ev);
	}

	/**
	 * 用户解绑房间
	 */
	public static void sendUserDeleteBindRoom() {
		EventModelObject event = new EventModelObject("user_deleteBindRoom");
		EventBus.getDefault().post(event);
	}

	/**
	 * 刷新缴费列表
	 */
	public static void sendServicePaymentList() {
		EventModelObject event = new EventModelObject("user_getListServicePaymentList");
		EventBus.getDefault().post(event);
	}

	/**
	 * 消息回调<p/>
	 * 加入购物车
	 */
	public static void sendAddGoodsCart() {
		EventModelObject event = new EventModelObject("addGoodsCart");
		EventBus.getDefault().post(event);
	}

	/**
	 * 消息回调<p/>
	 * 刷新订单列表、订单详情及售后服务列表
	 */
	public static void sendRefreshOrderAll() {
		// Posts three separate events in this order: order list, order detail, after-sale list;
		// each receiver refreshes independently of the others.
		sendRefreshOrderList();
		sendRefreshOrderDetail();
		sendRefreshOrderSaleService();
	}

	/**
	 * 消息回调<p/>
	 * 刷新订单列表
	 */
	public static void sendRefreshOrderList() {
		EventModelObject event = new EventModelObject("user_getOrderList");
		EventBus.getDefault().post(event);
	}

	/**
	 * 消息回调<p/>
	 * 刷新订单详情
	 */
	public static void sendRefreshOrderDetail() {
		EventModelObject event = new EventModelObject("user_getOrderInfo");
		EventBus.getDefault().post(event);
	}

	/**
	 * 消息回调<p/>
	 * 刷新售后服务列表
	 */
	public static void sendRefreshOrderSaleService() {
		EventModelObject event = new EventModelObject("user_getOrderSaleService");
		EventBus.getDefault().post(event);
	}

	/**
	 * 消息回调<p/>
	 * 刷新我的申请列表
	 */
	public static void sendRefreshMyApplyList() {
		EventModelObject event = new EventModelObject("app_getMyApplyList");
		EventBus.getDefault().post(event);
	}

	/**
	 * 消息回调<p/>
	 * 刷新客户详情
	 */
	public static void sendRefreshMyClientDetail() {
		EventModelObject event = new EventModelObject("app_getClientDetail");
		EventBus.getDefault().post(event);
	}


}
