/*
 * Runs one AutoSyncTask on a new thread pool and waits at most 20 seconds for its reply, turning
 * interruption, task failure and timeout into "connect_error".
 */
package com.dallatec.socket.autosync;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncQueryExecutor {

    /**
     * 自动同步查询(解析字符串)
     *
     * @param queryStr 查询内容
     * @return 查询结果，失败时为 connect_error
     */
    public String queryWithTimeout(String queryStr) {
        ExecutorService pool = Executors.newFixedThreadPool(5);
        AutoSyncTask task = new AutoSyncTask(queryStr);
        Future<String> future = pool.submit(task);
        // shutdown lets the submitted task finish but takes no more work, so the pool's threads
        // end once the task does.
        pool.shutdown();
        String result;
        try {
            // On timeout the task is not cancelled; it keeps running until its own socket timeouts
            // end it.
            result = future.get(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = "connect_error";
        } catch (ExecutionException e) {
            e.printStackTrace();
            result = "connect_error";
        } catch (TimeoutException e) {
            e.printStackTrace();
            result = "connect_error";
        }
        return result;
    }

}
