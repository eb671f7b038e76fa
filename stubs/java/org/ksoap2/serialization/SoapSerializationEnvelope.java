package org.ksoap2.serialization;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (not on Maven Central), SOAP 1.1 only:
 * writes the request body from a {@link SoapObject} with string properties and reads the reply's
 * single result into a {@link SoapPrimitive}. A SOAP fault in the reply throws.
 */
public class SoapSerializationEnvelope {
	public static final int VER11 = 110;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** .NET services: the method element takes the namespace as default, so properties are qualified. */
	public boolean dotNet;
	private SoapObject bodyOut;
	private Object bodyIn;

	/**
	 * The version is ignored here; ksoap2 picks the envelope namespace from it, while this stub
	 * always writes SOAP 1.1.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	public Object getResponse() {
		return bodyIn;
	}

	/** The request document. */
	public String write() {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
				.append(ENV).append("\"><v:Body>");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		s.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (Map.Entry<String, Object> p : bodyOut.properties.entrySet()) {
			s.append('<').append(p.getKey()).append('>')
					.append(escape(p.getValue() == null ? "" : p.getValue().toString()))
					.append("</").append(p.getKey()).append('>');
		}
		return s.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads a reply: the first element of the body's response element becomes the result. */
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			body = (Element) f.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException(e);
		}
		Element response = body == null ? null : firstElement(body);
		if (response == null)
			throw new IOException("no SOAP body");
		if ("Fault".equals(response.getLocalName())) {
			Node text = response.getElementsByTagName("faultstring").item(0);
			throw new IOException("SOAP fault: " + (text == null ? response : text).getTextContent().trim());
		}
		Element result = firstElement(response);
		bodyIn = result == null ? null : new SoapPrimitive(result.getTextContent());
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
