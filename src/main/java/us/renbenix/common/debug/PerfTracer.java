/*
 * Measures elapsed time with SystemClock.elapsedRealtime and writes debug lines through
 * LogHelper.d, so nothing appears while debug logging is off. Named tracers are kept in a static
 * map and reused, so create and get return the same instance for a name and never reset its timer.
 */
package us.renbenix.common.debug;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.common.log.LogHelper;

/**
 * Debug timing log: a start, then marks that log the time since the previous mark and since the
 * start, then an end that logs the total. Named tracers from create/get are shared, so one
 * sequence can be marked from several places.
 */
public class PerfTracer {

    private static final String TAG = "PerfTracer";

    private static final Map<String, PerfTracer> TRACERS = new HashMap<>();

    private final String name;
    private long startTime;
    private long lastTime;

    public PerfTracer() {
        this("");
    }

    public PerfTracer(String name) {
        this.name = name;
        // Timing starts at construction, so a tracer from get measures from its first creation
        // until start is called.
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
    }

    public static PerfTracer create(String name) {
        return get(name);
    }

    public static synchronized PerfTracer get(String name) {
        PerfTracer tracer = TRACERS.get(name);
        if (tracer == null) {
            tracer = new PerfTracer(name);
            TRACERS.put(name, tracer);
        }
        return tracer;
    }

    public void start() {
        start(null);
    }

    public void start(String label) {
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
        if (label != null) {
            LogHelper.d(TAG, name + " " + label + " start");
        }
    }

    public void begin() {
        start(null);
    }

    public void begin(String label) {
        start(label);
    }

    public void mark() {
        mark(null);
    }

    /**
     * Started at 1000 and marked at 1200 and then 1500, it logs +200ms, total 200ms, and then
     * +300ms, total 500ms.
     */
    public void mark(String label) {
        long now = SystemClock.elapsedRealtime();
        LogHelper.d(TAG, name + " " + (label == null ? "" : label) + ": +" + (now - lastTime)
                + "ms, total " + (now - startTime) + "ms");
        lastTime = now;
    }

    public void step(String label) {
        mark(label);
    }

    public void lap(String label) {
        mark(label);
    }

    public void checkpoint() {
        mark(null);
    }

    public void end() {
        end(null);
    }

    public void end(String label) {
        long now = SystemClock.elapsedRealtime();
        // Leaves startTime as it was, so marks after end still report totals from the same start.
        LogHelper.d(TAG, name + " " + (label == null ? "end" : label) + ": total " + (now - startTime) + "ms");
        lastTime = now;
    }

    public void stop() {
        end(null);
    }

    public void finish(String label) {
        end(label);
    }

    public void markThenEnd() {
        markThenEnd(null);
    }

    /**
     * Logs the step since the last mark, then the total under the label end.
     */
    public void markThenEnd(String label) {
        mark(label);
        end(null);
    }
}
