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
 * memory for its ECGTitle (the device number), as record elements; an order query (query) gets every order held;
 * an AnalysisQuery gets, as the whole body, the analysis text held for its fileGUID.
 * It also stands in for the report server that socket.report.ReportSocket asks (always port 5051 there, so
 * bind it with the host/port constructor): an OrderQueryInfo gets every order held under Code Success.
 */
public class DiagServerStandIn implements AutoCloseable {
	/** Diagnoses waiting per device, each a map of record element to text (SourceFileGUID, DiagResult ...). */
	public final Map<String, List<Map<String, String>>> diagnoses = new HashMap<String, List<Map<String, String>>>();
	/** Orders a query element is answered with, each a map of record element to text (SerialNO, PatientID ...). */
	public final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	/** Automatic analysis results (diagnosis text) per file GUID. */
	public final Map<String, String> analyses = new HashMap<String, String>();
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
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(Base64.getMimeDecoder().decode(in.readAllBytes())))
						.getDocumentElement();
				Element query = (Element) root.getElementsByTagName("*").item(0);
				StringBuilder xml = new StringBuilder("<root>");
				String reply = null;
				if (root.getTagName().equals("OrderQueryInfo")) {
					records(xml.append("<Code>Success</Code><result><records>"), orders).append("</records></result>");
				} else if (query != null && query.getTagName().equals("DiagnosisQuery")) {
					xml.append("<Code>Success</Code><records>");
					synchronized (diagnoses) {
						String device = query.getElementsByTagName("ECGTitle").item(0).getTextContent();
						records(xml, diagnoses.getOrDefault(device, new ArrayList<Map<String, String>>()));
						diagnoses.remove(device);
					}
					xml.append("</records>");
				} else if (query != null && query.getTagName().equals("query")) {
					records(xml.append("<records>"), orders).append("</records>");
				} else if (query != null && query.getTagName().equals("AnalysisQuery")) {
					reply = analyses.get(query.getElementsByTagName("fileGUID").item(0).getTextContent());
				} else {
					xml.append("<Code>Failure</Code>");
				}
				if (reply == null)
					reply = xml.append("</root>").toString();
				byte[] body = Base64.getEncoder().encode(reply.getBytes(StandardCharsets.UTF_8));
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

	private static StringBuilder records(StringBuilder xml, List<Map<String, String>> records) {
		for (Map<String, String> record : records) {
			xml.append("<record>");
			for (Map.Entry<String, String> e : record.entrySet())
				xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</")
						.append(e.getKey()).append('>');
			xml.append("</record>");
		}
		return xml;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
