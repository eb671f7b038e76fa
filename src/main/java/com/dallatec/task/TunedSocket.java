/*
 * Creates sockets for the client with timeouts, linger and buffer sizes applied before connecting.
 */
package com.dallatec.task;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TunedSocket extends a.a.b.a.a_2 {
  private int bufferSize;

  public TunedSocket(int bufferSize) {
    this.bufferSize = bufferSize;
  }

  @Override
  protected Socket a(String host, int port) throws IOException {
    Socket socket = new Socket();
    // Timeouts are configured in seconds
    socket.setSoTimeout(b * 1000);
    socket.setSoLinger(true, c);
    // Set buffers size in the socket itself
    socket.setReceiveBufferSize(bufferSize);
    socket.setSendBufferSize(bufferSize);
    // Buffer sizes are set before connect so they apply to the new connection; the connect timeout
    // a is scaled to milliseconds the same way as b.
    socket.connect(new InetSocketAddress(host, port), a * 1000);
    return socket;
  }
}
