package com.netease.nimlib.event;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObserverDispatcher {
   private Map<String, List<Observer>> observers;

   /**
    * Returns false when nothing is registered for the request method. Only params[0] reaches
    * observers, so empty params throw.
    */
   final boolean dispatch(Transaction transaction) {
      String method = transaction.request.method;
      List<Observer> list = this.observers.get(method);
      boolean dispatched = false;
      if(list != null) {
         // Copy under the lock so observers may change while being notified.
         List<Observer> copy;
         synchronized(list) {
            copy = new ArrayList<>(list);
         }

         for(Observer observer : copy) {
            observer.onEvent(transaction.request.params[0]);
         }

         dispatched = true;
      }

      return dispatched;
   }
}
