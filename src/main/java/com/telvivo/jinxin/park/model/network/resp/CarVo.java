/*
 * Plain data holder for one car with its park card period, right card period and binding info;
 * carHelpVoList nests its CarHelpVo entries.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class CarVo implements BaseModel {
    public int id;//车辆id
    public int creatorId;//用户id
    public String createTime;//添加时间
    public int type;//车辆类型  1:业主车  2：客户车
    public String num;//车牌号
    public int parkRecordId;//停车卡记录id
    public String parkStartTime;//停车卡开始时间
    public String parkEndTime;
    public int rightCardType;//权益卡类型
    /**
     * Pairs with rightStartTime and rightEndTime, as parkRecordId pairs with the park times.
     */
    public int rightRecordId;
    public String rightStartTime;
    public String rightEndTime;
    public int isRightInSevenDay;
    public int addChannel;
    public String helpPayTime;
    public String bindUserAccount;//绑定用户账号
    public String bindUserPhone;//绑定用户手机号
    public List<CarHelpVo> carHelpVoList;
    public int isPark;//是否在有效期内  1是
}
