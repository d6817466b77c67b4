/*
 * Lets a console drive the app the way a phone would. main builds a Robolectric runner for Session
 * and runs it with JUnitCore. Session reads standard input line by line and prints one answer per
 * line. install adds a package, tile listens or clicks and prints the tile state, and traffic sets
 * a running peer's counters. Any other first word becomes a method call with the rest of the line
 * as JSON arguments. Each command settles the executors before it answers.
 */
package com.abrgaming.abr_gaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.service.quicksettings.Tile;

import app.tasks.GameTunnelManager;

import a1.d_2;
import g0.k;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part, played by a console: Android (Robolectric) creates the app, and each line of
 * standard input is a method call of the front end, as the Flutter engine hands it on, or a thing
 * the phone does. Run: {@code mvn -q test-compile exec:java}. Not named *Test*, so surefire skips it.
 */
public final class PhoneHost {
    private PhoneHost() {}

    public static void main(String[] args) {
        // Building the runner prints warnings on SDKs this Java can't run; none of them is used.
        PrintStream err = System.err;
        // Standard error is swapped for a null stream only while the runner is built, and the
        // finally block restores it even if building fails.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        RobolectricTestRunner runner;
        try {
            runner = new RobolectricTestRunner(Session.class);
        } catch (Exception e) {
            // Checked exceptions from the constructor are rethrown unchecked, since main declares
            // none.
            throw new IllegalStateException(e);
        } finally {
            System.setErr(err);
        }
        Result result = new JUnitCore().run(runner);
        for (Failure failure : result.getFailures()) {
            // Failures go to the saved error stream, because standard output carries the answers.
            err.println(failure.getTrace());
        }
        System.out.flush();
        // Robolectric keeps a non-daemon main thread alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside the Robolectric sandbox, on its main thread. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private MainActivity activity;
        private QuickToggleService tile;

        @Test
        public void run() throws Exception {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            tile = Robolectric.buildService(QuickToggleService.class).create().get();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank()) {
                    // The line is trimmed and cut once at the first run of whitespace, so the JSON
                    // may contain spaces: connect {"scope": "all"} gives the method connect with
                    // the JSON as its arguments.
                    System.out.println(handle(line.trim().split("\\s+", 2)));
                }
            }
        }

        private String handle(String[] words) throws Exception {
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "install":
                    PackageInfo info = new PackageInfo();
                    info.packageName = rest;
                    shadowOf(activity.getPackageManager()).installPackage(info);
                    return "installed " + rest;
                case "tile":
                    if (rest.equals("click")) {
                        tile.onClick();
                    } else {
                        tile.onStartListening();
                    }
                    // Settle runs the tile's posted update before its state is read; per the tile
                    // tests, a click on a running tunnel prints tile inactive.
                    Fixtures.settle();
                    int state = tile.getQsTile().getState();
                    return "tile " + (state == Tile.STATE_ACTIVE ? "active" : state == Tile.STATE_INACTIVE ? "inactive" : "unavailable");
                case "traffic":
                    String[] counts = rest.split("\\s+");
                    l0.b_2 peer = l0.b_2.c(counts[0]);
                    // The numbers follow the getStats test's order: (1000, 300, 100) and (500,
                    // 200, 250) give rx 1500, tx 500 and handshake 250.
                    i0.b_2 stats = new i0.b_2(Long.parseLong(counts[1]), Long.parseLong(counts[2]), Long.parseLong(counts[3]));
                    // replace only writes when the key is already in the map, so an unknown peer
                    // is reported and never added.
                    boolean known = GameTunnelManager.backend != null && GameTunnelManager.backend.peers.replace(peer, stats) != null;
                    return known ? "traffic counted" : "error: no running peer " + counts[0];
                default:
                    return call(words[0], rest);
            }
        }

        /** Sends the call as the engine does and waits for its answer, for 30 seconds at most. */
        private String call(String method, String json) throws Exception {
            Map<String, Object> arguments = new HashMap<>();
            if (!json.isEmpty()) {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // A JSON null becomes a real null argument rather than org.json's NULL marker.
                    arguments.put(key, object.isNull(key) ? null : object.get(key));
                }
            }
            k reply = new k();
            activity.onMethodCall(new d_2(method, arguments), new k(reply));
            // Any consent dialog the call started is granted at once; a call that needs none has
            // started nothing here.
            ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
            if (consent != null) {
                // The system's VPN consent dialog: the user allows it.
                shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
            }
            // Settles and polls every 10 ms; an answer that never comes ends the wait after 30
            // seconds.
            for (long end = System.currentTimeMillis() + 30_000; !reply.answered && System.currentTimeMillis() < end; ) {
                Fixtures.settle();
                Thread.sleep(10);
            }
            if (!reply.answered) {
                return "error timeout: no answer";
            }
            if (reply.code != null) {
                return "error " + reply.code + ": " + reply.message;
            }
            Object value = reply.value;
            // Strings are quoted, and other values, maps included, are printed as JSON text.
            return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
        }
    }
}
