/*
 * Gson maps the JSON keys "0" and "1" onto the two fields through SerializedName.
 */
package com.telvivo.base.lib.model.bean;

import com.google.gson.annotations.SerializedName;

public class IdentityTypesDTO {
    /**
     * 0 : 身份证
     * 1 : 护照
     */

    @SerializedName("0")
    public String _$0;
    @SerializedName("1")
    public String _$1;
}
