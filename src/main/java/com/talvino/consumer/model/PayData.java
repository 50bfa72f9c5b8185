/*
 * Payment request data: order id, total fee and subject as strings, Serializable so it can travel
 * inside an Intent or Bundle.
 */
package com.talvino.consumer.model;

import java.io.Serializable;

/**
 * 支付数据 (member/order/orderpay 的 result)。
 */
public class PayData implements Serializable {
	private String oid;
	private String total_fee;
	private String subject;
	public String getOid() {
		return oid;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public String getSubject() {
		return subject;
	}
}
