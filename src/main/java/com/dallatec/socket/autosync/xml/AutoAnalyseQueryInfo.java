/*
 * Builds an AnalysisQuery XML request that lists file GUIDs. Callers add GUIDs one at a time with
 * addFileGUID and then call getXMLMsg, which writes root, then AnalysisQuery, then each stored
 * leaf in insertion order.
 */
package com.dallatec.socket.autosync.xml;

import android.util.Xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class AutoAnalyseQueryInfo
{

    private static final String PARENT = "AnalysisQuery";
    private static final String ROOT = "root";
    /**
     * Leaves in the order they were added; a duplicate GUID is kept as a second leaf.
     */
    List<Leaf> fUUIDLeafs;

    public AutoAnalyseQueryInfo()
    {
        fUUIDLeafs = new ArrayList<>();
    }

    public void addFileGUID(String s)
    {
        Leaf leaf = new Leaf("fileGUID");
        leaf.setValue(s);
        fUUIDLeafs.add(leaf);
    }

    public String getXMLMsg()
    {
        XmlSerializer xmlserializer;
        StringWriter stringwriter;
        xmlserializer = Xml.newSerializer();
        stringwriter = new StringWriter();
        try
        {
            xmlserializer.setOutput(stringwriter);
            xmlserializer.startDocument("UTF-8", null);
            xmlserializer.startTag(null, "root");
            xmlserializer.startTag(null, "AnalysisQuery");
            // An empty list still yields an AnalysisQuery element with no children.
            for(int i = 0; i < fUUIDLeafs.size(); i++)
                fUUIDLeafs.get(i).serializer(xmlserializer);

            xmlserializer.endTag(null, "AnalysisQuery");
            xmlserializer.endTag(null, "root");
            xmlserializer.endDocument();
        }
        catch(Exception exception)
        {
            // Returns null instead of throwing when any serializer or leaf call fails, so callers
            // must check for null before sending.
            return null;
        }
        return stringwriter.toString();
    }

    public List<Leaf> getfUUIDLeafs()
    {
        return fUUIDLeafs;
    }

    public void setfUUIDLeafs(List<Leaf> list)
    {
        fUUIDLeafs = list;
    }
}
