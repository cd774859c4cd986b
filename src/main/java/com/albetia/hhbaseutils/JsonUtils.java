/*
 * Turns server JSON into model objects by reflection. getModel and getModelList check the reply's
 * code through getResponseObject, pick the result value, and hand it to parseObject or parseArray.
 * Those two call each other for nested objects and lists. parseModel skips the code check and
 * parses the whole text as one object. Failures along the way yield null, or an empty list when an
 * expected array is missing, rather than an exception.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import com.albetia.hhbaseutils.imp.Ignore;
import com.albetia.hhbaseutils.imp.InstanceModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 按实体类字段解析服务器返回的 JSON。
 * 返回格式为 {"code":100,"msg":"...","result":...}；实体类的字段名就是 JSON 的键名。
 * String 字段取对应的值（decode 为 true 时先解码），ArrayList 字段按泛型类型解析数组，
 * 带 {@link InstanceModel} 的字段解析为嵌套对象，带 {@link Ignore} 的字段跳过，其它类型不处理。
 */
public class JsonUtils {

    public static <T> T getModel(Class<T> cls, String json) {
        // Uses the default keys "code" and "result" with decoding switched on.
        return getModel("code", "result", cls, json, true);
    }

    public static <T> List<T> getModelList(Class<T> cls, String json) {
        return getModelList("code", "result", cls, json, true);
    }

    /**
     * 解析 resultKey 对应的对象；返回为空、无法解析、无网络（100001）或 result 不是对象时返回 null
     */
    public static <T> T getModel(String codeKey, String resultKey, Class<T> cls, String json, boolean decode) {
        JSONObject jsonObject = getResponseObject(codeKey, json);
        if (jsonObject == null) {
            return null;
        }
        // optJSONObject returns null for a missing key, a JSON null or a non-object value, and
        // each of these makes the method return null.
        JSONObject result = jsonObject.optJSONObject(resultKey);
        if (result == null) {
            return null;
        }
        return parseObject(cls, result, decode);
    }

    /**
     * 解析 resultKey 对应的数组；返回为空、无法解析或无网络（100001）时返回 null，
     * result 不是数组（如无数据）时返回空列表
     */
    public static <T> List<T> getModelList(String codeKey, String resultKey, Class<T> cls, String json, boolean decode) {
        JSONObject jsonObject = getResponseObject(codeKey, json);
        if (jsonObject == null) {
            return null;
        }
        JSONArray array = jsonObject.optJSONArray(resultKey);
        if (array == null) {
            return new ArrayList<>();
        }
        return parseArray(cls, array, decode);
    }

    /**
     * 直接把顶层 JSON 对象解析为实体（没有 code/result 外层）
     */
    public static <T> T parseModel(Class<T> cls, String json, boolean decode) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parseObject(cls, new JSONObject(json), decode);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * code 为 -1（空或无法解析）或 100001（无网络）时返回 null
     */
    private static JSONObject getResponseObject(String codeKey, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only -1 and 100001 are filtered out. Any other code, server error codes included,
            // passes through, and its result is still parsed.
            int code = jsonObject.optInt(codeKey, -1);
            if (code == -1 || code == 100001) {
                return null;
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> parseArray(Class<T> cls, JSONArray array, boolean decode) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // String lists take each element's string form, so 5 becomes "5". For other classes,
            // elements that are not objects are skipped, so the list can be shorter than the
            // array.
            if (cls == String.class) {
                list.add((T) getString(array.optString(i), decode));
            } else {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(parseObject(cls, item, decode));
                }
            }
        }
        return list;
    }

    private static <T> T parseObject(Class<T> cls, JSONObject jsonObject, boolean decode) {
        T model;
        try {
            // Kotlin 数据类的参数都有默认值时也会生成无参构造
            model = cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // A missing or inaccessible no-arg constructor, or one that throws, makes the whole
            // object null; a nested field fed by this call then stays unset.
            e.printStackTrace();
            return null;
        }
        // getDeclaredFields covers only cls itself, so fields inherited from a superclass are
        // never filled.
        for (Field field : cls.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class)) {
                continue;
            }
            String key = field.getName();
            // Keys missing from the JSON leave the field at whatever the constructor set.
            if (!jsonObject.has(key)) {
                continue;
            }
            Object value = null;
            Class<?> type = field.getType();
            if (type == String.class) {
                // A JSON null becomes "" rather than null, and numbers or booleans arrive as their
                // string form, e.g. 12 gives "12".
                value = jsonObject.isNull(key) ? "" : getString(jsonObject.optString(key), decode);
            } else if (List.class.isAssignableFrom(type)) {
                // The field is left unset when the value is not an array or the element type
                // cannot be resolved.
                JSONArray array = jsonObject.optJSONArray(key);
                Class<?> itemType = getItemType(field);
                if (array != null && itemType != null) {
                    value = parseArray(itemType, array, decode);
                }
            } else if (field.isAnnotationPresent(InstanceModel.class)) {
                // Nested objects are parsed with the field's declared type, and only for annotated
                // fields.
                JSONObject child = jsonObject.optJSONObject(key);
                if (child != null) {
                    value = parseObject(type, child, decode);
                }
            }
            // Fields of other types, such as int or boolean, never get a value and are skipped
            // here.
            if (value == null) {
                continue;
            }
            try {
                // Kotlin 的 val 字段是 final，也需要 setAccessible
                field.setAccessible(true);
                field.set(model, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * ArrayList&lt;X&gt; 字段的元素类型 X
     */
    private static Class<?> getItemType(Field field) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            // Only a plain class argument works. List<Item> gives Item, while a raw List,
            // List<List<Item>> or a wildcard gives null, and the field is skipped.
            if (itemType instanceof Class) {
                return (Class<?>) itemType;
            }
        }
        return null;
    }

    private static String getString(String value, boolean decode) {
        // With decode on, "+" turns into a space and percent escapes are resolved, e.g. "a%20b"
        // gives "a b".
        return decode ? CodecUtils.decode(value) : value;
    }
}
