/*
 * Backend stand-in: the in-memory state of the API server stand-in. Records are JSON objects
 * grouped by kind ("lines", "users", "orders", ...), seeded from stubs/backend/data.json, where
 * "{base}" in a string stands for the server's own base URL. Praise, follow and similar marks
 * are sets of user ids per target; uploaded files and OSS objects are kept as bytes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Store {

    final String base;
    private final Map<String, List<JsonObject>> mKinds = new HashMap<>();
    private final Map<String, JsonObject> mSingles = new HashMap<>();
    private final Map<String, Set<String>> mMarks = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private int mNextId = 1000;

    Store(String base, JsonObject data) {
        this.base = base;
        JsonObject seeded = JsonParser.parseString(data.toString().replace("{base}", base)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
                mKinds.put(e.getKey(), list);
            } else if (e.getValue().isJsonObject()) {
                mSingles.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    List<JsonObject> all(String kind) {
        List<JsonObject> list = mKinds.get(kind);
        if (list == null) mKinds.put(kind, list = new ArrayList<>());
        return list;
    }

    JsonObject single(String name) {
        JsonObject o = mSingles.get(name);
        return o == null ? new JsonObject() : o;
    }

    /** First record of the kind whose field equals the value (compared as text), or null. */
    JsonObject find(String kind, String field, Object value) {
        if (value == null) return null;
        for (JsonObject o : all(kind)) if (value.toString().equals(str(o, field))) return o;
        return null;
    }

    List<JsonObject> where(String kind, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        if (value == null) return out;
        for (JsonObject o : all(kind)) if (value.toString().equals(str(o, field))) out.add(o);
        return out;
    }

    /** How many comments of the kind the target has. */
    int comments(String kind, String targetId) {
        int n = 0;
        for (JsonObject c : where("comments", "targetId", targetId)) if (kind.equals(str(c, "kind"))) n++;
        return n;
    }

    /** Adds a record, giving it a new numeric id under idField; returns it. */
    JsonObject add(String kind, String idField, JsonObject o) {
        int id = nextId();
        if (idField != null) o.addProperty(idField, id);
        all(kind).add(o);
        return o;
    }

    synchronized int nextId() {
        return mNextId++;
    }

    /** Turns the user's mark on the target on or off; returns the new state. */
    boolean toggle(String mark, String userId) {
        Set<String> set = marks(mark);
        if (set.remove(userId)) return false;
        set.add(userId);
        return true;
    }

    boolean marked(String mark, String userId) {
        return userId != null && marks(mark).contains(userId);
    }

    int count(String mark) {
        return marks(mark).size();
    }

    /** The targets (third part of "kind:what:id") that the user marked, newest last. */
    List<String> markedBy(String prefix, String userId) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : mMarks.entrySet()) {
            if (e.getKey().startsWith(prefix + ":") && e.getValue().contains(userId)) {
                out.add(e.getKey().substring(prefix.length() + 1));
            }
        }
        return out;
    }

    private Set<String> marks(String mark) {
        Set<String> set = mMarks.get(mark);
        if (set == null) mMarks.put(mark, set = new LinkedHashSet<>());
        return set;
    }

    String keepFile(String folder, String name, byte[] data, String type) {
        String path = folder + "/" + nextId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        fileTypes.put(path, type);
        return base + path;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) return null;
        JsonElement e = o.get(field);
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            if (e.getAsJsonPrimitive().isNumber() && s.endsWith(".0")) s = s.substring(0, s.length() - 2);
            return s;
        }
        return e.toString();
    }

    static int num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether a list field ("1,2,3" text or a JSON array) holds the value. */
    static boolean has(JsonObject o, String field, String value) {
        if (o == null || value == null || !o.has(field)) return false;
        JsonElement e = o.get(field);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (value.equals(x.getAsString())) return true;
            return false;
        }
        for (String s : e.getAsString().split(",")) if (value.equals(s.trim())) return true;
        return false;
    }

    static JsonArray arr(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }
}
