package com.netease.nimlib.event;

import android.util.SparseArray;

public final class PendingTransactions {
   private SparseArray<Object> pending;

   /**
    * Removes by transaction id. The lock is needed because SparseArray has no synchronization of
    * its own.
    */
   public final void removeTransaction(Transaction transaction) {
      synchronized(this.pending) {
         this.pending.remove(transaction.getId());
      }
   }
}
