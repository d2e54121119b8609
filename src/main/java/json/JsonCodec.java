package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonCodec {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJsonType(Object value, Type type) {
        return gson.toJson(value, type);
    }
}
