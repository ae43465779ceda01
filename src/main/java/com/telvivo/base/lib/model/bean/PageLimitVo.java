package com.telvivo.base.lib.model.bean;

import com.telvivo.base.lib.model.BaseModel;

/**
 * 分页对象
 */
public class PageLimitVo implements BaseModel {
    /**
     * totalCount : 78
     * pageLength : 20
     * currentPageNo : 1
     */

    public int totalCount;
    //每页 pageLength
    public int pageLength;
    // 当前页 currentPageNo
    public int currentPageNo;
}
