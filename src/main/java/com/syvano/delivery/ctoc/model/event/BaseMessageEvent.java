/*
 * Base for event-bus messages; subclasses add payloads, and receivers branch on the int tag, which
 * defaults to 0.
 */
package com.syvano.delivery.ctoc.model.event;

/**
 * EventBus事件基类，tag区分事件类型
 */
public class BaseMessageEvent {
    private int mTag;

    public int getTag() {
        return mTag;
    }

    public void setTag(int tag) {
        mTag = tag;
    }
}
