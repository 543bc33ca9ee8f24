/*
 * Converts JSON text to objects and objects back to JSON, building a fresh Gson instance on each
 * call, so no state is shared between calls.
 */
package cn.com.fenlatro.sjjx2.bis.tea.ws;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class WSHelper {
    public static <T> T getResData(String data, Class<T> classzz) {
        Gson gson = new Gson();
        return gson.fromJson(data, classzz);
    }

    /**
     * A Type keeps generic element types, such as a List of a DTO, which a plain Class cannot
     * express.
     */
    public static <T> T getResData(String data, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(data, type);
    }

    public static String toJsonStr(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }
}
