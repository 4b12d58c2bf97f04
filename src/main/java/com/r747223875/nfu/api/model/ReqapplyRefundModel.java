/*
 * Refund application with an order id, the requested amount as a double, and a reason.
 */
package com.r747223875.nfu.api.model;

import com.r747223875.nfu.model.LRModel;

public class ReqapplyRefundModel extends ReqModelBase implements LRModel {

  public int orderId;
  public double amountApply;
  public String reason;
}
