/*
 * Holds a single count, cnt, which reads as 0 if never set.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class MessageCntVo implements BaseModel {

    public int cnt;

}
