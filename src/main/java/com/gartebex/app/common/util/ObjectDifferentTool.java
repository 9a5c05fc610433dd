package com.gartebex.app.common.util;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Field-by-field comparison of two objects of one class.
 */
public class ObjectDifferentTool {

    /**
     * The fields whose value differs, keyed by their wire name (@SerializedName, else the field
     * name), with the value of {@code newObject}; null when nothing differs.
     */
    public static Map<String, Object> different(Object oldObject, Object newObject) {
        Map<String, Object> map = new HashMap<>();
        for (Class<?> clazz = newObject.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object oldValue;
                Object newValue;
                try {
                    oldValue = oldObject == null ? null : field.get(oldObject);
                    newValue = field.get(newObject);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
                    SerializedName name = field.getAnnotation(SerializedName.class);
                    map.put(name != null ? name.value() : field.getName(), newValue);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }
}
