package a.a.b;

import a.a.b.a.a_2;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the obfuscated FTP client (a.a.b.b_2), handing on to Apache commons-net's
 * FTPClient. The control connection is the socket made by the connector (a_2); transfers are
 * binary, in passive mode.
 */
public class b_2 {
	/** FTPClient that takes an already connected control socket. */
	private static class Client extends FTPClient {
		void open(Socket s, String host) throws IOException {
			_hostname_ = host;
			remoteInetSocketAddress = (InetSocketAddress) s.getRemoteSocketAddress();
			_socket_ = s;
			_timeout_ = s.getSoTimeout();
			_connectAction_();
		}
	}

	private final Client ftp = new Client();
	private a_2 connector;
	private int bufferSize = 8192;
	private boolean authenticated;
	private volatile Closeable data;
	private volatile boolean aborted;

	public void a(a_2 connector) {
		this.connector = connector;
	}

	public a_2 a() {
		return connector;
	}

	public void a(int bufferSize) {
		this.bufferSize = bufferSize;
		ftp.setBufferSize(bufferSize);
	}

	public boolean c() {
		return ftp.isConnected();
	}

	public boolean b() {
		return authenticated;
	}

	public void a(String host, int port) throws IOException, o {
		ftp.open(connector.open(host, port), host);
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			ftp.disconnect();
			throw new o(ftp.getReplyString());
		}
		ftp.enterLocalPassiveMode();
	}

	public void a(String user, String password) throws IOException, o {
		check(ftp.login(user, password));
		check(ftp.setFileType(FTP.BINARY_FILE_TYPE));
		authenticated = true;
	}

	/** Lists a remote directory; a negative reply throws. */
	public n[] c(String path) throws IOException, o {
		FTPFile[] files = ftp.listFiles(path);
		check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
		n[] entries = new n[files.length];
		for (int i = 0; i < files.length; i++)
			entries[i] = new n(files[i].getName());
		return entries;
	}

	/** Creates a remote directory. */
	public void b(String path) throws IOException, o {
		check(ftp.makeDirectory(path));
	}

	/** Changes the remote working directory. */
	public void a(String path) throws IOException, o {
		check(ftp.changeWorkingDirectory(path));
	}

	/** Uploads a file into the working directory under its own name. */
	public void a(File file, k listener) throws IOException, o {
		try (InputStream in = new FileInputStream(file)) {
			OutputStream out = ftp.storeFileStream(file.getName());
			transfer(in, out, out, listener);
		}
	}

	/** Downloads a remote file to a local file. */
	public void a(String remote, File local, k listener) throws IOException, o {
		try (OutputStream out = new FileOutputStream(local)) {
			InputStream in = ftp.retrieveFileStream(remote);
			transfer(in, out, in, listener);
		}
	}

	private void transfer(InputStream in, OutputStream out, Closeable stream, k listener) throws IOException, o {
		check(stream != null);
		aborted = false;
		data = stream;
		listener.a();
		try (Closeable c = stream) {
			byte[] buf = new byte[bufferSize];
			for (int r; (r = in.read(buf)) > 0;) {
				out.write(buf, 0, r);
				listener.a(r);
			}
		} catch (IOException e) {
			if (aborted)
				listener.c();
			else
				listener.d();
			throw e;
		} finally {
			data = null;
		}
		if (!ftp.completePendingCommand()) {
			listener.d();
			throw new o(ftp.getReplyString());
		}
		listener.b();
	}

	/**
	 * Aborts the running transfer by closing its data connection, which ends it on the server too;
	 * the transferring thread then fails.
	 */
	public void b(boolean sendAbort) throws IOException {
		Closeable c = data;
		if (c != null) {
			aborted = true;
			c.close();
		}
	}

	/** Closes the session; with sendQuit, says QUIT first. */
	public void a(boolean sendQuit) throws IOException {
		authenticated = false;
		try {
			if (sendQuit)
				ftp.logout();
		} finally {
			ftp.disconnect();
		}
	}

	/** Drops a connection that did not complete. */
	public void f() throws IOException {
		authenticated = false;
		ftp.disconnect();
	}

	private void check(boolean ok) throws o {
		if (!ok)
			throw new o(ftp.getReplyString());
	}
}
