/*
 * Login-status event type that passes its String payload straight to EventModelObject.
 */
package com.telvivo.base.lib.model.eventbus;

/**
 * 功能描述 ： 用于修改登录状态，登录页面使用的监听
 */
public class EventLoginStatus extends EventModelObject {

    public EventLoginStatus(String model) {
        super(model);
    }


}
