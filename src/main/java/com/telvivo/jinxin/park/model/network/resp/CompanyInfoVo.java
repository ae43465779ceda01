/*
 * Full profile of one company: registration and contact details, location, counts and its leaders
 * as LeaderVo; CompanyVo is the shorter list form.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class CompanyInfoVo implements BaseModel {

    public String name;
    public String logo;
    public String industryName;
    public String createTime;
    public String faren;
    public String farenPhone;
    public String welfare;
    public String workTime;
    public String picture;
    public String guimo;
    public String address;
    public int industryId;
    public String consultPhone;
    public String introduction;
    public int areaId;
    public String areaName;
    public String pieceName;
    public int memberCnt;
    public int positionCnt;
    public String jingyingfanwei;
    public String zhuceshijian;
    public String zhuceziben;
    public int id;
    public int pieceId;
    /**
     * Coordinates arrive as strings here, unlike the doubles in BusinessVo and ApplyVo, so parse
     * them before use.
     */
    public String latitude;
    public String longitude;
    public int accountId;
    public String creditcode;
    public String gongshangzhucehao;
    public String yingyezhizhao;
    public int isHot;
    public int accountStatus;

    /**
     * Nested leaders of the company, one LeaderVo each.
     */
    public List<LeaderVo> leaderList;
}
