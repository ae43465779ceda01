/*
 * Plain data holder for a company authentication request; idCodeImages is one string, and id stays
 * 0 unless set.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class CompanyAuthReq implements BaseModel {
        public String realName;
        public String idCode;
        public String idCodeImages;
        public int departmentId;
        public int companyId;
        public String phone;
        public int id;

}
