package com.telvivo.jinxin.park.model.network.resp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Job categories. This answer is not wrapped in ApiResponseBody, so it carries its own key and message.
 */
public class PositionTypeListVo {

    @SerializedName(value = "key", alternate = {"code"})
    private String key;
    @SerializedName(value = "message", alternate = {"text"})
    private String message;
    private List<Child> data;

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    /** Never null, and open to changes: the page puts an "all" entry in front. */
    public List<Child> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public static class Child {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
