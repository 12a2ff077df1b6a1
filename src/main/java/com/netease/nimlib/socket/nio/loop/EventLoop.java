/*
 * A single daemon thread alternates between waiting up to one second on the Selector and draining
 * a queue of submitted tasks, so socket callbacks and tasks never run concurrently. execute
 * enqueues the task and wakes the selector when called from another thread, so the task need not
 * wait for the timeout. Each ready key is dispatched to its NetSession attachment. shutdown sets a
 * flag and wakes the thread, which then runs the remaining tasks and closes the selector.
 */
package com.netease.nimlib.socket.nio.loop;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.socket.nio.core.NetSession;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * 事件轮询器：一个线程在 Selector 上等待网络事件，并依次执行提交的任务。
 * 注册到它的 SelectionKey 以 NetSession 为附件。关闭后再提交任务抛 RejectedExecutionException。
 */
public final class EventLoop implements Executor {

    private final Selector selector;
    /**
     * Other threads add tasks while the loop thread polls, so the queue must be concurrent.
     */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread;
    private volatile boolean shutdown = false;

    public EventLoop() throws IOException {
        selector = Selector.open();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "nim-event-loop");
        thread.setDaemon(true);
        thread.start();
    }

    public final Selector selector() {
        return selector;
    }

    @Override
    public final void execute(Runnable task) {
        if (shutdown) {
            throw new RejectedExecutionException("event loop terminated");
        }
        tasks.add(task);
        // On the loop thread the task is picked up by the runTasks call after the current step, so
        // no wakeup is needed.
        if (Thread.currentThread() != thread) {
            selector.wakeup();
        }
    }

    public final void shutdown() {
        shutdown = true;
        selector.wakeup();
    }

    private void loop() {
        while (!shutdown) {
            try {
                // A select error is logged and the loop carries on with keys and tasks.
                selector.select(1000);
            } catch (IOException e) {
                Logger.e("socket", "select error: " + e);
            }
            processSelectedKeys();
            runTasks();
        }
        // 关闭前提交的任务（如关闭连接）仍然执行
        runTasks();
        try {
            selector.close();
        } catch (IOException e) {
            // 忽略
        }
    }

    private void processSelectedKeys() {
        Iterator<SelectionKey> it = selector.selectedKeys().iterator();
        while (it.hasNext()) {
            SelectionKey key = it.next();
            // The Selector never clears its selected set itself; without this removal, the same
            // key would be handled again on the next pass.
            it.remove();
            NetSession session = (NetSession) key.attachment();
            try {
                // Validity is checked before each event because an earlier handler may have
                // cancelled the key, and isReadable or isWritable on a cancelled key throws.
                if (key.isValid() && key.isConnectable()) {
                    session.onConnectable(key);
                }
                if (key.isValid() && key.isReadable()) {
                    session.onReadable();
                }
                if (key.isValid() && key.isWritable()) {
                    session.onWritable(key);
                }
            } catch (Throwable e) {
                session.getExceptionHandler().onException(e);
            }
        }
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                // Each task is caught on its own, so one failure does not stop the loop or skip
                // later tasks.
                task.run();
            } catch (Throwable e) {
                Logger.e("socket", "task error: " + e);
            }
        }
    }
}
