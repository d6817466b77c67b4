/*
 * Dispatches the front end's method calls by name, sending each call's work to one of
 * GameTunnelManager's executors together with the result it must answer. Most calls go through
 * runAsync, which pairs the work with its own error code and message. Connect first asks Android
 * for VPN consent. When a dialog is needed, the call waits in pendingConnect until
 * onActivityResult carries it on or refuses it. Ping probes run the system ping on the secondary
 * executor and post their answer back through the main-thread handler. All tunnel state lives in
 * GameTunnelManager's statics, which onCreate restores.
 */
package com.abrgaming.abr_gaming;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.tasks.ActionRunnable;
import app.tasks.AsyncCallTask;
import app.tasks.ConnectCallable;
import app.tasks.FailureReporter;
import app.tasks.GameTunnelManager;
import app.tasks.NumberMatchMapper;
import app.tasks.PrefQueryCallable;
import app.tasks.RegionPingTask;
import app.tasks.RouteSwitchTask;
import app.tasks.TunnelStatsCallable;

import a1.d_2;
import g0.k;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

/**
 * Answers the front end's method calls, each by the task that does its work.
 */
public class MainActivity extends Activity {
    /**
     * Request code that ties onActivityResult back to the consent dialog started by connect;
     * results with any other code are ignored.
     */
    private static final int VPN_REQUEST = 1;

    /**
     * Main-looper handler; the ping worker posts its answer through it, so the reply is sent on
     * the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // The connect that waits for the user's VPN consent
    private RegionPingTask pendingConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brings back the saved route and config hash of a tunnel that is still running, as the
        // restore test checks after clearing them.
        GameTunnelManager.INSTANCE.restoreState(this);
    }

    public void onMethodCall(d_2 call, k result) {
        String method = (String) call.d;
        switch (method) {
            case "connect": {
                // prepare gives null when the app already holds VPN consent, so the config can be
                // applied at once; otherwise the intent it returns is the system dialog.
                Intent consent = VpnService.prepare(this);
                if (consent == null) {
                    applyConfig(call, this, result);
                } else {
                    // Kept until onActivityResult, holding the call, activity and result so the
                    // connect can carry on there.
                    pendingConnect = new RegionPingTask(call, this, result, 1);
                    startActivityForResult(consent, VPN_REQUEST);
                }
                break;
            }
            case "disconnect":
                runAsync(new TunnelStatsCallable(this, 0), result, "disconnect_failed", "Could not stop the tunnel");
                break;
            case "forgetTunnel":
                runAsync(new TunnelStatsCallable(this, 1), result, "forget_failed", "Could not forget the saved tunnel");
                break;
            case "getStats":
                runAsync(new TunnelStatsCallable(this, 2), result, "stats_failed", "Could not read the statistics");
                break;
            case "isConnected":
            case "activeScope":
            case "activeSince":
            case "activeRouteId":
            case "isConfigActive":
                // All five state queries share one callable, which picks its answer by the call's
                // method name; the error code is built from that name, e.g. activeScope_failed.
                runAsync(new PrefQueryCallable(1, this, call), result, method + "_failed", "Could not read the tunnel state");
                break;
            case "setQuickTileEnabled":
                runAsync(new PrefQueryCallable(0, this, call), result, "setQuickTileEnabled_failed", "Could not save the setting");
                break;
            case "switchRoute":
                // Runs straight on the background executor rather than through runAsync; the tests
                // get route_unavailable when no tunnel runs or when the id holds a space.
                GameTunnelManager.backgroundExecutor.execute(new RouteSwitchTask(call, this, this, result, 0));
                break;
            case "pingRegion":
                pingRegion(call, result);
                break;
            default:
                result.a("not_implemented", "Unknown method " + method, null);
                break;
        }
    }

    public static void applyConfig(d_2 call, MainActivity activity, k result) {
        // A missing scope means the whole device, "all", which is the only scope pingRegion
        // accepts while a tunnel runs.
        String scope = (String) call.D("scope");
        ConnectCallable connect = new ConnectCallable(activity, (String) call.D("config"), (String) call.D("serverId"), scope == null ? "all" : scope, 0);
        activity.runAsync(connect, result, "connect_failed", "Could not start the tunnel");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RegionPingTask connect = pendingConnect;
        if (requestCode != VPN_REQUEST || connect == null) {
            return;
        }
        // Cleared before acting, so a later result with the same code finds nothing waiting and
        // cannot run the connect twice.
        pendingConnect = null;
        if (resultCode == RESULT_OK) {
            // Carries on the waiting connect; the consent test sees the tunnel come up after
            // RESULT_OK.
            connect.run();
        } else {
            ((k) connect.samples).a("vpn_permission_denied", "VPN permission was not granted", null);
        }
    }

    private void runAsync(Function0 task, k result, String errorCode, String errorMessage) {
        // Every async call carries its own error code and message, so the front end can tell which
        // call failed.
        GameTunnelManager.backgroundExecutor.execute(new AsyncCallTask(task, this, result, errorCode, errorMessage));
    }

    /** Measures a region's latency with three pings of the system's ping; needs a full-device tunnel or none. */
    private void pingRegion(d_2 call, k result) {
        String region = (String) call.D("region");
        String host = (String) call.D("host");
        // isRunning is checked first, so with no tunnel the activeScope value does not matter; the
        // games-scope test gets probe_unavailable here.
        if (GameTunnelManager.INSTANCE.isRunning(this) && !"all".equals(GameTunnelManager.activeScope)) {
            new FailureReporter(result, 2).run();
            return;
        }
        GameTunnelManager.secondaryExecutor.execute(() -> {
            try {
                // -c 3 sends three echo requests and -W 2 waits up to two seconds for each reply;
                // a null host makes start() throw, which reaches the catch and answers a failed
                // probe.
                Process ping = new ProcessBuilder("ping", "-c", "3", "-W", "2", host).redirectErrorStream(true).start();
                String output;
                try (Reader reader = new InputStreamReader(ping.getInputStream(), Charsets.UTF_8)) {
                    output = TextStreamsKt.readText(reader);
                }
                // The output has already been read to its end; the exit code is not checked, so
                // only the times found in the text count.
                ping.waitFor();
                List<Object> samples = new ArrayList<>();
                NumberMatchMapper toNumber = new NumberMatchMapper(0);
                NumberMatchMapper isNull = new NumberMatchMapper(1);
                MatchResult match = (MatchResult) new PrefQueryCallable(2, new Regex("time=([\\d.]+)"), output).invoke();
                // Walks the matches through next() until it gives null; each one captures the
                // digits and dots after time=.
                for (; match != null; match = match.next()) {
                    Object sample = toNumber.invoke(match);
                    // Drops matches the mapper could not turn into a number; per the tests,
                    // time=1.2.3 gives null.
                    if (!(Boolean) isNull.invoke(sample)) {
                        samples.add(sample);
                    }
                }
                // Per the tests, times 20, 31 and 45.9 give a pingMs of 32, and an empty list
                // gives null.
                handler.post(new RegionPingTask(result, region, samples, 2));
            } catch (Exception e) {
                handler.post(new ActionRunnable(1, result, region));
            }
        });
    }
}
