/*
 * Maps an order-status string to the TXOrderStatus enum, matching case-insensitively against a
 * fixed set of words.
 */
package com.gartetia.taxi.core;

public class CoreMisc
{
	public static enum TXOrderStatus
	{
		ORDER_STATUS_SUCCESS,
		ORDER_STATUS_WAITING,
		ORDER_STATUS_TIMEOUT,
		ORDER_STATUS_DEAL,
		ORDER_STATUS_COMING,
		ORDER_STATUS_BAO,
		ORDER_STATUS_UNKNOWN
	}
	
	public static TXOrderStatus parseOrderStatus(String str)
	{
		// Null and empty input both give ORDER_STATUS_WAITING, and any other unmatched text gives
		// ORDER_STATUS_UNKNOWN. For example, "Deal" gives DEAL, while "done" gives UNKNOWN.
		if (str != null)
		{			
			if (str.equalsIgnoreCase("success"))
				return TXOrderStatus.ORDER_STATUS_SUCCESS;
			else if (str.equalsIgnoreCase("coming"))
				return TXOrderStatus.ORDER_STATUS_COMING;
			else if (str.equalsIgnoreCase("waiting"))
				return TXOrderStatus.ORDER_STATUS_WAITING;
			else if (str.equalsIgnoreCase("deal"))
				return TXOrderStatus.ORDER_STATUS_DEAL;
			else if (str.equalsIgnoreCase("timeout"))
				return TXOrderStatus.ORDER_STATUS_TIMEOUT;
			else if (str.equalsIgnoreCase("bao"))
				return TXOrderStatus.ORDER_STATUS_BAO;
			else if (str.equalsIgnoreCase(""))
				return TXOrderStatus.ORDER_STATUS_WAITING;
			else
				return TXOrderStatus.ORDER_STATUS_UNKNOWN;
		}
		else
			return TXOrderStatus.ORDER_STATUS_WAITING;
	}
}
