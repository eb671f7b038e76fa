package com.dallatec.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The diagnosis phrase template: groups of phrases, each group a one-entry map from its name to
 * its phrases. File format: &lt;diagnose&gt;&lt;group name="..."&gt;&lt;item&gt;phrase&lt;/item&gt;...&lt;/group&gt;&lt;/diagnose&gt;.
 */
public class DiagnoseStore {
	private final ArrayList<HashMap<String, ArrayList<String>>> diagnoseData = new ArrayList<HashMap<String, ArrayList<String>>>();

	public void loadFromFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				loadFromStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Replaces the groups with those read from the stream; a broken file keeps what was read. */
	public void loadFromStream(InputStream in) {
		diagnoseData.clear();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			ArrayList<String> children = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG)
					continue;
				if ("group".equals(parser.getName())) {
					children = new ArrayList<String>();
					HashMap<String, ArrayList<String>> group = new HashMap<String, ArrayList<String>>();
					group.put(parser.getAttributeValue(null, "name"), children);
					diagnoseData.add(group);
				} else if ("item".equals(parser.getName()) && children != null) {
					children.add(parser.nextText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean saveToFile(ArrayList<HashMap<String, ArrayList<String>>> data, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				XmlSerializer xml = Xml.newSerializer();
				xml.setOutput(out, "UTF-8");
				xml.startDocument("UTF-8", null);
				xml.startTag(null, "diagnose");
				for (HashMap<String, ArrayList<String>> group : data) {
					for (String name : group.keySet()) {
						xml.startTag(null, "group").attribute(null, "name", name);
						for (String item : group.get(name))
							xml.startTag(null, "item").text(item).endTag(null, "item");
						xml.endTag(null, "group");
					}
				}
				xml.endTag(null, "diagnose");
				xml.endDocument();
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public ArrayList<HashMap<String, ArrayList<String>>> getDiagnoseData() {
		return diagnoseData;
	}

	public String getGroupName(int index) {
		return diagnoseData.get(index).keySet().iterator().next();
	}

	public ArrayList<String> getGroupNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < diagnoseData.size(); i++)
			names.add(getGroupName(i));
		return names;
	}

	public ArrayList<String> getChildItems(int index) {
		return diagnoseData.get(index).get(getGroupName(index));
	}

	/** Null when there is no such group. */
	public ArrayList<String> getChildItems(String groupName) {
		int index = getGroupNames().indexOf(groupName);
		return index < 0 ? null : getChildItems(index);
	}

	public boolean containsGroup(String groupName) {
		return getGroupNames().contains(groupName);
	}

	public void addGroup(HashMap<String, ArrayList<String>> group) {
		diagnoseData.add(group);
	}
}
