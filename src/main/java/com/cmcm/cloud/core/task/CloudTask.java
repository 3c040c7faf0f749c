/*
 * Declares a settings store whose getters and setters come in two mirrored name sets, each default
 * forwarding to its twin; putX adds a third spelling that goes through setX. An implementation
 * must override at least one method of every pair, since two untouched defaults call each other
 * until the stack runs out.
 */
package com.cmcm.cloud.core.task;

/**
 * One named key-value store. The code calls it under two name sets, getKey/getX/setX and
 * getName/getXValue/setXValue; an implementation writes one set and each set falls back on the
 * other. putX is setX.
 */
public interface CloudTask {

    default String getKey() {
        // getKey and getName forward to each other, so overriding either one serves both names.
        return getName();
    }

    default long getLong(String key, long defValue) {
        return getLongValue(key, defValue);
    }

    default boolean getBoolean(String key, boolean defValue) {
        return getBooleanValue(key, defValue);
    }

    default int getInt(String key, int defValue) {
        return getIntValue(key, defValue);
    }

    default String getString(String key, String defValue) {
        return getStringValue(key, defValue);
    }

    default void setBoolean(String key, boolean value) {
        // setBoolean reaches setBooleanValue unless overridden, so a store that overrides only the
        // Value set still gets every write from set and put calls.
        setBooleanValue(key, value);
    }

    default void setLong(String key, long value) {
        setLongValue(key, value);
    }

    default void setInt(String key, int value) {
        setIntValue(key, value);
    }

    default void setString(String key, String value) {
        setStringValue(key, value);
    }

    default String getName() {
        return getKey();
    }

    default long getLongValue(String key, long defValue) {
        return getLong(key, defValue);
    }

    default boolean getBooleanValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    default int getIntValue(String key, int defValue) {
        return getInt(key, defValue);
    }

    default String getStringValue(String key, String defValue) {
        return getString(key, defValue);
    }

    default void setBooleanValue(String key, boolean value) {
        setBoolean(key, value);
    }

    default void setLongValue(String key, long value) {
        setLong(key, value);
    }

    default void setIntValue(String key, int value) {
        setInt(key, value);
    }

    default void setStringValue(String key, String value) {
        setString(key, value);
    }

    default void putBoolean(String key, boolean value) {
        // putX goes through setX, so an implementation overriding setX or setXValue handles put
        // calls without overriding them.
        setBoolean(key, value);
    }

    default void putLong(String key, long value) {
        setLong(key, value);
    }

    default void putInt(String key, int value) {
        setInt(key, value);
    }

    default void putString(String key, String value) {
        setString(key, value);
    }
}
