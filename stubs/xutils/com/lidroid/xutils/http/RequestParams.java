// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams, written for this project: the
// name/value pairs that HttpUtils sends, in the order they were added. A value is a String (may be
// null: HttpUtils then leaves the pair out) or a File (HttpUtils then sends multipart/form-data).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
	}

	public int size() {
		return names.size();
	}

	public String getName(int i) {
		return names.get(i);
	}

	/** A String, a File or null. */
	public Object getValue(int i) {
		return values.get(i);
	}

	public boolean hasFile() {
		for (Object v : values) {
			if (v instanceof File) {
				return true;
			}
		}
		return false;
	}
}
