/*
 * Holds one notice, made up of its content and an id stored as a String.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class NoticeVo implements BaseModel {

    public String content;
    public String id;

}
