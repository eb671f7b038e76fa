/*
 * Builds an exception for XML parsing failures that folds the message, parser position and cause
 * into one text, keeps the line and column, and prints a nested cause's trace after its own
 * message.
 */
package app.xml.error;

import org.xmlpull.v1.XmlPullParser;

public class XmlParseException extends Exception {
  /**
   * Both stay -1 when no parser is given or the message-only constructor is used.
   */
  protected int lineNumber = -1,columnNumber = -1;
  protected Throwable cause;

  public XmlParseException(String message,XmlPullParser parser,Throwable cause) {
    super(((message == null)? "" : message + " ")
          + ((parser == null)? "" : "(position:" + parser.getPositionDescription() + ") ")
          + ((cause == null)? "" : "caused by: " + cause));
    if (parser != null) {
      this.lineNumber = parser.getLineNumber();
      this.columnNumber = parser.getColumnNumber();
    }
    this.cause = cause;
  }
  public XmlParseException(String message) {
    super(message);
  }

  @Override
  public void printStackTrace() {
    if (cause == null) super.printStackTrace(); else {
      synchronized (System.err) {
        System.err.println(super.getMessage() + "; nested exception is:");
        cause.printStackTrace();
      }
    }
  }
}
