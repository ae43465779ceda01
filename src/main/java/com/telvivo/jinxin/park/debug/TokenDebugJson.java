/*
 * Gson-stored record of one saved token and the user details shown beside it.
 */
package com.telvivo.jinxin.park.debug;

import com.telvivo.base.lib.model.BaseModel;

public class TokenDebugJson implements BaseModel {

    public String token;
    public String username;
    public String telephone; // 手机号
    public String roleTypeName; // 角色名称
}
