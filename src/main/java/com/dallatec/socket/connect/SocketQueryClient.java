/*
 * Sends a query to the configured server and returns the reply text, or throws. Each call checks
 * the network, resolves the target through ProxySocketBase, connects the shared AutoSyncClient,
 * attaches the progress listener and sends the request. Every failure leaves as an exception,
 * checked ones included, through rethrowUnchecked.
 */
package com.dallatec.socket.connect;

import android.content.Context;

import com.dallatec.netexception.ServerConnectException;
import com.dallatec.socket.autosync.AutoSyncClient;
import com.dallatec.socket.autosync.SyncProgressListener;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.StringUtils;

import java.net.ConnectException;

public class SocketQueryClient extends ProxySocketBase {

    /**
     * One client per instance, reused for every query; its readResponse closes the socket, so each
     * call connects again.
     */
    private AutoSyncClient client = new AutoSyncClient();
    private NetworkUtil networkUtil;

    public SocketQueryClient(Context context) {
        networkUtil = new NetworkUtil(context);
    }

    /**
     * 自动同步查询
     *
     * @param listener    进度监听器
     * @param requestData 查询内容
     * @return 服务器返回的数据
     * @throws ConnectException
     * @throws ServerConnectException
     */
    public String queryWithListener(SyncProgressListener listener, String requestData) {
        try {
            // Without a network, ConnectException is raised before any settings are read.
            if (!networkUtil.isNetworkConnected()) {
                throw new ConnectException();
            }
            // Resolved on every call, so a changed APN proxy or remote IP applies to the next
            // query.
            resolveProxy();
            // A blank host after resolveProxy() means no APN proxy host and no remote IP is
            // configured; this is reported as NullPointerException.
            if (StringUtils.isBlank(host)) {
                throw new NullPointerException();
            }
            if (!client.connect(proxy, host, port)) {//未连接上服务器
                throw new ServerConnectException();
            }
            if (!client.isConnected()) {
                throw new ServerConnectException();
            }
            client.setListener(listener);
            try {
                String str = client.request(requestData);
                // AutoSyncClient reports failures as the text "download_error"; this turns that
                // text, or a blank reply, into an exception.
                if (StringUtils.isBlank(str) || "download_error".equals(str)) {
                    throw new Exception();
                }
                return str;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // Checked exceptions such as ConnectException reach callers without a throws clause,
            // so callers have to catch Exception or Throwable, because Java rejects a catch for a
            // checked exception that the try cannot throw.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * With a null listener, AutoSyncClient skips every progress callback.
     */
    public String query(String requestData) {
        return queryWithListener(null, requestData);
    }

    // 在不声明受检异常的情况下原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable leaves unchanged and the method never returns.
        throw (T) thrown;
    }
}
