package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for ksoap2-android's HttpTransportSE (not on Maven Central): posts a SOAP 1.1 envelope
 * over HttpURLConnection and hands the reply to the envelope. An HTTP error or SOAP fault throws.
 */
public class HttpTransportSE {
	/**
	 * Ignored here; in ksoap2 it keeps requestDump and responseDump.
	 */
	public boolean debug;
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = c.getOutputStream()) {
				out.write(request);
			}
			int code = c.getResponseCode();
			// A fault comes back as HTTP 500 with the fault in the body.
			if (code == HttpURLConnection.HTTP_INTERNAL_ERROR && c.getErrorStream() != null) {
				try (InputStream in = c.getErrorStream()) {
					envelope.parse(in);
				}
			}
			if (code / 100 != 2)
				throw new IOException("HTTP " + code + " " + c.getResponseMessage());
			try (InputStream in = c.getInputStream()) {
				envelope.parse(in);
			}
		} finally {
			c.disconnect();
		}
	}
}
