/*
 * Describes one module entry. It is built either in code with an id, a name and an optional logo
 * resource, or through the no-argument constructor with its fields set afterwards.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ModuleVo implements BaseModel {

    public ModuleVo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ModuleVo(int id, String name, int logoRes) {
        this.id = id;
        this.name = name;
        this.logoRes = logoRes;
    }

    public ModuleVo() {
    }

    public int id;

    public String name; // 名字 停车缴费、车辆管理、设备维修

    public int logoRes; // logo


    public int type; // 模块类型

    public String icon; // 图标

    public int isShow;

}
