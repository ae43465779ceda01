/*
 * Describes one title and content row in an order's detail section, with an optional right-side
 * action button.
 */
package com.telvivo.jinxin.park.model.bean;

import android.view.View;

import com.telvivo.base.lib.model.BaseModel;

public class OrderPartInfoBean implements BaseModel{

    public boolean isShowRight;
    public String title;
    public String content;



    public String operateArg = "复制";
    //右边按钮
    public View.OnClickListener listener;

    public OrderPartInfoBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Only this constructor turns the right button on; the two-argument one leaves it hidden, with
     * the default 复制 label and no listener.
     */
    public OrderPartInfoBean(String title, String content,String operateArg,View.OnClickListener listener) {
        this.title = title;
        this.content = content;
        this.operateArg = operateArg;
        this.listener = listener;
        this.isShowRight = true;
    }

}
