/*
 * Gson exclusion rule that skips one class together with its subclasses, and separately skips
 * every field declared directly in a second class.
 */
package com.dalsatia.bean;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class SpecificClassExclusionStrategy implements ExclusionStrategy {

    private final Class<?> excludedThisClass;
    private final Class<?> excludedThisClassFields;

    public SpecificClassExclusionStrategy(Class<?> excludedThisClass, Class<?> excludedThisClassFields) {
        this.excludedThisClass = excludedThisClass;
        this.excludedThisClassFields = excludedThisClassFields;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        // Walks up the superclass chain until null, so excluding Model also skips NetworkSetup,
        // which extends it.
        return clazz.equals(this.excludedThisClass) ? true : this.shouldSkipClass(clazz.getSuperclass());
    }

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        // Compares the declaring class, so fields a subclass inherits from that class are skipped
        // too.
        return fieldAttributes.getDeclaringClass().equals(excludedThisClassFields);
    }
}
