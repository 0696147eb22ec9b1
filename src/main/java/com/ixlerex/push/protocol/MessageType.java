/*
 * Enumerates four message kinds, each tied to a fixed integer code; getValue gives the code,
 * getMessageType maps a code back to its constant, and getLabel gives fixed display text.
 */
package com.ixlerex.push.protocol;

public enum MessageType
{
    REQUEST(0),		// 请求通信
    MESSAGE(1),		// 内容通信
    SYSTEM(2),		// 系统通知
    ALERT(3);		// 告警通信

    private int value;

    MessageType(int value)
    {
        this.value = value;
    }

    public String getLabel()
    {
        String label = null;

        switch (this)
        {
            case REQUEST:
                label = "请求";
                break;
            case MESSAGE:
                label = "用户消息";
                break;
            case SYSTEM:
                label = "系统消息";
                break;
            case ALERT:
                label = "警告";
                break;
        }

        return label;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Scans values() linearly and returns null for a code with no constant, such as 4, so callers
     * must check the result before use.
     */
    public static MessageType getMessageType(int value)
    {
        MessageType messageType = null;

        for (MessageType item : MessageType.values())
        {
            if (item.getValue() == value)
            {
                messageType = item;
                break;
            }
        }

        return messageType;
    }
}
