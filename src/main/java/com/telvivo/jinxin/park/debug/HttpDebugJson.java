/*
 * Gson shape of the saved server URL state: current URL and known-URL list.
 */
package com.telvivo.jinxin.park.debug;

import java.util.List;

public class HttpDebugJson {

    public String url;
    public List<String> rulList;

}
