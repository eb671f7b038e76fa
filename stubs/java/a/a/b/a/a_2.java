package a.a.b.a;

import java.io.IOException;
import java.net.Socket;

/**
 * Stand-in for the connector base of the obfuscated FTP client library (a.a.b.a.a_2): timeouts in
 * seconds (a = connect, b = read, c = linger) and the socket factory method subclasses supply.
 * a.a.b.b_2 opens its control connection through {@link #open}.
 */
public abstract class a_2 {
	protected int a = 10;
	protected int b = 10;
	protected int c = 10;

	/** Connect timeout in seconds. */
	public void a(int seconds) {
		a = seconds;
	}

	protected abstract Socket a(String host, int port) throws IOException;

	public Socket open(String host, int port) throws IOException {
		return a(host, port);
	}
}
