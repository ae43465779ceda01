// Stand-in for Pgyer's com.pgyer.pgyersdk.model.CheckSoftModel: the newest build; here always none
// (empty build number).
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {

    private final String buildVersion = "";
    private final String buildVersionNo = "";

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getBuildVersionNo() {
        return buildVersionNo;
    }

    @Override
    public String toString() {
        return "CheckSoftModel{buildVersion='" + buildVersion + "', buildVersionNo='" + buildVersionNo + "'}";
    }
}
