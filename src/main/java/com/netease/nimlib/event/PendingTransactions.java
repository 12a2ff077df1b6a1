/*
 * Stores a callback object per transaction id under a single lock, so it can be fetched and then
 * removed from any thread by the same transaction. Lookups for unknown or removed ids return null.
 */
package com.netease.nimlib.event;

import android.util.SparseArray;

public final class PendingTransactions {
   private final SparseArray<Object> pending = new SparseArray<>();

   public final void addTransaction(Transaction transaction, Object callback) {
      synchronized(this.pending) {
         this.pending.put(transaction.getId(), callback);
      }
   }

   public final Object getTransaction(Transaction transaction) {
      synchronized(this.pending) {
         return this.pending.get(transaction.getId());
      }
   }

   public final void removeTransaction(Transaction transaction) {
      synchronized(this.pending) {
         this.pending.remove(transaction.getId());
      }
   }
}
