/*
 * Round-trips one XML string through XmlElement: a namespace-aware pull parser on the root start
 * tag feeds read, write sends the tree to a serializer, and the output must equal the input
 * character for character.
 */
package app.xml.tree;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlElementTest {

	@Test
	public void readsAndWritesAnElementBack() throws Exception {
		// The input has a plain attribute, a prefixed namespace declaration and attribute, an
		// empty tag pair and a self-closing tag, and each must be written back in the same form.
		String xml = "<doc id=\"1\" xmlns:x=\"urn:x\"><x:item x:n=\"a\">text</x:item><b></b><c /></doc>";
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(xml));
		// nextTag moves the parser onto the root start tag, where read begins.
		parser.nextTag();
		XmlElement doc = new XmlElement();
		doc.namespace = "";
		doc.name = "doc";
		doc.read(parser);
		StringWriter out = new StringWriter();
		XmlSerializer serializer = factory.newSerializer();
		serializer.setOutput(out);
		doc.write(serializer);
		serializer.flush();
		assertEquals(xml, out.toString());
	}
}
