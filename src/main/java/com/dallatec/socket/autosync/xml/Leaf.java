package com.dallatec.socket.autosync.xml;

/** One XML element holding a text value, as the web service's messages write it. */
public class Leaf extends com.dallatec.ws.xml.Leaf {

	public Leaf(String name) {
		super(name);
	}
}
