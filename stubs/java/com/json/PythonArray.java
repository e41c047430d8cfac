/*
 * Converts between libGDX JsonValue trees and plain Java values: objects become PythonDict, arrays
 * become PythonArray, numbers become Long or Double, and null or other types are read as null.
 */
package com.json;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Stand-in for the studio's JSON library: a JSON array of PythonDict values (see there).
 */
public class PythonArray extends Array<Object> {
    static Object readItem(Json json, JsonValue value) {
        switch (value.type()) {
            case object:
                return json.readValue(PythonDict.class, value);
            case array:
                PythonArray array = new PythonArray();
                for (JsonValue child = value.child; child != null; child = child.next) {
                    array.add(readItem(json, child));
                }
                return array;
            case longValue:
                return value.asLong();
            case doubleValue:
                return value.asDouble();
            case booleanValue:
                return value.asBoolean();
            case stringValue:
                return value.asString();
            default:
                return null;
        }
    }

    /**
     * Writes a value as plain JSON, under the name when inside an object (name not null).
     */
    static void writeItem(Json json, String name, Object value) {
        if (value instanceof PythonArray) {
            if (name == null) {
                json.writeArrayStart();
            } else {
                json.writeArrayStart(name);
            }
            for (Object item : (PythonArray) value) {
                writeItem(json, null, item);
            }
            json.writeArrayEnd();
        } else if (value instanceof PythonDict) {
            if (name == null) {
                json.writeObjectStart();
            } else {
                json.writeObjectStart(name);
            }
            ((PythonDict) value).write(json);
            json.writeObjectEnd();
        } else if (name == null) {
            json.writeValue(value);
        } else {
            json.writeValue(name, value);
        }
    }
}
