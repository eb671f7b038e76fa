/*
 * Parses a response XML string into entities of the class passed to the constructor, which records
 * that class's declared field names. parseXMLToEntity stores the Code element's text, starts a new
 * instance at each record start tag, fills fields from child elements with matching names, and
 * adds the instance at the record end tag. isSuccess reads the code left by parsing.
 */
package com.dallatec.socket.autosync.xml;

import android.util.Xml;

import com.dallatec.util.NoOpSink;
import com.dallatec.util.ReflectUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLMsgParser<T> {
    private String code;
    private Class<?> clazz;
    private List<String> fNames;

    public XMLMsgParser(Class<?> cls) {
        this.clazz = cls;
        this.fNames = getFieldList(cls);
        Type[] typeArr = getClass().getGenericInterfaces();
        System.out.println(typeArr);
    }

    /**
     * Only fields declared directly on the class count; inherited fields are not listed, so their
     * elements are skipped.
     */
    private List<String> getFieldList(Class<?> cls) {
        Field[] fs = cls.getDeclaredFields();
        List<String> lstField = new ArrayList<>();
        for (int i = 0; i < fs.length; i++) {
            lstField.add(fs[i].getName());
        }
        return lstField;
    }

    /**
     * Any code other than Failure counts as success; code stays null until a Code element is
     * parsed or setCode is called, and calling this before then throws.
     */
    public boolean isSuccess() {
        return !this.code.equals("Failure");
    }

    /**
     * Returns null when the message has no record element. Example: with a class that has a
     * PatientID field, root holding Code Success and one record with a PatientID element gives
     * code Success and a one-item list with PatientID set.
     */
    public List<T> parseXMLToEntity(String msg)
            throws IOException, IllegalAccessException, InstantiationException, NoSuchFieldException, XmlPullParserException {
        List<T> list = null;
        NoOpSink.ignore("结果：" + msg);
        InputStream is = new ByteArrayInputStream(msg.getBytes("UTF-8"));
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(is, "UTF-8");
        T t = null;
        int type = pullParser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            String nodeName, text;
            switch (type) {
                case XmlPullParser.START_TAG:
                    nodeName = pullParser.getName();
                    // Code and record are checked before field names, so target fields with those
                    // names are never filled.
                    if (nodeName.equals("Code")) {
                        text = pullParser.nextText();
                        this.code = text;
                        break;
                    }
                    if (nodeName.equals("record")) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        t = (T) this.clazz.newInstance();
                        break;
                    }
                    if (t != null && this.fNames != null && this.fNames.contains(nodeName)) {
                        ReflectUtil.setFieldValue(t, nodeName, pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    nodeName = pullParser.getName();
                    if (nodeName.trim().equals("record") && t != null) {
                        list.add(t);
                        t = null;
                    }
                    break;
                default:
                    break;
            }
            type = pullParser.next();
        }
        is.close();
        return list;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
