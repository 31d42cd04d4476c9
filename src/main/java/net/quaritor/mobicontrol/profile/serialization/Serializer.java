/*
 * Turns objects into UTF-8 JSON bytes and back with one shared Gson instance. deserialize reports
 * both unparseable text and a missing value as SerializationException, so a caller never gets
 * null.
 */
package net.quaritor.mobicontrol.profile.serialization;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * The profile service's wire format: JSON.
 */
public class Serializer {
    private final Gson gson = new Gson();

    public byte[] serialize(Object value) {
        return gson.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    public <T> T deserialize(Class<T> type, byte[] bytes) throws SerializationException {
        T result;
        try {
            result = gson.fromJson(new String(bytes, StandardCharsets.UTF_8), type);
        } catch (RuntimeException e) {
            throw new SerializationException(e);
        }
        // Gson yields null when the text holds no JSON value, for example only whitespace.
        if (result == null) {
            throw new SerializationException(new IllegalArgumentException("Empty response"));
        }
        return result;
    }
}
