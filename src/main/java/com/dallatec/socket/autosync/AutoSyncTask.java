/*
 * Runs one query on its own AutoSyncClient as a Callable. The constructor picks the target: a
 * SOCKS proxy from ApnProxy when its host is set, otherwise the remote IP from AppSettings with an
 * optional port. execute connects, sends the query and returns the response text, turning
 * connection failures into "connect_error"; SyncQueryExecutor runs it on a pool thread with a time
 * limit.
 */
package com.dallatec.socket.autosync;

import android.text.TextUtils;

import com.dallatec.util.AppSettings;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.ApnProxy;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.Callable;

public class AutoSyncTask implements Callable {
    private AutoSyncClient client;
    private String host;
    private int port;
    private String query;
    private Proxy proxy;

    public AutoSyncTask(String query) {
        resolveProxy();
        client = new AutoSyncClient();
        this.query = query;
    }

    private void resolveProxy() {
        if (!TextUtils.isEmpty(ApnProxy.host)) {
            host = ApnProxy.host;
            port = ApnProxy.port;
            InetSocketAddress addr = new InetSocketAddress(host, port);
            this.proxy = new Proxy(Proxy.Type.SOCKS, addr);
        } else {
            host = AppSettings.getInstance().getRemoteIp();
            // Without a port in the setting 5051 is used; "server:6000" instead gives host
            // "server" and port 6000.
            port = 5051;
            // A "host:port" setting is split, as in ProxySocketBase.
            if (host != null && host.contains(":")) {
                String[] split = host.split(":");
                host = split[0];
                port = Integer.parseInt(split[1]);
            }
        }
    }

    public String execute() {
        String str = null;
        NoOpSink.ignore("-----------call------------");
        client.connect(proxy, host, port);
        // A null or empty host makes connect fail inside BaseSocket and ends here as
        // "connect_error".
        if (!client.isConnected()) {
            return "connect_error";
        }
        try {
            str = client.request(query);
        } catch (Exception e) {
            if (e instanceof ConnectException) {
                str = "connect_error";
            }
            if (e instanceof NullPointerException) {
                str = "connect_error";
            }
        } finally {
            client.close();
        }
        return str;
    }

    @Override
    public Object call() {
        return this.execute();
    }

}
