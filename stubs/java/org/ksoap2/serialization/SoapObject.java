package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ksoap2-android's SoapObject (not on Maven Central): a SOAP request, its namespace,
 * method name and properties in order. Written out by {@link SoapSerializationEnvelope}.
 */
public class SoapObject {
	final String namespace;
	final String name;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * A repeated name replaces the earlier value here; ksoap2 keeps both as separate properties.
	 */
	public void addProperty(String name, Object value) {
		properties.put(name, value);
	}
}
