/*
 * Links one transaction to a RequestCallback. notifyResult writes the code and data onto the
 * transaction, and dispatchResult later reads them back to pick exactly one listener method.
 */
package com.netease.nimlib.event;

import com.netease.nimlib.sdk.RequestCallback;

public class TransactionCallback {
   private RequestCallback listener;
   private Transaction transaction;

   public TransactionCallback(Transaction transaction, RequestCallback listener) {
      this.transaction = transaction;
      this.listener = listener;
   }

   public final void dispatchResult() {
      if(this.listener != null) {
         int code = this.transaction.result.code;
         Object data = this.transaction.result.data;
         // A code of 200 wins even if data is a Throwable. Otherwise Throwable data, such as from
         // setError, goes to onException, and any other code, such as 404 with string data, goes
         // to onFailed(404). A null listener receives nothing.
         if(code == 200) {
            this.listener.onSuccess(data);
         } else if(data instanceof Throwable) {
            Throwable error = (Throwable)data;
            this.listener.onException(error);
         } else {
            this.listener.onFailed(code);
         }
      }

   }

   public final void notifyResult(int code, Object data) {
      this.transaction.setResultCode(code);
      this.transaction.setResultData(data);
   }
}
