/*
 * Checked exception for an XML parsing failure, with a fixed message.
 */
package com.dallatec.netexception;

public class XmlParseException extends Exception {
	public XmlParseException() {
		super("Parse xml exception!");
	}
}
