/*
 * Carries a request (method key and params) and a result (code and data) under an id unique within
 * the process. Callers set these fluently and call submit to hand the transaction to
 * EventNotifier. The result code is 0 until set, 200 after setSuccess, and 1000 after setError,
 * which stores the Throwable as data.
 */
package com.netease.nimlib.event;

import java.util.concurrent.atomic.AtomicInteger;

public final class Transaction {

    private transient int retryCount = 0;
    private int transactionId;
    transient TransactionResult result;
    transient TransactionRequest request;

    public final Transaction setResultCode(int code) {
        this.result.code = code;
        return this;
    }

    public final Transaction setResultData(Object data) {
        this.result.data = data;
        return this;
    }

    public final Transaction setError(Throwable error) {
        // TransactionCallback treats a non-200 code with Throwable data as an exception rather
        // than a plain failure.
        this.result.code = 1000;
        this.result.data = error;
        return this;
    }

    public final Transaction setParams(Object[] params) {
        this.request.params = params;
        return this;
    }

    public final void submit() {
        EventNotifier.execute(this);
    }

    public final Transaction setSuccess(Object data) {
        this.result.code = 200;
        this.result.data = data;
        return this;
    }

    public final Object[] getParams() {
        return this.request.params;
    }

    public final int getId() {
        return this.transactionId;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Transaction: [").append("id: " + this.transactionId + ", ");
        builder.append(this.request);
        builder.append(this.result).append("]");
        return builder.toString();
    }

    static final class TransactionResult {
        Object data;
        int code;

        @Override
        public final String toString() {
            // A code of 0 counts as unset and adds nothing. For example, id 3 with method "send"
            // prints "Transaction: [id: 3,  method: send]" before a result is set, and ends with
            // ", result: 200]" after setSuccess.
            return this.code == 0?"":", result: " + this.code;
        }
    }

    static final class TransactionRequest {
        String method;
        Object[] params;

        @Override
        public final String toString() {
            return " method: " + this.method;
        }
    }

    {
        // The instance initializer runs for every construction, so each transaction gets a fresh
        // id and non-null request and result holders before any setter can run.
        this.transactionId = IdGenerator.next();
        this.request = new TransactionRequest();
        this.result = new TransactionResult();
    }

    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            // Ids start at 1 and wrap to negative values after Integer.MAX_VALUE.
            return counter.incrementAndGet();
        }
    }
}
