/*
 * Declares one callback method that receives a "from" string.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

public interface BillingDetaildoInterface {
	public void setbilldetaildointerface(String from);
}
