/*
 * Wraps an org.json JSONObject with typed getters that accept dotted paths such as
 * "user.address.city", resolved one segment at a time by walking nested objects. get and isNull
 * first ask isCompoundProperty whether a name is a plain key or a path. A path splits at its first
 * dot and recurses into the nested object with the remainder. Parse and put failures surface as
 * the unchecked AGJsonObjectException, while missing keys read as null.
 */
package com.galvirex.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AGJsonObject {    
    private JSONObject mJSONObject;
    
    public AGJsonObject(String json) {
        try {
            mJSONObject = new JSONObject(json);
        } catch (JSONException e) {

            // Invalid JSON will throw AGJsonObjectException with JSONException as cause
            throw new AGJsonObjectException(e);
        }
    }

    public AGJsonObject() {
        mJSONObject = new JSONObject();
    }
    
    public AGJsonObject(JSONObject jSONObject) {
        mJSONObject = jSONObject;
    }
    
    /**
     * Casts the raw value, so a missing or null key yields null, and a value of another type (for
     * example a Long or a String) throws ClassCastException.
     */
    public Integer getInteger(String property) {
        return (Integer) get(property);
    }
    
    public Boolean getBoolean(String property) {
        return (Boolean) get(property);        
    }

    /**
     * The default is used only when the key is absent or JSON null. A present value is cast and
     * returned even when a default is given, and a null default falls through to a plain get.
     */
    public Boolean getBoolean(String property, Boolean defaultValue) {
        Boolean boolValue = null;
        
        if (isNull(property) && defaultValue != null) {
            boolValue = defaultValue;
        }
        else {
            boolValue = (Boolean) get(property);
        }
        
        return boolValue;
    }

    public AGJsonObject getObject(String property) {
        return asAGJsonObject(get(property));
    }
    
    /**
     * Any object other than a JSONObject or an AGJsonObject, including null, gives null.
     */
    public static AGJsonObject asAGJsonObject(Object object) {
        AGJsonObject jsonObject = null;

        if (object != null && object instanceof JSONObject) {
            jsonObject = asAGJsonObject((JSONObject) object);
        }
        else if (object != null && object instanceof AGJsonObject) {
            jsonObject = (AGJsonObject) object;
        }
        return jsonObject;
    }
    
    public static AGJsonObject asAGJsonObject(JSONObject json) {    	
    	AGJsonObject jsonObject = null;
    	
    	if (json != null) {
        	jsonObject = new AGJsonObject(json);
        }    	
		
        return jsonObject;
    }

    public AGJsonArray getArray(String property) {
        return AGJsonArray.asArray(get(property));
    }


    /**
     * Any non-null value is turned into text, so a stored number 5 becomes "5".
     */
    public String getString(String property) {
        Object value = get(property);
        return (value != null) ? value.toString() : null;
    }

    /**
     * Splits at the first dot only: "a.b.c" reads key "a" here and passes "b.c" on, so deeper
     * paths recurse one level per call. If the first segment is not an object, that value is
     * returned as is and the remainder is ignored.
     */
    private Object getPathProperty(String property) {
        String first = property.substring(0, property.indexOf('.'));
        String remainder = property.substring(property.indexOf('.') + 1);

        Object result = getSimpleProperty(first);
        if (result instanceof AGJsonObject) {
            result = ((AGJsonObject) result).get(remainder);
        }
        else if (result instanceof JSONObject) {
            result = (new AGJsonObject((JSONObject) result)).get(remainder);
        }
        return result;
    }

    private boolean isNullPathProperty(String property) {
        boolean isNull = true;
        String first = property.substring(0, property.indexOf('.'));
        String remainder = property.substring(property.indexOf('.') + 1);

        // be careful with: first is not null itself but a subproperty of it is
        // actually null
        if (!mJSONObject.isNull(first)) {
            Object result = getSimpleProperty(first);
            if (result instanceof AGJsonObject) {
                isNull = ((AGJsonObject) result).isNull(remainder);
            }
            else if (result instanceof JSONObject) {
                isNull = (new AGJsonObject((JSONObject) result)).isNull(remainder);
            }
            else if (result == null) {
                isNull = false;
            }
        }
        return isNull;
    }

    private Object get(String property) {
        Object result = null;

        if (isCompoundProperty(property)) {
            result = getPathProperty(property);
        }
        else {
            result = getSimpleProperty(property);
        }
        return result;
    }

    public boolean isNull(String property) {
        boolean isNull = false;

        if (isCompoundProperty(property)) {
            isNull = isNullPathProperty(property);
        }
        else {
            isNull = mJSONObject.isNull(property);
        }
        return isNull;
    }

    /**
     * A key that exists verbatim wins, so a stored key "a.b" is read directly; only an absent name
     * containing a dot is treated as a path.
     */
    private boolean isCompoundProperty(String property) {
        return mJSONObject.has(property) ? false : property.contains(".");
    }

    /**
     * A missing key also counts as null for JSONObject.isNull, so it returns null without reaching
     * get.
     */
    private Object getSimpleProperty(String property) {
        Object result = null;
        try {
            // An explicit JSON null reads as null, as in toMap.
            result = mJSONObject.isNull(property) ? null : mJSONObject.get(property);
        } catch (JSONException e) {
        }
        return result;
    }
    
    /**
     * An AGJsonObject value is stored by reference, so later changes to it show in this tree. An
     * AGJsonArray is re-parsed from its text into a new JSONArray copy.
     */
    public void put(String property, Object value) {
        try {
            // Stores the inner JSONObject, or a JSONArray for a wrapped array, so the tree holds
            // plain org.json values and serialises correctly.
            if (value instanceof AGJsonObject) {
                mJSONObject.put(property, ((AGJsonObject) value).mJSONObject);
            } else if (value instanceof AGJsonArray) {
                mJSONObject.put(property, new JSONArray(value.toString()));
            } else {
                mJSONObject.put(property, value);
            }
        } catch (JSONException e) {
            throw new AGJsonObjectException(e);
        }

    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    @Override
    public String toString() {
        return mJSONObject.toString();
    }
    
    /**
     * Builds a HashMap of the top-level keys. Nested objects are converted recursively into maps
     * and JSON null becomes null; arrays and other values are stored unchanged.
     */
    public Map toMap() {
        Map aGJsonObjectMap = new HashMap();
        Iterator propertyIterator = mJSONObject.keys();
        while (propertyIterator.hasNext()) {
            String property = (String) propertyIterator.next();
            Object value;
            try {
                value = mJSONObject.get(property);
            } catch (JSONException e) {
                throw new AGJsonObjectException(e);
            }
            if (value instanceof AGJsonObject) {
                value = ((AGJsonObject) value).toMap();
            } else if (value instanceof JSONObject) {
                value = new AGJsonObject((JSONObject) value).toMap();
            } else if (value.equals(JSONObject.NULL)) {
                value = null;
            }
            aGJsonObjectMap.put(property, value);
        }
        return aGJsonObjectMap;
    }
}
