/*
 * Sends one templated request to the report server over a TCP socket and reads back the reply. The
 * constructor fills a raw-resource template with an object's field values and encodes it.
 * sendRequest then opens the connection, writes a type word, a length word and the body, and reads
 * the reply's type and length words. readResponse reads the body to end of stream, checks its size
 * against that length, decodes it and closes the socket. cancel stops a read in progress by
 * setting a flag and closing the streams.
 */
package com.dallatec.socket.report;

import android.content.Context;

import com.dallatec.util.AppSettings;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.ApnProxy;
import com.dallatec.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import lib.codec.text.TextCodec;

public class ReportSocket
{
	private Context context = null;
	private boolean isCancel = false;
	private OutputStream os = null;
	private InputStream is = null;
	private Socket socket = null;

	private int responseType = 0;
	private int dataLength = 0;
	private String requestDatas = null;

	/**
	 * The request body is built once here, so changing the template or the field values needs a
	 * new instance.
	 */
	public <T> ReportSocket(Context context, int type, int id, T object)
	{

		this.context = context;
		this.requestDatas = this.buildRequest(id, object);

	}

	/**
	 * Little-endian: byte i is weighted by 256^i, so {2,1,0,0} gives 2 + 1*256 = 258. Each byte is
	 * masked with 0xFF so that negative Java bytes count as 0..255.
	 */
	public static int bytesToInt(byte[] b)
	{
		int result = 0;
		for (int i = b.length - 1; i >= 0; i--)
		{
			NoOpSink.ignore("====byte====" + (int) b[i]);
			result += ((b[i] & 0xFF) << (8 * i));
			NoOpSink.ignore("====result====" + result);
		}
		return result;
	}

	/**
	 * Also little-endian: the first pass (i = 3) stores the lowest byte in src[0], so 258 becomes
	 * {2,1,0,0}, the same layout bytesToInt reads back.
	 */
	public static byte[] intToBytes(int value)
	{
		byte[] src = new byte[4]; 
		int len = src.length;
		for (int i = len - 1; i >= 0; i--)
		{
			src[len - 1 - i] = (byte) (value % 256);// 由于高位在前，所以需要颠倒一下高低位
			value = value / 256;
		}
		return src;
	}

	/**
	 * Returns the body length announced by the server, or the previous dataLength (0 on a fresh
	 * instance) when the socket did not end up connected.
	 */
	public <T> int sendRequest(int type) throws IOException
	{
		
		this.connect();
		
		if (socket.isConnected() && !socket.isClosed())
		{
			// Reads on this socket fail with a timeout after 10 seconds without data.
			socket.setSoTimeout(10 * 1000);
			os = socket.getOutputStream();
			
			byte[] requestString = this.intToBytes(type);
			// The length word is the character count of the encoded request string, while the body
			// is written with the platform default charset.
			byte[] b = this.intToBytes(this.requestDatas.length());
			os.write(requestString);
			os.write(b);
			os.write(this.requestDatas.getBytes());
			// Half-closing the output tells the server the request is complete, while the input
			// side stays open for the reply.
			socket.shutdownOutput();
			is = socket.getInputStream();
			byte[] requestStr = new byte[4];
			byte[] lengthStr = new byte[4];
			is.read(requestStr,0,4);
			is.read(lengthStr,0,4);
			this.responseType = this.bytesToInt(requestStr);
			this.dataLength = this.bytesToInt(lengthStr);
			NoOpSink.ignore("datalength----->" + String.valueOf(this.dataLength));
		}
		System.out.println(this.dataLength);
		return this.dataLength;
	}

	public <T> String buildRequest(int id, T object)
	{
		String requestHeader = null;
		try
		{

			InputStream reader = context.getResources().openRawResource(id);
			requestHeader = new String(this.readStream(reader,null,null), "utf-8");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Field[] fields = object.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; ++i)
		{
			fields[i].setAccessible(true);
			Object value = null;
			String name = null;
			try
			{
				value = fields[i].get(object);
				value = StringUtils.stripInvalidChars(value == null ? ""
						: value.toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			name = fields[i].getName();
			name = name.trim();
			// Placeholders are plain substring matches, so a field named id would also rewrite the
			// start of '#idCard' if it is processed first; that order comes from
			// getDeclaredFields.
			if (requestHeader.contains("#" + name))
				requestHeader = requestHeader.replace("#" + name,
						value == null ? "" : value.toString());
		}
		return TextCodec.encode(requestHeader);
	}

	/**
	 * Must follow sendRequest, which opens socket, sets is and records dataLength. Returns null
	 * when the socket is not connected, "fail" when the byte count read up to end of stream
	 * differs from dataLength, and otherwise the decoded UTF-8 text.
	 */
	public String readResponse(ProgressListener lis) throws IOException
	{

		String result = null;
		if (socket.isConnected() && !socket.isClosed())
		{
			// readStream closes is when it finishes, so the response body can be read only once.
			byte[] data = this.readStream(is,lis,this.dataLength);
			if(data.length != this.dataLength)
			{
				result = "fail";
			}
			else
			{
				result = new String(TextCodec.decode(data), "utf-8");
			}
		}
		this.closeSocket();
		return result;
	}

	public void connect() throws IOException
	{

		InetSocketAddress address = null;
		// Connect through a SOCKS proxy when a proxy host is configured
		if (StringUtils.isBlank(ApnProxy.host))
		{
			socket = new Socket();
			// The remote address may carry a port ("host:port"); without one the port is 5051.
			String[] remote = AppSettings.getInstance().getRemoteIp().split(":");
			address = new InetSocketAddress(remote[0], remote.length > 1 ? Integer.parseInt(remote[1]) : 5051);
		}
		else
		{
			address = new InetSocketAddress(ApnProxy.host,ApnProxy.port);
			Proxy proxy = new Proxy(Proxy.Type.SOCKS, address);
			socket = new Socket(proxy);
		}
		socket.connect(address,10*1000);
	
	}

	/**
	 * Reads 1024-byte chunks until end of stream or until cancel sets isCancel, so a cancelled
	 * read returns only the bytes gathered so far. With a listener, each chunk adds a 10 ms pause
	 * and reports the cumulative byte count. The passed stream is closed on exit.
	 */
	public byte[] readStream(InputStream is,ProgressListener lis,Integer len) throws IOException
	{

		ByteArrayOutputStream bos = null;

		byte[] buffer = null;
		int count = 0;
		int cThisTime = 0;
		try
		{

			bos = new ByteArrayOutputStream();
			buffer = new byte[1024];
			while (!this.isCancel && (cThisTime = is.read(buffer)) != -1)
			{
				bos.write(buffer, 0, cThisTime);
				if (lis != null)
				{
					try
					{
						Thread.sleep(10);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					count += cThisTime;
					NoOpSink.ignore("下载数据的大小：--》" + count);
					lis.onProgress(count);
				}
			}

		}
		finally
		{
			if (bos != null)
			{
				bos.close();
			}

			if (is != null)
			{
				is.close();
			}

		}
		return bos.toByteArray();

	}

	public void closeSocket() throws IOException
	{

		if (socket != null)
		{
			socket.close();
		}
	}

	public void cancel() throws IOException
	{

		// Setting the flag stops the read loop at its next check, and closing the streams and the
		// socket makes a blocked read return or throw.
		this.isCancel = true;
		if (os != null)
		{
			os.close();
		}

		if (is != null)
		{
			is.close();
		}

		this.closeSocket();
	}

	/**
	 * Length from the last reply header; it stays 0 until sendRequest has read one.
	 */
	public int getDataLength()
	{
		return this.dataLength;
	}

}
