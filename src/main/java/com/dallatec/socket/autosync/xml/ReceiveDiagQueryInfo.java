/*
 * Builds the DiagnosisQuery XML request, which carries only the ECGTitle leaf under root.
 */
package com.dallatec.socket.autosync.xml;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class ReceiveDiagQueryInfo {
    private static final String PARENT = "DiagnosisQuery";
    private static final String ROOT = "root";
    /**
     * Created with its tag name, so getXMLMsg can write it even if never set.
     */
    private Leaf ECGTitle = new Leaf("ECGTitle");

    public Leaf getECGTitle() {
        return this.ECGTitle;
    }

    public String getXMLMsg() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "root");
            serializer.startTag(null, "DiagnosisQuery");
            this.ECGTitle.serializer(serializer);
            serializer.endTag(null, "DiagnosisQuery");
            serializer.endTag(null, "root");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // Any serializer or leaf failure yields null instead of a partial document.
            return null;
        }
    }

    /**
     * Changes the value of the existing leaf; this class offers no way to replace the Leaf itself.
     */
    public void setECGTitle(String str) {
        this.ECGTitle.setValue(str);
    }
}
