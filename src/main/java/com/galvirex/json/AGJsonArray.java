/*
 * Wraps an org.json JSONArray so that callers read elements by index and get JSONException
 * failures rethrown as the unchecked AGJsonObjectException; nested objects come back as
 * AGJsonObject wrappers.
 */
package com.galvirex.json;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

public class AGJsonArray {

    private JSONArray mJSONArray;

    public AGJsonArray(JSONArray jSONArray) {
        mJSONArray = jSONArray;
    }

    public AGJsonArray(String jsonArray) {
        try {
            mJSONArray = new JSONArray(jsonArray);
        } catch (JSONException e) {
            throw new AGJsonObjectException(e);
        }
    }

    public AGJsonArray(Collection collection) {
        this(new JSONArray(collection));
    }

    public boolean isNull(int index) {
        return mJSONArray.isNull(index);
    }

    /**
     * Throws AGJsonObjectException for an index outside 0..length()-1, because the underlying get
     * throws there.
     */
    public Object get(int index) {
        try {
            return mJSONArray.get(index);
        } catch (JSONException e) {
            throw new AGJsonObjectException(e);
        }
    }

    /**
     * Fails with AGJsonObjectException when the element is not a JSON object, for example a number
     * or a string.
     */
    public AGJsonObject getObject(int index) {
        try {
            return AGJsonObject.asAGJsonObject(mJSONArray.getJSONObject(index));
        } catch (JSONException e) {
            throw new AGJsonObjectException(e);
        }

    }

    public int length() {
        return mJSONArray.length();
    }

    @Override
    public String toString() {
        return mJSONArray.toString();
    }

    /**
     * Returns null for null or for any type other than JSONArray or AGJsonArray; a JSONArray is
     * wrapped, not copied.
     */
    public static AGJsonArray asArray(Object object) {
        AGJsonArray array = null;

        if (object != null && object instanceof JSONArray) {
            array = new AGJsonArray((JSONArray) object);
        }
        else if (object != null && object instanceof AGJsonArray) {
            array = (AGJsonArray) object;
        }
        return array;
    }
}
