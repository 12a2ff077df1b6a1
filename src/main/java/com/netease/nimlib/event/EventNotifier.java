/*
 * Delivers two kinds of results on the main thread. post wraps a keyed event in a new Transaction
 * for the observer dispatcher. setCallback followed by execute pairs a transaction with its
 * RequestCallback in the pending table and then delivers the result. Both paths use runOnMain, so
 * a call made on the main thread is handled before it returns, and a call from another thread is
 * handled later.
 */
package com.netease.nimlib.event;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * 事件总线：SDK事件按键"观察接口名/方法名"投递给观察者，异步调用的结果投递给其回调；都在主线程回调
 */
public final class EventNotifier {

    private static final ObserverDispatcher dispatcher = new ObserverDispatcher();

    private static final PendingTransactions pending = new PendingTransactions();

    /**
     * 注册或注销观察者，key如 MessageCallback.class.getSimpleName() + "/observeReceiveMessage"
     */
    public static void observe(String key, Observer<?> observer, boolean register) {
        dispatcher.register(key, observer, register);
    }

    /**
     * 投递事件，data为观察者收到的参数
     */
    public static void post(String key, Object data) {
        final Transaction transaction = new Transaction();
        transaction.request.method = key;
        // The data goes in as the single parameter, so null data still gives a one-element array
        // holding null.
        transaction.setParams(new Object[]{data});
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dispatcher.dispatch(transaction);
            }
        });
    }

    /**
     * 登记异步调用的回调，submit该transaction时回调
     */
    public static void setCallback(Transaction transaction, RequestCallback<?> callback) {
        pending.addTransaction(transaction, new TransactionCallback(transaction, callback));
    }

    /**
     * 由Transaction.submit调用：取出并移除登记的回调，把结果交给它；未登记的transaction不回调
     */
    public static void execute(Transaction transaction) {
        final Object callback = pending.getTransaction(transaction);
        // Removal happens on the calling thread before the result is dispatched, so the pending
        // entry is gone even when the dispatch is posted to run later.
        pending.removeTransaction(transaction);
        if (callback instanceof TransactionCallback) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ((TransactionCallback) callback).dispatchResult();
                }
            });
        }
    }

    /**
     * Runs at once on the main thread (or when no main looper exists), otherwise posts to it.
     */
    private static void runOnMain(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null || main.getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }
}
