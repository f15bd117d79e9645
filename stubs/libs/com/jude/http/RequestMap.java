// Stand-in for com.jude.http (RequestVolley): a small replacement written for this project, not the
// library's code. Ordered request parameters (text and files); duplicate keys are kept, null keys or
// values are ignored. toString() gives "?k1=v1&k2=File:name" in insertion order, not URL-encoded.
package com.jude.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestMap {

    static class Entry {
        final String key;
        final String value;
        final File file;

        Entry(String key, String value, File file) {
            this.key = key;
            this.value = value;
            this.file = file;
        }
    }

    private final List<Entry> mEntries = new ArrayList<Entry>();

    public RequestMap() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            mEntries.add(new Entry(key, value, null));
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            mEntries.add(new Entry(key, null, file));
        }
    }

    List<Entry> getEntries() {
        return mEntries;
    }

    boolean hasFile() {
        for (Entry entry : mEntries) {
            if (entry.file != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("?");
        for (Entry entry : mEntries) {
            if (sb.length() > 1) {
                sb.append('&');
            }
            sb.append(entry.key).append('=');
            if (entry.file != null) {
                sb.append("File:").append(entry.file.getName());
            } else {
                sb.append(entry.value);
            }
        }
        return sb.toString();
    }
}
