package com.galvirex.api;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * A group of API methods: each ApiHandler field of the group is a method, named as the field.
 */
public abstract class ApiGroupBase {

  /**
   * The handlers of the group's ApiHandler fields, by field name; unset fields are left out.
   */
  public Map<String, ApiHandler> getApiHandlers() {
    Map<String, ApiHandler> handlers = new HashMap<String, ApiHandler>();
    // Walks from the runtime class up to, but not into, ApiGroupBase. Subclasses come first, so on
    // a duplicate field name the superclass handler is put last and wins.
    for (Class<?> cls = getClass(); cls != ApiGroupBase.class; cls = cls.getSuperclass()) {
      for (Field field : cls.getDeclaredFields()) {
        if (ApiHandler.class.isAssignableFrom(field.getType())) {
          try {
            // Handler fields may be private; without this, get throws.
            field.setAccessible(true);
            ApiHandler handler = (ApiHandler) field.get(this);
            if (handler != null) {
              handlers.put(field.getName(), handler);
            }
          } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not read the API method " + field.getName(), e);
          }
        }
      }
    }
    return handlers;
  }
}
