/*
 * Fills a CachedData by reflection from a JSON object and keeps that object's text, so the data
 * can go into a Bundle and be rebuilt from it. read walks the public fields of the target class
 * and recurses into nested objects such as Info and Settings. Subclasses work because getFields
 * also returns their public fields.
 */
package com.lorlazo.app.data;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app data from the API. Each public field takes the JSON value of the same name: strings as
 * text (a JSON object as its text), booleans as they are, info and settings as objects.
 */
public class CachedData {

    public static class Info {
        public String name, address1, address2, city, state, zip, country, phone, email, website;
        public String latitude, longitude, elevation, timezone, nusach, currencySymbol;
        public String sponsorText, sponsorName, sponsorHtml, donateOverlayText;
        public String tzaisFormula, alosFormula, tallisFormula, candlelightingOffset, havdalahOffset;
    }

    public static class Settings {
        public String beaconUuid, beaconMajor, beaconMinor, sponsorUrl, donateUrl;
    }

    /**
     * read builds a new instance, so these defaults stay whenever the JSON has no info or
     * settings. The fields are never null after parsing.
     */
    public Info info = new Info();
    public Settings settings = new Settings();
    public boolean flag;
    public String morePagesJson;
    public String donateUrl;

    /**
     * The text of the whole JSON. Only fromJson sets it, and only on the top-level object, which
     * toBundle and fromBundle rely on.
     */
    String json;

    public static <T extends CachedData> T fromJson(Class<T> clazz, JSONObject json) {
        T data = read(clazz, json);
        data.json = json.toString();
        return data;
    }

    /**
     * A string that does not parse gives null, not an exception.
     */
    public static <T extends CachedData> T fromBundle(Class<T> clazz, Bundle bundle) {
        try {
            return fromJson(clazz, new JSONObject(bundle.getString("json")));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Only the text is stored, so fromBundle parses it again and rebuilds every field.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        return bundle;
    }

    private static <T> T read(Class<T> clazz, JSONObject json) {
        try {
            // The class needs an accessible no-argument constructor; any reflection failure
            // becomes IllegalStateException.
            T object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getFields()) {
                Object value = json.opt(field.getName());
                // A missing or JSON null value keeps the field's default, and static fields are
                // never written.
                if (value == null || value == JSONObject.NULL || Modifier.isStatic(field.getModifiers()))
                    continue;
                // Strings take toString of any value, so 5 becomes "5" and an object becomes its
                // JSON text. Booleans use optBoolean, which accepts true or "true" and gives false
                // otherwise. Any other type is only filled from a JSON object, and other values
                // are skipped.
                if (field.getType() == String.class)
                    field.set(object, value.toString());
                else if (field.getType() == boolean.class)
                    field.setBoolean(object, json.optBoolean(field.getName()));
                else if (value instanceof JSONObject)
                    field.set(object, read(field.getType(), (JSONObject) value));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
