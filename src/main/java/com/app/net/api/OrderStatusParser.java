/*
 * Converts an order status word from the server into OrderStatus, ignoring case. Null and the
 * empty string both map to WAITING. Any other unrecognized text, including padded text such as "
 * success", maps to UNKNOWN.
 */
package com.app.net.api;

public class OrderStatusParser
{
  /**
   * For example, "Timeout" gives TIMEOUT, "bao" gives BAO and "done" gives UNKNOWN.
   */
  public static OrderStatus parse(String orderStatus)
  {
    OrderStatus os = OrderStatus.ORDER_STATUS_UNKNOWN;
    if (orderStatus != null)
    {
      if (orderStatus.equalsIgnoreCase("success")) {
        os = OrderStatus.ORDER_STATUS_SUCCESS;
      } else if (orderStatus.equalsIgnoreCase("coming")) {
        os = OrderStatus.ORDER_STATUS_COMING;
      } else if (orderStatus.equalsIgnoreCase("waiting")) {
        os = OrderStatus.ORDER_STATUS_WAITING;
      } else if (orderStatus.equalsIgnoreCase("deal")) {
        os = OrderStatus.ORDER_STATUS_DEAL;
      } else if (orderStatus.equalsIgnoreCase("timeout")) {
        os = OrderStatus.ORDER_STATUS_TIMEOUT;
      } else if (orderStatus.equalsIgnoreCase("bao")) {
    	os = OrderStatus.ORDER_STATUS_BAO;
      } else if (orderStatus.equalsIgnoreCase("")) {
		    os = OrderStatus.ORDER_STATUS_WAITING;
      }
    } else { os = OrderStatus.ORDER_STATUS_WAITING; }
    return os;
  }

  public static enum OrderStatus
  {
    ORDER_STATUS_SUCCESS, 
    ORDER_STATUS_WAITING, 
    ORDER_STATUS_TIMEOUT, 
    ORDER_STATUS_DEAL, 
    ORDER_STATUS_COMING,
    ORDER_STATUS_BAO,
    ORDER_STATUS_UNKNOWN;

    private OrderStatus() {  } 
  }
}
