package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

/**
 * Push payload mapped by Gson, where field names must equal the JSON keys. Renaming a snake_case
 * field without SerializedName silently drops that key.
 */
public class UmengBodyMsgVO implements BaseModel {


    /**
     * display_type : notification
     * extra : {"infoUrl":"https://www.baidu.com","eventType":"点击","objectId":"123","secondType":"会议"}
     * msg_id : 12345678
     * random_min : 10
     * body : {"after_open":"go_app","play_sound":"false","text":"会议消息","play_lights":"true","ticker":"你有新的会议","play_vibrate":"true","activity":"测试activity","title":"测试通知栏"}
     */

    public String display_type;
    public ExtraBean extra;
    public String msg_id;
    public int random_min;
    public BodyBean body;

    public static class ExtraBean {
        /**
         * infoUrl : https://www.baidu.com
         * eventType : 点击
         * objectId : 123
         * secondType : 会议
         */

        public String infoUrl;
        public String eventType;
        public String objectId;
        public String secondType;
    }

    public static class BodyBean {
        /**
         * after_open : go_app
         * play_sound : false
         * text : 会议消息
         * play_lights : true
         * ticker : 你有新的会议
         * play_vibrate : true
         * activity : 测试activity
         * title : 测试通知栏
         */

        public String after_open;
        /**
         * The play flags arrive as the strings "true"/"false", so compare text rather than
         * expecting a boolean.
         */
        public String play_sound;
        public String text;
        public String play_lights;
        public String ticker;
        public String play_vibrate;
        public String activity;
        public String title;
    }
}
