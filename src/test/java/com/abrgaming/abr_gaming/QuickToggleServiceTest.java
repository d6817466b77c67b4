/*
 * Checks the tile against the tunnel state. listen and click each call the service hook, settle
 * the executors and the looper, and then return the tile state. Every check therefore sees the
 * finished update.
 */
package com.abrgaming.abr_gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.service.quicksettings.Tile;

import app.tasks.GameTunnelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickToggleServiceTest {
    private final GameTunnelManager manager = GameTunnelManager.INSTANCE;
    private QuickToggleService service;

    @Before
    public void setUp() {
        Fixtures.reset();
        service = Robolectric.buildService(QuickToggleService.class).create().get();
    }

    @Test
    public void listeningShowsTheRunningState() throws Exception {
        assertEquals(Tile.STATE_INACTIVE, listen());
        // Started directly through GameTunnelManager, with no consent step and no executor
        // involved.
        manager.startTunnel(service, Fixtures.CONFIG, "eu-1", "all");
        assertEquals(Tile.STATE_ACTIVE, listen());
    }

    @Test
    public void clickStopsARunningTunnelAndResumesTheSavedOne() throws Exception {
        manager.startTunnel(service, Fixtures.CONFIG, "eu-1", "all");
        assertEquals(Tile.STATE_INACTIVE, click());
        assertFalse(manager.isRunning(service));

        // The first click stopped the tunnel; this second one brings back the same config and
        // route, eu-1.
        assertEquals(Tile.STATE_ACTIVE, click());
        assertTrue(manager.isRunning(service));
        assertEquals("eu-1", GameTunnelManager.activeRoute);
    }

    @Test
    public void clickWithoutASavedTunnelLeavesItDown() throws Exception {
        // No tunnel was started in this test, so the click starts nothing.
        assertEquals(Tile.STATE_INACTIVE, click());
        assertFalse(manager.isRunning(service));
    }

    @Test
    public void disabledTileIsUnavailableAndIgnoresClicks() throws Exception {
        // commit writes synchronously, so the setting is in place before listen reads it.
        service.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("quick_tile_enabled", false).commit();
        manager.startTunnel(service, Fixtures.CONFIG, "eu-1", "all");
        // Disabled wins over running: the tile is unavailable even though the tunnel is up.
        assertEquals(Tile.STATE_UNAVAILABLE, listen());
        click();
        // The click was ignored, so the tunnel is still running.
        assertTrue(manager.isRunning(service));
    }

    private int listen() throws Exception {
        service.onStartListening();
        Fixtures.settle();
        return service.getQsTile().getState();
    }

    private int click() throws Exception {
        service.onClick();
        Fixtures.settle();
        return service.getQsTile().getState();
    }
}
