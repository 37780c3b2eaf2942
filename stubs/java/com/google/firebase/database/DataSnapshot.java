// Stand-in for Firebase Realtime Database: the value found under a path of the local store, converted like Firebase does (Long, Double, String, Boolean, Map, List; null when missing).
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    static Object find(Object node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).opt(key);
            } else if (node instanceof JSONArray && key.matches("\\d+")) {
                node = ((JSONArray) node).opt(Integer.parseInt(key));
            } else {
                node = null;
            }
        }
        return node;
    }

    private static Object toValue(Object node) {
        // An empty object becomes an empty map here, while Firebase keeps no empty nodes and gives
        // null.
        if (node instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) node).opt(key)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                list.add(toValue(((JSONArray) node).opt(i)));
            }
            return list;
        }
        if (node instanceof Integer) {
            return ((Integer) node).longValue();
        }
        return node == JSONObject.NULL ? null : node;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return toValue(node);
    }

    /**
     * This only casts, so a Long asked for as Integer throws ClassCastException, where Firebase
     * converts it.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(getValue());
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), find(node, path));
    }

    /**
     * Children keep the stored JSON's own order, while Firebase sorts them by key.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String childKey = keys.next();
                children.add(new DataSnapshot(childKey, ((JSONObject) node).opt(childKey)));
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                children.add(new DataSnapshot(String.valueOf(i), ((JSONArray) node).opt(i)));
            }
        }
        return children;
    }
}
