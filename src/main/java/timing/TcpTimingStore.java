/*
 * TCP connect timings per day, one "<yyyyMMdd>.json" file each, mapping a stage (globalsis, dns,
 * sis, connect, register, login) to the milliseconds measured: {"dns":[12,15],...}. buildStage and
 * buildTotal turn a day into monitor events. Callers lock on this class.
 */
package timing;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ipc.InAppNotifier;

public final class TcpTimingStore {
    public static final ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();

    private TcpTimingStore() {
    }

    public static File getDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "engagelab_tcp_timing");
        dir.mkdirs();
        return dir;
    }

    public static String currentDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // An unreadable or missing file gives an empty day.
    public static JSONObject load(Context context, String day) {
        JSONObject timings = cache.get(day);
        if (timings == null) {
            try {
                File file = new File(getDirectory(context), day + ".json");
                timings = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                timings = new JSONObject();
            }
            cache.put(day, timings);
        }
        return timings;
    }

    // The stage's count, average and maximum as a metric event; null when it has no timing.
    public static JSONObject buildStage(String stage, String metric, JSONObject day) throws JSONException {
        JSONArray values = day.optJSONArray(stage);
        if (values == null || values.length() == 0) {
            return null;
        }
        long sum = 0;
        long max = 0;
        for (int index = 0; index < values.length(); index++) {
            sum += values.getLong(index);
            max = Math.max(max, values.getLong(index));
        }
        JSONObject content = new JSONObject();
        content.put("count", values.length());
        content.put("avg", sum / values.length());
        content.put("max", max);
        return InAppNotifier.createEvent(metric, System.currentTimeMillis(), content);
    }

    // The sum of the stages' averages as TCP_TOTAL_TIME; null when the day has no timing.
    public static JSONObject buildTotal(JSONObject day) throws JSONException {
        long total = 0;
        int stages = 0;
        for (Iterator<String> keys = day.keys(); keys.hasNext(); ) {
            JSONObject stage = buildStage(keys.next(), "", day);
            if (stage != null) {
                total += stage.getJSONObject("content").getLong("avg");
                stages++;
            }
        }
        if (stages == 0) {
            return null;
        }
        JSONObject content = new JSONObject();
        content.put("avg", total);
        return InAppNotifier.createEvent("TCP_TOTAL_TIME", System.currentTimeMillis(), content);
    }
}
