package com.mh.app.autoclick.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The scripts saved from the click float panel, kept on the device: each script is the ordered
 * list of its tap points, stored as [[x, y], ...] in one JSON array of scripts.
 */
public class ScriptStore {

    private static final String PREFS = "scripts";
    private static final String KEY = "scripts";

    /** Appends a script with these points. */
    public static void add(Context context, List<Point> points) {
        JSONArray scripts = read(context);
        JSONArray script = new JSONArray();
        for (Point point : points) {
            script.put(new JSONArray().put(point.x).put(point.y));
        }
        scripts.put(script);
        prefs(context).edit().putString(KEY, scripts.toString()).apply();
    }

    /** Every saved script, oldest first. */
    public static List<List<Point>> load(Context context) {
        JSONArray scripts = read(context);
        List<List<Point>> list = new ArrayList<>();
        for (int i = 0; i < scripts.length(); i++) {
            JSONArray script = scripts.optJSONArray(i);
            List<Point> points = new ArrayList<>();
            for (int j = 0; j < script.length(); j++) {
                JSONArray point = script.optJSONArray(j);
                points.add(new Point(point.optInt(0), point.optInt(1)));
            }
            list.add(points);
        }
        return list;
    }

    private static JSONArray read(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            // Only this class writes the value, always as a JSON array.
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
