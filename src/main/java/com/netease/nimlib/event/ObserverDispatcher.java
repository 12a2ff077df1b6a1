/*
 * Keeps a registry of observers per event key and hands an event's first parameter to every
 * observer registered under the transaction's method key.
 */
package com.netease.nimlib.event;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ObserverDispatcher {
   private final Map<String, List<Observer>> observers = new ConcurrentHashMap<>();

   /**
    * Adds or removes an observer for an event key ("<observer interface>/<observe method>").
    */
   final void register(String method, Observer observer, boolean register) {
      List<Observer> list;
      // Locking the map makes get-then-put one step, so two first registrations for a key cannot
      // create two lists and lose one observer. Lists are never removed, even once empty.
      synchronized(this.observers) {
         list = this.observers.get(method);
         if(list == null) {
            list = new ArrayList<>();
            this.observers.put(method, list);
         }
      }
      synchronized(list) {
         if(register) {
            // Registering the same observer twice keeps one entry, and removing an absent observer
            // changes nothing.
            if(!list.contains(observer)) {
               list.add(observer);
            }
         } else {
            list.remove(observer);
         }
      }
   }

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
            // Only params[0] is delivered, so a transaction with empty params throws here. The
            // method returns true whenever a list exists for the key, even an empty one.
            observer.onEvent(transaction.request.params[0]);
         }

         dispatched = true;
      }

      return dispatched;
   }
}
