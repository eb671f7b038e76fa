package com.dallatec.server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stands in for the hospital's TCP sync server (port 5051 there) that socket.autosync.AutoSyncClient asks for
 * remote diagnoses, on 127.0.0.1 at an ephemeral port. Frames as the client does: request = 4-byte big-endian
 * type + 4-byte big-endian length + Base64 body up to the client's end of output; reply = 4-byte type +
 * 4-byte little-endian length + Base64 body, then close. A DiagnosisQuery gets, once, the diagnoses held in
 * memory for its ECGTitle (the device number), as record elements.
 */
public class DiagServerStandIn implements AutoCloseable {
	/** Diagnoses waiting per device, each a map of record element to text (SourceFileGUID, DiagResult ...). */
	public final Map<String, List<Map<String, String>>> diagnoses = new HashMap<String, List<Map<String, String>>>();
	private final ServerSocket socket;

	public DiagServerStandIn() throws IOException {
		socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::serve);
		t.setDaemon(true);
		t.start();
	}

	/** host:port, as the app's remote address setting (setremoteip_key) takes it. */
	public String address() {
		return "127.0.0.1:" + socket.getLocalPort();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket s = socket.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				in.readInt();
				in.readInt();
				Element query = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(Base64.getMimeDecoder().decode(in.readAllBytes())))
						.getDocumentElement().getElementsByTagName("*").item(0);
				StringBuilder xml = new StringBuilder("<root>");
				if (query != null && query.getTagName().equals("DiagnosisQuery")) {
					xml.append("<Code>Success</Code><records>");
					synchronized (diagnoses) {
						String device = query.getElementsByTagName("ECGTitle").item(0).getTextContent();
						for (Map<String, String> record : diagnoses.getOrDefault(device, new ArrayList<Map<String, String>>())) {
							xml.append("<record>");
							for (Map.Entry<String, String> e : record.entrySet())
								xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</")
										.append(e.getKey()).append('>');
							xml.append("</record>");
						}
						diagnoses.remove(device);
					}
					xml.append("</records>");
				} else {
					xml.append("<Code>Failure</Code>");
				}
				byte[] body = Base64.getEncoder().encode(xml.append("</root>").toString().getBytes(StandardCharsets.UTF_8));
				OutputStream out = s.getOutputStream();
				out.write(new byte[] { 0, 0, 0, 1, (byte) body.length, (byte) (body.length >> 8),
						(byte) (body.length >> 16), (byte) (body.length >> 24) });
				out.write(body);
			} catch (Exception e) {
				if (!socket.isClosed())
					e.printStackTrace();
			}
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
