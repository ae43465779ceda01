/*
 * Maps an electricity usage summary from JSON with Gson: two overall totals, plus one entry per
 * period in useElectricList. Callers pass raw JSON text to objectFromData, either the summary
 * object itself or an outer object with the key whose value holds it. The nested
 * UseElectricListDTO offers the same pair of factories for a single entry. Fields are private, so
 * Gson fills them by reflection and callers read them through the getters.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UseElectricInfo {

    /**
     * allUseFare : 106.1
     * allUseNumber : 52.77
     * useElectricList : [{"times":"202406","useFare":"30.77","useNumber":"15.38"},{"times":"202407","useFare":"30.2","useNumber":"15.1"},{"times":"202408","useFare":"27.75","useNumber":"13.87"},{"times":"202409","useFare":"17.38","useNumber":"8.42"}]
     */

    private String allUseFare;
    /**
     * Typed as double while the other amounts are strings, so Gson reads a JSON number such as
     * 52.77 straight into it; an absent key leaves it at 0.0, which looks the same as a real zero.
     */
    private double allUseNumber;
    private List<UseElectricListDTO> useElectricList;

    public static UseElectricInfo objectFromData(String str) {

        return new Gson().fromJson(str, UseElectricInfo.class);
    }

    /**
     * Parses str with org.json, takes the text under key and hands it to Gson. A malformed str or
     * a missing key raises JSONException, which is printed and turned into a null result; Gson
     * errors on the inner text are not caught here.
     */
    public static UseElectricInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), UseElectricInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAllUseFare() {
        return allUseFare;
    }

    public void setAllUseFare(String allUseFare) {
        this.allUseFare = allUseFare;
    }

    public double getAllUseNumber() {
        return allUseNumber;
    }

    public void setAllUseNumber(double allUseNumber) {
        this.allUseNumber = allUseNumber;
    }

    public List<UseElectricListDTO> getUseElectricList() {
        return useElectricList;
    }

    public void setUseElectricList(List<UseElectricListDTO> useElectricList) {
        this.useElectricList = useElectricList;
    }

    /**
     * One period row; in the sample, times is a six-digit period code, and both amounts stay
     * strings, so callers parse them before doing any arithmetic.
     */
    public static class UseElectricListDTO {
        /**
         * times : 202406
         * useFare : 30.77
         * useNumber : 15.38
         */

        private String times;
        private String useFare;
        private String useNumber;

        public static UseElectricListDTO objectFromData(String str) {

            return new Gson().fromJson(str, UseElectricListDTO.class);
        }

        public static UseElectricListDTO objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), UseElectricListDTO.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getUseFare() {
            return useFare;
        }

        public void setUseFare(String useFare) {
            this.useFare = useFare;
        }

        public String getUseNumber() {
            return useNumber;
        }

        public void setUseNumber(String useNumber) {
            this.useNumber = useNumber;
        }
    }
}
