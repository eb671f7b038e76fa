/*
 * Runs an order query against the report server. run opens a ReportSocket with the order_query raw
 * resource and the given QueryParams, sends the request, and sizes the download dialog's progress
 * bar from the reported data length. It then reads the response while OrderQueryProgressCallback
 * reports progress. A response that arrives before cancellation goes to the handler as message 4
 * with the text as obj. Failures become codes 606, 602 or 607 through sendHandlerMessage.
 */
package com.dallatec.Activity;

import android.os.Message;

import com.dallatec.R;
import com.dallatec.bean.QueryParams;
import com.dallatec.socket.report.ReportSocket;
import com.dallatec.util.NoOpSink;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class OrderQueryTask implements Runnable {
    final AEcgOrderActivity activity;
    /**
     * Set by cancel. Checked by run and by OrderQueryProgressCallback before they post anything.
     */
    boolean cancelled;
    private ReportSocket queryRequest;
    private QueryParams queryParams;
    private String response;

    /**
     * Stays null until readResponse returns.
     */
    String getResult() {
        return response;
    }

    public OrderQueryTask(AEcgOrderActivity activity, QueryParams params) {
        this.activity = activity;
        cancelled = false;
        queryParams = params;
    }

    /**
     * If cancel runs before run starts, queryRequest is still null and run then does nothing at
     * all.
     */
    public void cancel() {
        if (queryRequest != null) {
            try {
                queryRequest.cancel();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        cancelled = true;
    }

    @Override
    public void run() {
        if (!cancelled) {
            try {
                queryRequest = new ReportSocket(activity, 1, R.raw.order_query, queryParams);
                queryRequest.sendRequest(1);
                activity.downloadDialog.getProgressBar().setProgress(0);
                // The bar's maximum is the data length the socket reports, so the size values from
                // the progress callback fill it up to that length.
                activity.downloadDialog.getProgressBar().setMax(queryRequest.getDataLength());
                response = queryRequest.readResponse(new OrderQueryProgressCallback(this));
                // Rechecked after the read, so a cancel that arrives during the download
                // suppresses message 4.
                if (!cancelled) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = response;
                    NoOpSink.ignore(response);
                    activity.handler.sendMessage(msg);
                }
            } catch (ConnectException ex) {
                ex.printStackTrace();
                activity.sendHandlerMessage(606);
            } catch (SocketTimeoutException ex) {
                ex.printStackTrace();
                activity.sendHandlerMessage(602);
            } catch (IOException ex) {
                ex.printStackTrace();
                // Other socket errors are reported like a refused connection (606). Remaining I/O
                // errors, and non-I/O exceptions below, give 607.
                if (ex instanceof SocketException) {
                    activity.sendHandlerMessage(606);
                } else {
                    activity.sendHandlerMessage(607);
                }
            } catch (Exception ex) {
                activity.sendHandlerMessage(607);
            }
        }
    }
}
