package com.telvivo.jinxin.park.model.event;

import com.telvivo.base.lib.model.eventbus.EventModelObject;

/**
 * WeChat pay result for the payment screens; the object is the SDK's BaseResp.
 */
public class EventPayTypeFragment extends EventModelObject {

    public EventPayTypeFragment(String model) {
        super(model);
    }
}
