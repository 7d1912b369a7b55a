package com.dalbevik.bean;

/**
 * 推送的附加内容：target 为 message 或 action，parameter 为活动id
 */
public class PushBean {
    /**
     * Not a BaseBean, so it cannot be passed to MyStringReqeust, which takes a BaseBean.
     */
    private String target;
    private String parameter;

    public String getTarget() {
        return target;
    }

    public String getParameter() {
        return parameter;
    }
}
