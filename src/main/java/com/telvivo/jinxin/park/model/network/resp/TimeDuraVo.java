/*
 * Holds a start and an end time, both as unparsed strings.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class TimeDuraVo implements BaseModel
{
    public String timeStart;
    public String timeEnd;
}
