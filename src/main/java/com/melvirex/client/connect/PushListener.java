package com.melvirex.client.connect;

import java.util.Map;

/**
 * 推送事件监听接口
 *
 */
public interface PushListener {

    /**
     * 申请会话的结果
     * @param result
     */
    public void onApplyResult(int result);

    /**
     * 心跳的结果
     * @param result
     */
    public void onKeepaliveResult(int result);

    /**
     * 推送消息
     * @param messages
     * @param sender
     * @param content
     */
    public void onMessage(Map<String, String> messages, String sender, String content);

    /**
     * 触发异常事件
     * @param cause
     */
    public void onError(Throwable cause);
}
