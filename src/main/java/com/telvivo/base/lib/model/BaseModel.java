package com.telvivo.base.lib.model;

import java.io.Serializable;

/**
 * 数据基类接口 ，用于区分模型数据
 */
public interface BaseModel extends Serializable {

}
