/*
 * Plain data holder for filtering a company list; every field is a string and starts as null.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class CompanyFilterReq implements BaseModel {
        public String buildingIds;
        public String positionIds;
        public String guimo;
        public String keyword;
}
