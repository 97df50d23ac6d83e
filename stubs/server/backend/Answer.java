/*
 * Stand-in for the app's backend (a server that commands other machines and can't be had here): a plain
 * replacement that lets the app's code run, computing answers from the request and its in-memory state.
 * One answer: the JSON envelope {"retCode","message","data"}, an HTML page or bytes (an image).
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Answer {

    final int status;
    final String type;
    private final JsonObject json;
    private final byte[] raw;

    private Answer(int status, String type, JsonObject json, byte[] raw) {
        this.status = status;
        this.type = type;
        this.json = json;
        this.raw = raw;
    }

    public static Answer ok() {
        return ok(new JsonObject());
    }

    public static Answer ok(JsonElement data) {
        return of(200, "成功", data);
    }

    /** A failure the app shows as a toast: retCode 500, data {}. */
    public static Answer fail(String message) {
        return of(500, message, new JsonObject());
    }

    public static Answer of(int retCode, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", retCode);
        o.addProperty("message", message);
        o.add("data", data);
        return json(o);
    }

    /** Any JSON body, for answers with keys beside the envelope's. */
    public static Answer json(JsonObject whole) {
        return new Answer(200, "application/json;charset=utf-8", whole, null);
    }

    /** The session rule's answer; offlineTime is the newer login's time ("" = account locked). */
    static Answer kicked(String offlineTime) {
        JsonObject data = new JsonObject();
        data.addProperty("offlineTime", offlineTime);
        data.addProperty("flag", false);
        Answer a = of(500103, "您的帐号已在其他设备登录", data);
        a.json.addProperty("offlineTime", offlineTime);
        return a;
    }

    static Answer notFound(String path) {
        JsonObject o = of(404, "没有这个接口：" + path, new JsonObject()).json;
        return new Answer(404, "application/json;charset=utf-8", o, null);
    }

    public static Answer html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + bodyHtml + "</body></html>";
        return new Answer(200, "text/html;charset=utf-8", null, page.getBytes(StandardCharsets.UTF_8));
    }

    public static Answer bytes(String type, byte[] data) {
        return new Answer(200, type, null, data);
    }

    public boolean isOk() {
        return json != null && json.has("retCode") && json.get("retCode").getAsInt() == 200;
    }

    /** The data object of a JSON answer, null for other data. */
    public JsonObject data() {
        JsonElement d = json == null ? null : json.get("data");
        return d != null && d.isJsonObject() ? d.getAsJsonObject() : null;
    }

    byte[] body() {
        return raw != null ? raw : new GsonBuilder().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8);
    }
}
