/*
 * Builds JSON text from Gson tree types through fluent builders. forObject gives an ObjectBuilder
 * whose with overloads add members to a JsonObject, and forArray gives an ArrayBuilder that
 * appends or replaces elements of a JsonArray. Each call returns the same builder so calls chain,
 * and build or toString serialises the current tree without resetting it, so a builder can be
 * extended and built again.
 */
package com.minezo.miaojue.RxHttp.control;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public abstract class JsonBuilder {

    private static final Gson gson = new Gson();

    public abstract String build();

    /**
     * Delegating to build means string concatenation or logging of any builder yields its JSON
     * text.
     */
    @Override
    public String toString() {
        return build();
    }


    public static class ObjectBuilder extends JsonBuilder {
        private JsonObject object;

        ObjectBuilder() {
            this.object = new JsonObject();
        }

        public ObjectBuilder(String json) {
        }

        /**
         * Accepts a ready JsonElement, which is how one object is nested inside another:
         * JsCallback passes an inner builder's toJsonObject() as the error value.
         */
        public ObjectBuilder with(String key, JsonElement e) {
            // As with a map put, adding a key that already exists replaces its value, and a null
            // value is stored as JSON null.
            object.add(key, e);
            return this;
        }

        public ObjectBuilder with(String key, String e) {
            object.addProperty(key, e);
            return this;
        }

        public ObjectBuilder with(String key, Number e) {
            object.addProperty(key, e);
            return this;
        }

        public ObjectBuilder with(String key, boolean e) {
            object.addProperty(key, e);
            return this;
        }

        public ObjectBuilder with(String key, Character e) {
            object.addProperty(key, e);
            return this;
        }

        @Override
        public String build() {
            return object.toString();
        }

        /**
         * Returns the builder's own JsonObject, so later with calls on this builder also change
         * the tree the caller holds.
         */
        public JsonObject toJsonObject() {
            return object;
        }
    }

    public static class ArrayBuilder extends JsonBuilder {
        private final JsonArray array;

        /**
         * The capacity only presizes storage; the array still starts empty, so set calls need
         * prior add calls.
         */
        ArrayBuilder(int capacity) {
            array = new JsonArray(capacity);
        }

        ArrayBuilder() {
            array = new JsonArray();
        }

        public ArrayBuilder add(boolean value) {
            array.add(value);
            return this;
        }

        public ArrayBuilder add(String value) {
            array.add(value);
            return this;
        }

        public ArrayBuilder add(Character value) {
            array.add(value);
            return this;
        }

        public ArrayBuilder add(Number value) {
            array.add(value);
            return this;
        }

        /**
         * The index must already exist: after two add calls only 0 and 1 are valid, and any other
         * index throws from the underlying list.
         */
        public ArrayBuilder set(int index, boolean value) {
            array.set(index, new JsonPrimitive(value));
            return this;
        }

        public ArrayBuilder set(int index, String value) {
            array.set(index, new JsonPrimitive(value));
            return this;
        }

        public ArrayBuilder set(int index, Character value) {
            array.set(index, new JsonPrimitive(value));
            return this;
        }

        public ArrayBuilder set(int index, Number value) {
            array.set(index, new JsonPrimitive(value));
            return this;
        }

        @Override
        public String build() {
            return array.toString();
        }
    }

    public static ObjectBuilder forObject() {
        return new ObjectBuilder();
    }

    public static ArrayBuilder forArray() {
        return new ArrayBuilder();
    }

    /**
     * Use this when the number of elements is known; the result behaves exactly like forArray().
     */
    public static ArrayBuilder forArray(int capacity) {
        return new ArrayBuilder(capacity);
    }

    public static ObjectBuilder fromObject(String JsonString) {
        return new ObjectBuilder(JsonString);
    }
}
