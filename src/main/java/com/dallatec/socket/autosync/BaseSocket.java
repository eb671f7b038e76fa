/*
 * Holds one TCP socket, optionally through a SOCKS proxy, and gives subclasses plain send and
 * receive steps. connect opens the socket with fixed timeouts, sendRequest writes the raw message
 * and half-closes the output, readResponse collects everything up to end of stream as UTF-8, and
 * request chains those two. socket, inputStream and outputStream are shared with subclasses such
 * as AutoSyncClient, which overrides the steps to add its own framing.
 */
package com.dallatec.socket.autosync;

import android.text.TextUtils;

import com.dallatec.util.AppSettings;
import com.dallatec.util.ApnProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

public class BaseSocket {
	private Proxy proxy;
	private String host;
	private int port;
	protected Socket socket;
	protected InputStream inputStream;
	protected OutputStream outputStream;


	public BaseSocket() {
		resolveProxy();
	}

	/**
	 * Runs in the constructor; connect later overwrites host, port and proxy with its own
	 * arguments. With no APN proxy and an empty remote IP, host stays null and port stays 0.
	 */
	private void resolveProxy() {
		if (!TextUtils.isEmpty(ApnProxy.host)) {
			host = ApnProxy.host;
			port = ApnProxy.port;
			InetSocketAddress addr = new InetSocketAddress(host, port);
			this.proxy=new Proxy(Proxy.Type.SOCKS, addr);
		} else {
			String ip=AppSettings.getInstance().getRemoteIp();
			if(!TextUtils.isEmpty(ip)){
				if(ip.contains(":")){
					String[] split=ip.split(":");
					host=split[0];
					port=Integer.parseInt(split[1]);
				}else{//未指定端口时使用默认端口
					host=ip;
					port=5051;
				}
			}
		}
	}

	public String readResponse() {
		ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
		String result;
		try {
			inputStream = socket.getInputStream();
			byte[] buf = new byte[1024];
			// Collects the whole reply until the peer closes its side; unlike AutoSyncClient, this
			// version leaves the socket open.
			int len = inputStream.read(buf);
			while (len != -1) {
				outputStream.write(buf, 0, len);
				len = inputStream.read(buf);
			}
			outputStream.flush();
			result = new String(outputStream.toByteArray(),"UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			result = "download_error";
		}finally{
			try {
				outputStream.close();
				if(inputStream!=null){
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = "download_error";
			}
		}
		return result;
	}

	/**
	 * Throws ConnectException only when the socket is not connected, while a failed send returns
	 * "download_error"; a socket that was never created makes isConnected() throw
	 * NullPointerException.
	 */
	public String request(String message) throws ConnectException {
		if(socket.isConnected()){
			if (sendRequest(message)) {
				return readResponse();
			} 
		}else{
			throw new ConnectException("socket connect exception!");
		}
		return "download_error";
	}

	public boolean connect(Proxy proxy,String ip, int port) {
		this.host=ip;
		this.port=port;
		this.proxy=proxy;
		try {
			//socket连接
			InetSocketAddress inetSocketAddress = null;
			// Without a proxy the target is host and port; with one, the target is the proxy's own
			// address, and the ip argument is only stored.
			if(proxy==null){
				socket = new Socket();
				if(!TextUtils.isEmpty(host)){
					inetSocketAddress = new InetSocketAddress(host, port);
				}else{
					throw new NullPointerException("host can not empty!");
				}
			}else{
				socket = new Socket(proxy);
				inetSocketAddress = (InetSocketAddress) proxy.address();
			}
			socket.setKeepAlive(true);
			// Each blocking read waits at most 10 s before throwing SocketTimeoutException, and
			// the connect below also gives up after 10 s.
			socket.setSoTimeout(10000);
			// On close, unsent data gets up to 60 s to go out, so close can block that long.
			socket.setSoLinger(true, 60);
			socket.connect(inetSocketAddress, 10000);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean isConnected(){
		return socket != null && socket.isConnected();
	}

	public boolean sendRequest(String message){
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(message)) {
			try {
				outputStream = socket.getOutputStream();
				// The message bytes use the platform default charset, and shutdownOutput then
				// marks the end of the request for the server.
				outputStream.write((message).getBytes());
				outputStream.flush();
				socket.shutdownOutput();
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	public void close() {
		if (socket != null && socket.isConnected()) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
