package com.dallatec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for the hospital's web service (.NET, SOAP 1.1) that ws.client.WsCallTask calls through
 * org.ksoap2, on 127.0.0.1 at an ephemeral port; methods are named as in wsconfiguration.xml. Data is
 * kept in memory: users with their rights, the server's licence state, the FTP account it hands out,
 * and tables of rows ("Ws_order_item_info" orders, "Exam_item_info" exams, "media" files) that
 * {@code <table>_getCount}/{@code _query} answer by patient name and page, {@code _insert} grows (a
 * row without exam_id gets a new one, which the reply carries), {@code _update} changes the rows of the
 * message's exam_id and {@code _delete} removes the rows of its exam_ids; as a typed database, a number
 * field (age, result_status) that does not read as a number is kept empty;
 * Users_update changes a user's password (Users_find's codes, 0 done);
 * {@code OTHER_GET_*} (the department lists) answer with all rows of the table named as the method;
 * who is diagnosing an exam is kept in the "diagnosing" table (OTHER_DELETE_BYEXAMID clears it);
 * OTHER_NEW_PATIENTID hands out a new number each call; OTHER_UPDATE_PRINT_STATUS marks an exam's
 * rows PRINTED; Order_form_querybypatid and _queryByExamId answer the "Order_form" rows of a patient
 * id or of the comma-separated exam ids.
 */
public class SoapServiceStandIn implements AutoCloseable {
	/** A user account; state 0 is active, otherwise the Users_find code (3 forbidden, 4 logged out ...). */
	public static class User {
		String password;
		final String name;
		final String[] rights;
		public int state;

		public User(String password, String name, String... rights) {
			this.password = password;
			this.name = name;
			this.rights = rights;
		}
	}

	public final Map<String, User> users = new HashMap<String, User>();
	/** Users_find code for every login while the server's licence is not in order (6 not registered, 9 expired ...). */
	public int licenceCode;
	public String ftpUser, ftpPassword;
	public final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	/** Fields a typed database keeps as numbers. */
	private static final List<String> NUMBERS = Arrays.asList("age", "result_status");
	/** The last number handed out as a new patient or exam id. */
	private int serial;
	private final HttpServer http;

	public SoapServiceStandIn() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** host:port, as the app's web-service address setting (setwebservice_key) takes it. */
	public String address() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	public synchronized List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<Map<String, String>>());
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element envelope = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			// This takes the envelope's first element as the Body and that element's first child
			// as the call, and ignores the SOAPAction header. SOAP 1.1 allows an optional Header
			// before the Body, so a request that carries one is not read the way the standard
			// allows.
			Element call = first(first(envelope));
			Map<String, String> params = children(call);
			String result = call(call.getLocalName(), params);
			body = "<" + call.getLocalName() + "Response xmlns=\"" + call.getNamespaceURI() + "\"><"
					+ call.getLocalName() + "Result>" + escape(result) + "</" + call.getLocalName() + "Result></"
					+ call.getLocalName() + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
				+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private synchronized String call(String method, Map<String, String> p) throws Exception {
		if (method.equals("Users_find")) {
			User u = users.get(p.get("userID"));
			if (licenceCode != 0)
				return String.valueOf(licenceCode);
			if (u == null || !u.password.equals(p.get("password")))
				return "1";
			if (u.state != 0)
				return String.valueOf(u.state);
			StringBuilder s = new StringBuilder("<NewDataSet>");
			for (String right : u.rights)
				s.append("<ds><right_id>").append(right).append("</right_id><user_name>").append(u.name)
						.append("</user_name><user_id>").append(p.get("userID")).append("</user_id></ds>");
			return s.append("<row><user_id>").append(p.get("userID")).append("</user_id><name>").append(u.name)
					.append("</name></row></NewDataSet>").toString();
		}
		if (method.equals("Users_update")) {
			User u = users.get(p.get("userID"));
			if (u == null || !u.password.equals(p.get("oldPassword")))
				return "1";
			if (u.state != 0)
				return String.valueOf(u.state);
			u.password = p.get("newPassword");
			return "0";
		}
		if (method.equals("OTHER_NEW_PATIENTID"))
			return String.valueOf(++serial);
		if (method.equals("OTHER_UPDATE_PRINT_STATUS")) {
			int marked = 0;
			for (Map<String, String> row : table("Exam_item_info"))
				if (row.get("exam_id").equals(p.get("examId"))) {
					row.put("print_status", "PRINTED");
					marked++;
				}
			return String.valueOf(marked);
		}
		if (method.equals("OTHER_GET_CURRENT_MEDIA"))
			return "<NewDataSet><ds><user_name>" + ftpUser + "</user_name><user_pwd>" + ftpPassword
					+ "</user_pwd></ds></NewDataSet>";
		if (method.equals("OTHER_ISINDIAGNOSING"))
			return String.valueOf(table("diagnosing").stream().anyMatch(r -> r.get("examId").equals(p.get("examId"))));
		if (method.equals("OTHER_INSERT_TOINDIAGNOSE")) {
			table("diagnosing").add(p);
			return "1";
		}
		if (method.equals("OTHER_DELETE_BYEXAMID")) {
			int before = table("diagnosing").size();
			table("diagnosing").removeIf(r -> r.get("examId").equals(p.get("examId")));
			return String.valueOf(before - table("diagnosing").size());
		}
		if (method.equals("Order_form_querybypatid"))
			return dataSet(select(table("Order_form"), Collections.singletonMap("patient_id", p.get("patientId"))), 0,
					Integer.MAX_VALUE);
		if (method.equals("Order_form_queryByExamId")) {
			List<String> ids = Arrays.asList(p.get("exam_id").split(","));
			List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : table("Order_form"))
				if (ids.contains(row.get("exam_id")))
					hits.add(row);
			return dataSet(hits, 0, Integer.MAX_VALUE);
		}
		if (method.startsWith("OTHER_GET_"))
			return dataSet(table(method), 0, Integer.MAX_VALUE);
		String name = method.equals("OTHER_INSERT_TOMEDIA") ? "media_insert" : method;
		int cut = name.lastIndexOf('_');
		List<Map<String, String>> rows = table(name.substring(0, cut));
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(p.get("xml").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Map<String, String> msg = children(root);
		for (String field : NUMBERS)
			if (msg.containsKey(field) && !msg.get(field).matches("-?\\d+"))
				msg.put(field, "");
		switch (name.substring(cut + 1)) {
		case "insert":
			rows.add(msg);
			if (msg.getOrDefault("exam_id", "").isEmpty()) {
				msg.put("exam_id", String.valueOf(++serial));
				return msg.get("exam_id");
			}
			return String.valueOf(rows.size());
		case "update":
			for (Map<String, String> row : rows)
				if (row.get("exam_id").equals(msg.get("exam_id")))
					row.putAll(msg);
			return "true";
		case "delete":
			List<String> deleted = new ArrayList<String>();
			for (Node row = root.getFirstChild(); row != null; row = row.getNextSibling())
				if (row instanceof Element)
					deleted.add(children((Element) row).get("exam_id"));
			return String.valueOf(rows.removeIf(r -> deleted.contains(r.get("exam_id"))));
		case "getCount":
			return String.valueOf(select(rows, msg).size());
		case "query":
			int size = Integer.parseInt(msg.get("pageCount"));
			return dataSet(select(rows, msg), (Integer.parseInt(msg.get("currentPageIndex")) - 1) * size, size);
		}
		throw new IllegalArgumentException("no method " + method);
	}

	/** The rows from..from+size as a NewDataSet of ds elements. */
	private static String dataSet(List<Map<String, String>> hits, int from, int size) {
		StringBuilder s = new StringBuilder("<NewDataSet>");
		for (Map<String, String> row : hits.subList(Math.min(from, hits.size()), (int) Math.min((long) from + size, hits.size()))) {
			s.append("<ds>");
			for (Map.Entry<String, String> e : row.entrySet())
				s.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</")
						.append(e.getKey()).append('>');
			s.append("</ds>");
		}
		return s.append("</NewDataSet>").toString();
	}

	/** Rows whose patient name and id hold the message's patient_name and patient_id (all rows when blank). */
	private static List<Map<String, String>> select(List<Map<String, String>> rows, Map<String, String> msg) {
		String name = msg.getOrDefault("patient_name", "");
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows)
			if (row.getOrDefault("patient_name", "").contains(name)
					&& row.getOrDefault("patient_id", "").contains(msg.getOrDefault("patient_id", "")))
				hits.add(row);
		return hits;
	}

	private static Element first(Node parent) {
		Node n = parent.getFirstChild();
		while (!(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static Map<String, String> children(Element parent) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				map.put(n.getLocalName() == null ? n.getNodeName() : n.getLocalName(), n.getTextContent());
		return map;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public void close() {
		http.stop(0);
	}
}
