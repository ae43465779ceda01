/*
 * Holds a type string fixed at construction and a payload that can be set or replaced later; the
 * payload stays null until setObject is called.
 */
package com.telvivo.base.lib.model.eventbus;

/**
 * EventBus 事件：类型加一个可选的数据对象
 */
public class EventModelObject {

    private final String type;
    private Object object;

    public EventModelObject(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
