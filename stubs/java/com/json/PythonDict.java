package com.json;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Stand-in for the studio's JSON library: a JSON object read through libGDX Json with Python-like
 * values (integers as Long, decimals as Double, nested arrays and objects as PythonArray and
 * PythonDict), and written back as plain JSON.
 */
public class PythonDict extends ArrayMap<String, Object> implements Json.Serializable {
    @Override
    public void write(Json json) {
        for (int i = 0; i < size; i++) {
            PythonArray.writeItem(json, getKeyAt(i), getValueAt(i));
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        for (JsonValue child = jsonData.child; child != null; child = child.next) {
            put(child.name, PythonArray.readItem(json, child));
        }
    }
}
