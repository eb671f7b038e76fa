package com.dallatec.socket.autosync.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/** One XML element holding a text value: &lt;name&gt;value&lt;/name&gt;, written even when empty. */
public class Leaf {
	private final String name;
	private String value;

	public Leaf(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void serializer(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, name);
		if (value != null) {
			serializer.text(value);
		}
		serializer.endTag(null, name);
	}
}
