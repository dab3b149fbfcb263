/*
 * Reads values out of org.json objects and arrays without throwing. The from and fromArray
 * factories wrap parsed input in Walker (an object), ArrayVisitor (an array) or, when parsing or
 * wrapping fails, an Error visitor that answers every query as absent. Each typed opt method
 * returns an Optional, and the matching get method unwraps it to null, 0, false or "", so lookups
 * chain without null checks. For example, from("{\"a\":{\"b\":3}}").get("a").getInt("b") gives 3,
 * while .get("x").getInt("b") gives 0. A string key on an array, or an index on an object, behaves
 * as a missing value. Gson is used only to map a stored value onto a caller-given class.
 */
package com.minezo.miaojue.RxHttp.control;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonVisitor {

    /**
     * Shared by Walker.optType and ArrayVisitor.optType to turn a stored value's text into the
     * requested class.
     */
    private static final Gson gson = new Gson();

    /**
     * Parses the text of any object as a JSON object. A JSONObject passed as Object is re-parsed
     * from its toString, and a null argument throws inside the try and yields Error. Overloads are
     * chosen at compile time, so array elements typed Object land here even when they are Strings.
     */
    public static JsonVisitor from(Object json) {
        try {
            return new Walker(new JSONObject(json.toString()));
        } catch (Exception e) {
            return new Error(e);
        }
    }

    /**
     * Wraps the given object directly, without re-parsing, so later changes to it show through the
     * visitor. A null argument becomes Error.
     */
    public static JsonVisitor from(JSONObject jsonObject) {
        try {
            return new Walker(Objects.requireNonNull(jsonObject));
        } catch (Exception e) {
            return new Error(e);
        }
    }

    /**
     * Empty or malformed text fails in the JSONObject constructor and returns Error; the internal
     * from("") calls rely on this to produce an empty visitor.
     */
    public static JsonVisitor from(String jsonString) {
        try {
            return new Walker(new JSONObject(jsonString));
        } catch (Exception e) {
            return new Error(e);
        }
    }

    /**
     * A null array makes ArrayVisitor's requireNonNull throw, which is caught here and turned into
     * Error.
     */
    public static JsonVisitor from(JSONArray jsonArray) {
        try {
            return new ArrayVisitor(jsonArray);
        } catch (Exception e) {
            return new Error(e);
        }
    }

    /**
     * Counterpart of from(String) for text whose top level is an array. Object text fails here and
     * returns Error.
     */
    public static JsonVisitor fromArray(String arrayString) {
        try {
            return new ArrayVisitor(new JSONArray(arrayString));
        } catch (Exception e) {
            return new Error(e);
        }
    }

    /**
     * No implementation returns null: each falls back to from(...) and so to Error at worst, which
     * keeps chained calls free of null pointers.
     */
    public abstract JsonVisitor get(String key);

    public abstract JsonVisitor get(int index);

    public abstract Optional<JSONArray> optArray(String key);

    public abstract Optional<JSONArray> optArray(int index);

    /**
     * Unlike the other getters, this one unwraps to null, so callers must null-check the array.
     */
    public JSONArray getArray(String key) {
        return optArray(key).orElse(null);
    }

    public JSONArray getArray(int index) {
        return optArray(index).orElse(null);
    }

    public abstract Optional<Integer> optInt(String key);

    public abstract Optional<Integer> optInt(int index);

    /**
     * The 0 default applies only to an empty Optional. A Walker always fills the Optional, so on
     * an object a missing or non-numeric key gives org.json's own fallback instead, which is also
     * 0.
     */
    public int getInt(String key) {
        return optInt(key).orElse(0);
    }

    public int getInt(int index) {
        return optInt(index).orElse(0);
    }

    public abstract Optional<Double> optDouble(String key);

    public abstract Optional<Double> optDouble(int index);

    /**
     * org.json's optDouble falls back to NaN, and Walker and in-range ArrayVisitor lookups always
     * return a present Optional. So a missing or non-numeric value yields NaN, and 0 comes only
     * from wrong-shape lookups, out-of-range indexes or Error.
     */
    public double getDouble(String key) {
        return optDouble(key).orElse(0d);
    }

    public double getDouble(int index) {
        return optDouble(index).orElse(0d);
    }

    public abstract Optional<Boolean> optBool(String key);

    public abstract Optional<Boolean> optBool(int index);

    public boolean getBool(String key) {
        return optBool(key).orElse(false);
    }

    public boolean getBool(int index) {
        return optBool(index).orElse(false);
    }

    public abstract Optional<Long> optLong(String key);

    public abstract Optional<Long> optLong(int index);

    public long getLong(String key) {
        return optLong(key).orElse(0l);
    }

    public long getLong(int index) {
        return optLong(index).orElse(0l);
    }

    public abstract Optional<String> optString(String key);

    public abstract Optional<String> optString(int index);

    /**
     * Missing values become "", so a result of "" cannot tell a missing key from a key that holds
     * empty text.
     */
    public String getString(String key) {
        return optString(key).orElse("");
    }

    public String getString(int index) {
        return optString(index).orElse("");
    }

    public abstract <T> Optional<T> optType(Class<T> typeClass, String key);

    public abstract <T> Optional<T> optType(Class<T> typeClass, int key);

    /**
     * Returns null when the value is absent or when Gson rejects its text.
     */
    public <T> T getType(Class<T> typeClass, String key) {
        return optType(typeClass, key).orElse(null);
    }

    public <T> T getType(Class<T> typeClass, int key) {
        return optType(typeClass, key).orElse(null);
    }

    /**
     * Passes each entry to callback as a string key and a string value: object keys as org.json
     * iterates them, or array indexes "0", "1", and so on.
     */
    public abstract void forEach(BiConsumer<String, String> callback);

    public abstract String getJson(String key);

    public abstract String getJson(int index);

    /**
     * Visitor over one JSONObject; every int-index lookup on it answers as missing.
     */
    private static class Walker extends JsonVisitor {
        private final JSONObject jsonObject;

        private Walker() {
            jsonObject = new JSONObject();
        }

        private Walker(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        public JsonVisitor get(String key) {
            // optJSONObject yields null for a missing key and for non-object values such as arrays
            // or numbers, so both fall back to an Error visitor.
            JSONObject value = jsonObject.optJSONObject(key);
            if (null == value) {
                return from("");
            }
            return from(value);
        }

        @Override
        public JsonVisitor get(int key) {
            return from("");
        }

        @Override
        public Optional<JSONArray> optArray(String key) {
            return Optional.ofNullable(jsonObject.optJSONArray(key));
        }

        @Override
        public Optional<JSONArray> optArray(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<Integer> optInt(String key) {
            // The int is autoboxed, so ofNullable never sees null and this Optional is always
            // present. For example, {"a":"x"} gives Optional.of(0) for key a, not an empty
            // Optional.
            return Optional.ofNullable(jsonObject.optInt(key));
        }

        @Override
        public Optional<Integer> optInt(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<Double> optDouble(String key) {
            // Always present as well; org.json fills in NaN for a missing or non-numeric key.
            return Optional.ofNullable(jsonObject.optDouble(key));
        }

        @Override
        public Optional<Double> optDouble(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<Boolean> optBool(String key) {
            // Always present, holding false when the key is missing or its value cannot be read as
            // a boolean.
            return Optional.ofNullable(jsonObject.optBoolean(key));
        }

        @Override
        public Optional<Boolean> optBool(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<Long> optLong(String key) {
            return Optional.ofNullable(jsonObject.optLong(key));
        }

        @Override
        public Optional<Long> optLong(int key) {
            return Optional.empty();
        }

        /**
         * Present even for a missing key, with "" as org.json's fallback. Nested objects and
         * arrays come back as their JSON text.
         */
        @Override
        public Optional<String> optString(String key) {
            return Optional.ofNullable(jsonObject.optString(key));
        }

        @Override
        public Optional<String> optString(int key) {
            return Optional.empty();
        }

        @Override
        public <T> Optional<T> optType(Class<T> typeClass, String key) {
            try {
                // opt returns the raw stored value, so a nested object or array reaches Gson as
                // its JSON text. For example, {"u":{"id":1}} with key u parses {"id":1} into
                // typeClass.
                Object obj = jsonObject.opt(key);
                if (null == obj) {
                    return Optional.empty();
                }
                return Optional.ofNullable(gson.fromJson(obj.toString(), typeClass));
            } catch (JsonSyntaxException e) {
                return Optional.empty();
            }
        }

        @Override
        public <T> Optional<T> optType(Class<T> typeClass, int key) {
            return Optional.empty();
        }

        @Override
        public void forEach(BiConsumer<String, String> callback) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString flattens nested objects and arrays to their JSON text, so the callback
                // always receives strings.
                callback.accept(key, jsonObject.optString(key));
            }
        }

        @Override
        public String getJson(String key) {
            // Only nested objects are returned; an array or primitive under the key gives "", just
            // as a missing key does.
            JSONObject obj = jsonObject.optJSONObject(key);
            if (null == obj) {
                return "";
            }
            return obj.toString();
        }

        @Override
        public String getJson(int index) {
            return "";
        }
    }

    /**
     * Visitor over one JSONArray. String-key lookups on it answer as missing, and index lookups
     * are checked against length.
     */
    private static class ArrayVisitor extends JsonVisitor {
        private final JSONArray array;

        private ArrayVisitor(JSONArray jsonArray) {
            array = Objects.requireNonNull(jsonArray);
        }

        @Override
        public JsonVisitor get(String key) {
            return from("");
        }

        @Override
        public JsonVisitor get(int key) {
            // Elements go through from(Object), which re-parses their text as an object. For
            // [{"a":1},5], index 0 gives a Walker but index 1 gives Error, and an index at or past
            // the length gives Error without reading the array.
            return key < array.length() ? from(array.opt(key)) : from("");
        }

        @Override
        public Optional<JSONArray> optArray(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<JSONArray> optArray(int key) {
            return Optional.ofNullable(array.optJSONArray(key));
        }

        @Override
        public Optional<Integer> optInt(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<Integer> optInt(int key) {
            // Within the bound, a non-numeric element still gives a present Optional holding
            // org.json's fallback of 0.
            return key < array.length() ? Optional.ofNullable(array.optInt(key)) : Optional.empty();
        }

        @Override
        public Optional<Double> optDouble(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<Double> optDouble(int key) {
            return key < array.length() ? Optional.ofNullable(array.optDouble(key)) : Optional.empty();
        }

        @Override
        public Optional<Boolean> optBool(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<Boolean> optBool(int key) {
            return key < array.length() ? Optional.ofNullable(array.optBoolean(key)) : Optional.empty();
        }

        @Override
        public Optional<Long> optLong(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<Long> optLong(int key) {
            return key < array.length() ? Optional.ofNullable(array.optLong(key)) : Optional.empty();
        }

        @Override
        public Optional<String> optString(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<String> optString(int key) {
            return key < array.length() ? Optional.ofNullable(array.optString(key)) : Optional.empty();
        }

        @Override
        public <T> Optional<T> optType(Class<T> typeClass, String key) {
            return Optional.empty();
        }

        @Override
        public <T> Optional<T> optType(Class<T> typeClass, int index) {
            try {
                // Unlike opt, get throws JSONException for an index outside the array, and the
                // catch below turns that into an empty Optional.
                Object obj = array.get(index);
                if (null == obj) {
                    return Optional.empty();
                }
                return Optional.ofNullable(gson.fromJson(obj.toString(), typeClass));
            } catch (JsonSyntaxException | JSONException e) {
                return Optional.empty();
            }
        }

        @Override
        public void forEach(BiConsumer<String, String> callback) {
            for (int i = 0; i < array.length(); i++) {
                // Keys are the decimal indexes, so the callback sees ("0", first element text),
                // ("1", second element text), and so on.
                callback.accept(String.valueOf(i), array.optString(i));
            }
        }

        @Override
        public String getJson(String key) {
            return "";
        }

        @Override
        public String getJson(int index) {
            // Unlike Walker.getJson, this returns the text of any element kind: for [1,{"a":2}],
            // index 0 gives 1 and index 1 gives {"a":2}.
            return index < array.length() ? array.opt(index).toString() : "";
        }
    }

    /**
     * Returned whenever parsing or wrapping fails. Every lookup is empty and every get yields
     * another Error, so chained reads end in the getters' defaults.
     */
    private static class Error extends JsonVisitor {
        private final Exception exception;

        private Error(Exception e) {
            exception = e;
        }

        @Override
        public JsonVisitor get(String key) {
            return from("");
        }

        @Override
        public JsonVisitor get(int key) {
            return from("");
        }

        @Override
        public Optional<JSONArray> optArray(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<JSONArray> optArray(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<Integer> optInt(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<Integer> optInt(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<Double> optDouble(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<Double> optDouble(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<Boolean> optBool(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<Boolean> optBool(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<Long> optLong(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<Long> optLong(int key) {
            return Optional.empty();
        }

        @Override
        public Optional<String> optString(String key) {
            return Optional.empty();
        }

        @Override
        public Optional<String> optString(int key) {
            return Optional.empty();
        }

        @Override
        public <T> Optional<T> optType(Class<T> typeClass, String key) {
            return Optional.empty();
        }

        @Override
        public <T> Optional<T> optType(Class<T> typeClass, int key) {
            return Optional.empty();
        }

        /**
         * There are no entries, so the callback is never called.
         */
        @Override
        public void forEach(BiConsumer<String, String> callback) {
        }

        @Override
        public String getJson(String key) {
            return "";
        }

        @Override
        public String getJson(int index) {
            return "";
        }
    }

    private void ignoreException(Exception e) {
    }
}
