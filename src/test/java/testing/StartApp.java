// The README's start command: runs MainActivity under Robolectric and plays the Dart side with the calls given in -Dcalls.
package testing;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.flutter.embedding.engine.DartMessenger;
import io.flutter.embedding.engine.MethodReply;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * -Dcalls is a JSON list (or @file holding one) of [channel, method, arguments] calls, sent in order,
 * each after the previous one's reply; a number in the list lets that many milliseconds pass.
 * Every event of every event channel is printed as it comes. With no calls, prints what the app registered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "").trim();
        if (calls.startsWith("@")) {
            // The path is everything after the @, and the file's contents replace the property
            // value.
            calls = Files.readString(Path.of(calls.substring(1)));
        }
        // A JSON value that is not an array fails here with Gson's IllegalStateException, before
        // the app is started.
        JsonArray list = calls.isEmpty() ? new JsonArray() : JsonParser.parseString(calls).getAsJsonArray();
        AppHarness harness = AppHarness.start();
        DartMessenger messenger = harness.messenger();
        if (list.isEmpty()) {
            print("method channels: " + messenger.getMethodChannels());
            print("event channels: " + messenger.getEventChannels());
            print("view types: " + messenger.getViewTypes());
        }
        // Listeners go on every event channel the app has registered at this point, before the
        // first idle, so events sent while the app settles or during any call are printed too.
        for (String channel : messenger.getEventChannels()) {
            messenger.listen(channel, null, event -> print("event " + channel + ": " + json(event)));
        }
        harness.idle();
        for (JsonElement entry : list) {
            // A bare primitive is a pause of that many idled milliseconds. A fractional number is
            // cut to whole milliseconds, and a non-numeric string throws.
            if (entry.isJsonPrimitive()) {
                harness.idle(entry.getAsLong());
                continue;
            }
            JsonArray call = entry.getAsJsonArray();
            String channel = call.get(0).getAsString();
            String method = call.get(1).getAsString();
            // The arguments element is optional, so [channel, method] sends null arguments; any
            // elements after the third are ignored.
            MethodReply reply = harness.call(channel, method, call.size() > 2 ? value(call.get(2)) : null);
            // The switch expression over the status has no default, so adding a Status constant
            // makes this line stop compiling until it is handled.
            print("reply " + channel + " " + method + ": " + switch (reply.getStatus()) {
                case SUCCESS -> "success " + json(reply.getResult());
                // The message and details go through String.valueOf, so a null prints as the text
                // null and details are shown by their toString.
                case ERROR -> "error " + json(List.of(reply.getErrorCode(), String.valueOf(reply.getErrorMessage()), String.valueOf(reply.getErrorDetails())));
                case NOT_IMPLEMENTED -> "not implemented";
                case PENDING -> "no reply within " + AppHarness.TIMEOUT_MS + " ms";
            });
        }
        harness.close();
    }

    /**
     * All output goes through here under one lock, so event lines and reply lines print whole.
     */
    private static synchronized void print(String line) {
        System.out.println(line);
    }

    private static String json(Object value) {
        // serializeNulls keeps null results and null map values visible as null instead of
        // dropping them.
        return new GsonBuilder().serializeNulls().create().toJson(value);
    }

    /** A JSON value as the Dart side's codec would send it: whole numbers as Integer or Long. */
    private static Object value(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            List<Object> values = new ArrayList<>();
            element.getAsJsonArray().forEach(item -> values.add(value(item)));
            return values;
        }
        if (element.isJsonObject()) {
            // A LinkedHashMap keeps the keys in the order they appear in the JSON.
            Map<String, Object> values = new LinkedHashMap<>();
            element.getAsJsonObject().entrySet().forEach(item -> values.put(item.getKey(), value(item.getValue())));
            return values;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        // Only an optional minus sign followed by digits counts as whole. For example, 5 gives
        // Integer 5, 3000000000 gives Long, and 2.5 or 1e3 give Double.
        if (!primitive.getAsString().matches("-?\\d+")) {
            return primitive.getAsDouble();
        }
        long whole = primitive.getAsLong();
        // Without the Object casts the conditional would promote both branches to long, and every
        // whole number would arrive as a Long.
        return whole == (int) whole ? (Object) (int) whole : (Object) whole;
    }
}
