/*
 * Callback through which the bill list screen recounts ticked bills and refreshes its commit
 * label.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

public interface InvoiceListInterface {

    void loadInvoiceListInterface();
}
