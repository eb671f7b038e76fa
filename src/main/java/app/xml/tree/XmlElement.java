/*
 * Holds one XML element's namespace, name, attributes and namespace declarations, reads them from
 * a pull parser that stands on the start tag, and writes them back through a serializer.
 * Attributes are three-string arrays of namespace, name and value, and declarations are prefix and
 * URI pairs; both lists stay null until first use. read fills both lists, calls onStart, hands any
 * inner content to the inherited read, and leaves the parser just past the end tag.
 */
package app.xml.tree;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class XmlElement extends XmlNode  {
  protected String namespace,name;
  protected Vector attributes;
  protected Vector namespaceDecls;
  protected XmlNode delegate;

  @Override
  public XmlElement attribute(String namespace,String name) {
    // When a delegate node is set, attribute lookups go to it instead of the inherited search.
    if (delegate != null) return delegate.attribute(namespace,name);
    return super.attribute(namespace,name);
  }
  public int attributeCount() {
    return (attributes == null)? 0 : attributes.size();
  }
  public String attributeNamespace(int i) {
    return ((String[]) attributes.elementAt(i))[0];
  }
  public String attributeName(int i) {
    return ((String[]) attributes.elementAt(i))[1];
  }
  public String attributeValue(int i) {
    return ((String[]) attributes.elementAt(i))[2];
  }
  public String getNamespace() { return namespace; }
  public String getName() { return name; }
  public void onStart() {}
  protected void setDelegate(XmlNode node) { this.delegate = node; }

  public void setAttribute(String namespace,String name,String value) {
    if (attributes == null) attributes = new Vector();
    if (namespace == null) namespace = "";
    // A match on namespace and name is removed for a null value or updated in place, so it keeps
    // its position.
    for (int i = attributes.size()-1;i >= 0;i--) {
      String attribs[] = (String[]) attributes.elementAt(i);
      if (! attribs[0].equals(namespace)) continue;
      if (! attribs[1].equals(name))      continue;
      if (value == null) attributes.removeElementAt(i); else attribs[2] = value;
      return;
    }
    attributes.addElement(new String[] { namespace,name,value });
  }
  public void addNamespace(String prefix,String uri) {
    if (namespaceDecls == null) namespaceDecls = new Vector();
    namespaceDecls.addElement(new String[] { prefix,uri });
  }
  public String namespacePrefix(int i) {
    return ((String[]) namespaceDecls.elementAt(i))[0];
  }
  public String namespaceUri(int i) {
    return ((String[]) namespaceDecls.elementAt(i))[1];
  }
  @Override
  public void read(XmlPullParser parser) throws IOException,XmlPullParserException 
  {
    // The counts at the parent depth and at this depth bound the declarations that this start tag
    // adds; counts of 2 and 3 give only index 2.
    for (int i = parser.getNamespaceCount(parser.getDepth()-1),top = parser.getNamespaceCount(parser.getDepth()); i < top;i++) {
      addNamespace(parser.getNamespacePrefix(i),parser.getNamespaceUri(i));
    }
    for (int i = 0;i < parser.getAttributeCount();i++) 
    {
      setAttribute(parser.getAttributeNamespace(i),parser.getAttributeName(i),parser.getAttributeValue(i));
    }
    onStart();
    // For a self-closing tag the next token is already the end tag, so only the other branch reads
    // content.
    if (parser.isEmptyElementTag()) parser.nextToken(); else 
	{
		parser.nextToken();
		super.read(parser);
		// an element read without children gets an empty whitespace child
		if(childCount() == 0)
		{
			addToken(org.xmlpull.v1.XmlPullParser.IGNORABLE_WHITESPACE,"");
		}
	}
    // Fails unless the parser stands on this element's end tag, then steps past it.
    parser.require(parser.END_TAG,getNamespace(),getName());
    parser.nextToken();
	
  }
  @Override
  public void write(XmlSerializer serializer) throws IOException {
    // Prefixes are bound before startTag because the serializer applies pending bindings to the
    // next start tag.
    if (namespaceDecls != null) {
      for (int i = 0;i < namespaceDecls.size();i++) {
        serializer.setPrefix(namespacePrefix(i),namespaceUri(i));
      }
    }
    serializer.startTag(getNamespace(),getName());
    for (int i = 0,top = attributeCount();i < top;i++) serializer.attribute(attributeNamespace(i),attributeName(i),attributeValue(i));
    super.writeChildren(serializer);
    serializer.endTag(getNamespace(),getName());
  }
}
