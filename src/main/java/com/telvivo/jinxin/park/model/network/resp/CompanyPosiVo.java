/*
 * One job position at a company; salaryStart and salaryEnd are strings, and isRecommend is an int
 * flag.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class CompanyPosiVo implements BaseModel {

        public int id;
        public int companyId;
        public String companyName;
        public String salaryStart;
        public String salaryEnd;
        public String positionName;
        public String welfare;
        public String logo;
        public String createTime;
        public int isRecommend;
}
