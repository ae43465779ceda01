/*
 * Holds an app update record: download url, two integer version numbers and update notes.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class VersionVo implements BaseModel {

    public String url;
    public int forceVersion;
    public int version;
    public String updateInfo;
}
