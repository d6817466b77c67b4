/*
 * Calls MainActivity.onMethodCall as the front end would and checks the answer on the result
 * object. send only dispatches the call. call also settles both executors and the main looper, and
 * asserts that an answer arrived. The consent dialog is played through ShadowActivity's
 * started-for-result intent, or skipped by the connect helper. Each test starts from reset tunnel
 * statics and a fresh activity.
 */
package com.abrgaming.abr_gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.VpnService;

import app.tasks.GameTunnelManager;
import app.tasks.NumberMatchMapper;
import app.tasks.RegionPingTask;

import a1.d_2;
import g0.k;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.text.Regex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Fixtures.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void connectWithConsentThenStateQueries() throws Exception {
        k connected = send("connect", Map.of("config", Fixtures.CONFIG, "serverId", "eu-1"));
        // Nothing is answered yet, because the connect is waiting for the consent result.
        assertFalse(connected.answered);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK carries on the stored connect; settle then lets it start the tunnel and post
        // the answer.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Fixtures.settle();
        assertEquals(true, connected.value);

        assertEquals(true, call("isConnected", Map.of()).value);
        assertEquals("all", call("activeScope", Map.of()).value);
        assertEquals("eu-1", call("activeRouteId", Map.of()).value);
        assertNotNull(call("activeSince", Map.of()).value);
        assertEquals(true, call("isConfigActive", Map.of("config", Fixtures.CONFIG, "scope", "all")).value);
        // One trailing newline changes the config's hash, so the running tunnel no longer counts
        // as this config.
        assertEquals(false, call("isConfigActive", Map.of("config", Fixtures.CONFIG + "\n", "scope", "all")).value);
    }

    @Test
    public void refusedConsentLeavesTheTunnelDown() throws Exception {
        k connected = send("connect", Map.of("config", Fixtures.CONFIG, "serverId", "eu-1"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Fixtures.settle();
        // A refusal answers with this code and never starts the tunnel.
        assertEquals("vpn_permission_denied", connected.code);
        assertEquals(false, call("isConnected", Map.of()).value);
    }

    @Test
    public void disconnectKeepsAndForgetRemovesTheSavedTunnel() throws Exception {
        connect("all");
        File saved = new File(activity.getNoBackupFilesDir(), "last_tunnel.json");

        assertEquals(true, call("disconnect", Map.of()).value);
        assertEquals(false, call("isConnected", Map.of()).value);
        // Disconnect stops the tunnel but keeps last_tunnel.json; forgetTunnel then deletes the
        // file and answers with a null value.
        assertTrue(saved.exists());

        k forgotten = call("forgetTunnel", Map.of());
        assertTrue(forgotten.answered);
        assertNull(forgotten.value);
        assertFalse(saved.exists());
    }

    @Test
    public void getStatsSumsThePeersAndTakesTheLatestHandshake() throws Exception {
        connect("all");
        // Overwrites the counters of both peers: rx is 1000 + 500 = 1500, tx is 300 + 200 = 500,
        // and the handshake is the later of 100 and 250.
        GameTunnelManager.backend.peers.put(l0.b_2.c(Fixtures.PEER_ONE), new i0.b_2(1000, 300, 100));
        GameTunnelManager.backend.peers.put(l0.b_2.c(Fixtures.PEER_TWO), new i0.b_2(500, 200, 250));

        assertEquals(Map.of("rxBytes", 1500L, "txBytes", 500L, "lastHandshakeAt", 250L), call("getStats", Map.of()).value);
    }

    @Test
    public void setQuickTileEnabledStoresTheSetting() throws Exception {
        call("setQuickTileEnabled", Map.of("enabled", false));
        assertFalse(activity.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getBoolean("quick_tile_enabled", true));
        call("setQuickTileEnabled", Map.of("enabled", true));
        assertTrue(activity.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getBoolean("quick_tile_enabled", false));
    }

    @Test
    public void switchRouteNeedsARunningTunnelAndAValidId() throws Exception {
        // First with no tunnel, then with a tunnel but an id that holds a space; both answer
        // route_unavailable.
        assertEquals("route_unavailable", call("switchRoute", Map.of("serverId", "us-2")).code);
        connect("all");
        assertEquals("route_unavailable", call("switchRoute", Map.of("serverId", "us 2")).code);

        k switched = call("switchRoute", Map.of("serverId", "us-2"));
        assertNull(switched.code);
        // A valid id is answered without an error code and becomes the active route.
        assertEquals("us-2", call("activeRouteId", Map.of()).value);
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        assertEquals("not_implemented", call("reboot", Map.of()).code);
    }

    @Test
    public void startRestoresTheSavedStateOfARunningTunnel() throws Exception {
        connect("all");
        // Clears what restore should bring back while the backend keeps running; a new activity's
        // onCreate then restores it.
        GameTunnelManager.restoreAttempted = false;
        GameTunnelManager.activeRoute = null;
        GameTunnelManager.activeConfigHash = null;

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("eu-1", GameTunnelManager.activeRoute);
        assertEquals(GameTunnelManager.sha256Hex(Fixtures.CONFIG), GameTunnelManager.activeConfigHash);
    }

    @Test
    public void pingRegionMeasuresTheHost() throws Exception {
        Map<?, ?> answer = (Map<?, ?>) call("pingRegion", Map.of("region", "local", "host", "127.0.0.1")).value;
        assertEquals("local", answer.get("region"));
        assertTrue(answer.get("pingMs") instanceof Integer);
        assertEquals(3, answer.get("samples"));

        // With no host the probe fails, but it still answers a map with the region, a null pingMs
        // and zero samples.
        Map<?, ?> failed = (Map<?, ?>) call("pingRegion", Map.of("region", "local")).value;
        assertEquals("local", failed.get("region"));
        assertNull(failed.get("pingMs"));
        assertEquals(0, failed.get("samples"));
    }

    @Test
    public void pingRegionNeedsAFullDeviceTunnel() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.roblox.client";
        shadowOf(activity.getPackageManager()).installPackage(game);
        // A games-scope tunnel covers only some apps, so the probe is refused.
        connect("games");

        assertEquals("probe_unavailable", call("pingRegion", Map.of("region", "local", "host", "127.0.0.1")).code);
    }

    @Test
    public void pingAverageAndSampleRules() {
        k averaged = new k();
        // (20 + 31 + 45.9) / 3 = 32.3, answered as 32.
        new RegionPingTask(averaged, "eu", List.of(20, 31, 45.9), 2).run();
        assertEquals(32, ((Map<?, ?>) averaged.value).get("pingMs"));

        k empty = new k();
        new RegionPingTask(empty, "eu", List.of(), 2).run();
        assertNull(((Map<?, ?>) empty.value).get("pingMs"));

        // A time with two dots does not convert, so that sample gives null and is dropped.
        assertNull(new NumberMatchMapper(0).invoke(new Regex("time=([\\d.]+)").find("time=1.2.3 ms", 0)));
    }

    /** Connects without the consent dialog, as when the user granted it before. */
    private void connect(String scope) throws Exception {
        // prepare then returns null, so connect skips the dialog and applies the config at once.
        ShadowVpnService.setPrepareResult(null);
        assertEquals(true, call("connect", Map.of("config", Fixtures.CONFIG, "serverId", "eu-1", "scope", scope)).value);
    }

    /**
     * Only dispatches; work queued on the executors has not run yet when this returns.
     */
    private k send(String method, Map<String, Object> arguments) {
        k result = new k();
        activity.onMethodCall(new d_2(method, arguments), result);
        return result;
    }

    private k call(String method, Map<String, Object> arguments) throws Exception {
        k result = send(method, arguments);
        Fixtures.settle();
        // The method name is the failure message, so a call that never answered is named.
        assertTrue(method + " answered", result.answered);
        return result;
    }
}
