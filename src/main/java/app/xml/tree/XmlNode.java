package app.xml.tree;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A node of an XML tree: its children in document order, each an XmlElement or a token (text,
 * comment, ...) kept as an Object[] of {Integer type, String text}.
 */
public class XmlNode {
  /**
   * Stays null until the first add; childCount() counts a null list as empty.
   */
  protected Vector children;

  /** The first child element with this namespace and name, or null. */
  public XmlElement attribute(String namespace,String name) {
    // Only XmlElement children are matched; tokens are skipped. A null namespace or name matches
    // only a null value.
    for (int i = 0;i < childCount();i++) {
      Object child = children.elementAt(i);
      if (! (child instanceof XmlElement)) continue;
      XmlElement element = (XmlElement) child;
      if (equal(namespace,element.getNamespace()) && equal(name,element.getName())) return element;
    }
    return null;
  }
  private static boolean equal(String a,String b) {
    return (a == null)? b == null : a.equals(b);
  }
  public int childCount() {
    return (children == null)? 0 : children.size();
  }
  public void addToken(int type,String text) {
    add(new Object[] { Integer.valueOf(type),text });
  }
  protected void add(Object child) {
    if (children == null) children = new Vector();
    children.addElement(child);
  }

  /** Reads child tokens from the parser's current one up to the parent's end tag (or the document's end), which is left unread. */
  public void read(XmlPullParser parser) throws IOException,XmlPullParserException {
    // The event type is read again on every pass because element.read moves the parser on. An
    // END_TAG stops the loop without being consumed, so the parent element can read it.
    for (int type = parser.getEventType();type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT;type = parser.getEventType()) {
      if (type == XmlPullParser.START_TAG) {
        XmlElement element = new XmlElement();
        element.namespace = parser.getNamespace();
        element.name = parser.getName();
        add(element);
        // the element reads up to and past its own end tag
        element.read(parser);
      } else {
        // An entity reference stores its name rather than its text, so writeChildren can send it
        // back out through entityRef.
        addToken(type,(type == XmlPullParser.ENTITY_REF)? parser.getName() : parser.getText());
        parser.nextToken();
      }
    }
  }
  public void write(XmlSerializer serializer) throws IOException {
    writeChildren(serializer);
  }
  public void writeChildren(XmlSerializer serializer) throws IOException {
    for (int i = 0;i < childCount();i++) {
      Object child = children.elementAt(i);
      // Child elements write themselves; every other child is an Object[] token of {type, text}.
      if (child instanceof XmlNode) {
        ((XmlNode) child).write(serializer);
        continue;
      }
      String text = (String) ((Object[]) child)[1];
      switch (((Integer) ((Object[]) child)[0]).intValue()) {
        case XmlPullParser.CDSECT: serializer.cdsect(text); break;
        case XmlPullParser.ENTITY_REF: serializer.entityRef(text); break;
        case XmlPullParser.IGNORABLE_WHITESPACE: serializer.ignorableWhitespace(text); break;
        case XmlPullParser.PROCESSING_INSTRUCTION: serializer.processingInstruction(text); break;
        case XmlPullParser.COMMENT: serializer.comment(text); break;
        case XmlPullParser.DOCDECL: serializer.docdecl(text); break;
        // TEXT and any type not listed above are written as plain text.
        default: serializer.text(text);
      }
    }
  }
}
