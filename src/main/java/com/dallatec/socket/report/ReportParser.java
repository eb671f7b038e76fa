/*
 * Parses a response XML string with SAX, feeding every event to the one ReportXmlHandler made in
 * the constructor. Callers read the extracted reports, patients and requests through getHandler()
 * after parse returns.
 */
package com.dallatec.socket.report;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ReportParser
{

	private ReportXmlHandler handler = null;

	public ReportXmlHandler getHandler()
	{
		return handler;
	}

	public ReportParser()
	{
		handler = new ReportXmlHandler();
	}

	public void parse(String xml) throws IOException,
			ParserConfigurationException, SAXException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Do not resolve external entities from the received document
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = spf.newSAXParser();
		StringReader reader = new StringReader(xml);
		// The handler is reused across calls and never cleared, so parsing twice on one instance
		// appends the second document's records to the first document's lists.
		saxParser.parse(new InputSource(reader), handler);
	} 

}
