/*
 * Enumerates four push operations, each with an integer code from 0 to 3; getLabel gives display
 * text and getPushMethod maps a code back to its constant.
 */
package com.ixlerex.push.protocol;

public enum PushMethod
{
	KEEPALIVE(0),		// 心跳
	APPLY(1),			// 申请服务
	SENDMESSAGE(2),		// 发送消息
	ANNOUNCE(3);		// 发送通知

	private int value;

	PushMethod(int value)
	{
		this.value = value;
	}

	public String getLabel()
	{
		String label = null;
		
		switch (this)
		{
			case KEEPALIVE:
				label = "心跳";
				break;
			case APPLY:
				label = "申请服务";
				break;
			case SENDMESSAGE:
				label = "发送消息";
				break;
			case ANNOUNCE:
				label = "发送通知";
				break;
		}

		return label;
	}

	public int getValue()
	{
		return value;
	}
	
	/**
	 * Returns null when no constant matches, e.g. code 7; the first match wins, but the codes here
	 * are unique.
	 */
	public static PushMethod getPushMethod(int value)
	{
		PushMethod pushMethod = null;

		for (PushMethod item : PushMethod.values())
		{
			if (item.getValue() == value)
			{
				pushMethod = item;
				break;
			}
		}

		return pushMethod;
	}
}
