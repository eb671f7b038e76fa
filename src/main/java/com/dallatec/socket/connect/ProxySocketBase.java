/*
 * Works out where subclasses connect: an APN SOCKS proxy when one is set, otherwise the remote IP
 * from AppSettings with an optional port. resolveProxy only fills the protected host, port and
 * proxy fields, and subclasses such as SocketQueryClient open the connection.
 */
package com.dallatec.socket.connect;

import android.text.TextUtils;

import com.dallatec.util.AppSettings;
import com.dallatec.util.ApnProxy;

import java.net.InetSocketAddress;
import java.net.Proxy;

public abstract class ProxySocketBase {
    protected String host;
    protected int port;
    protected Proxy proxy;

    protected void resolveProxy() {
        // A non-empty ApnProxy.host takes priority and routes the connection through a
        // SOCKS proxy at that host and ApnProxy.port.
        if (!TextUtils.isEmpty(ApnProxy.host)) {
            host = ApnProxy.host;
            port = ApnProxy.port;
            InetSocketAddress addr = new InetSocketAddress(host, port);
            this.proxy = new Proxy(Proxy.Type.SOCKS, addr);
        } else {
            String ip = AppSettings.getInstance().getRemoteIp();
            // An empty remote IP leaves host and port as they were, which SocketQueryClient then
            // rejects as a blank host.
            if (!TextUtils.isEmpty(ip)) {
                // "server:6000" gives host "server" and port 6000; a non-numeric port part makes
                // Integer.parseInt throw NumberFormatException out of resolveProxy.
                if (ip.contains(":")) {
                    String[] split = ip.split(":");
                    host = split[0];
                    port = Integer.parseInt(split[1]);
                } else {
                    //未指定端口时使用默认端口
                    host = ip;
                    port = 5051;
                }
            }
        }
    }
}
