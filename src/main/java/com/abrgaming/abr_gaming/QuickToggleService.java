/*
 * Keeps the quick-settings tile in step with the tunnel. When the tile starts listening, the
 * service restores saved state and posts the running flag to the main thread. A click hands the
 * stop-or-resume work to the background executor. updateTile maps the quick_tile_enabled setting
 * and the running flag to a tile state.
 */
package com.abrgaming.abr_gaming;

import android.os.Handler;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.tasks.ActionRunnable;
import app.tasks.GameTunnelManager;
import app.tasks.ToggleTask;

/**
 * The quick-settings tile: shows whether the tunnel runs, and a click stops it or resumes the last
 * one.
 */
public class QuickToggleService extends TileService {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onStartListening() {
        super.onStartListening();
        GameTunnelManager.INSTANCE.restoreState(this);
        handler.post(new ToggleTask(this, GameTunnelManager.INSTANCE.isRunning(this), 0));
    }

    @Override
    public void onClick() {
        super.onClick();
        if (isEnabled()) {
            GameTunnelManager.backgroundExecutor.execute(new ActionRunnable(2, this, getApplicationContext()));
        }
    }

    public final void updateTile(boolean running) {
        Tile tile = getQsTile();
        // getQsTile can give null while no tile is bound; nothing is updated then.
        if (tile == null) {
            return;
        }
        tile.setState(!isEnabled() ? Tile.STATE_UNAVAILABLE : running ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.updateTile();
    }

    private boolean isEnabled() {
        // Reads the same MainActivity prefs file that setQuickTileEnabled writes; a missing value
        // counts as enabled.
        return getSharedPreferences("MainActivity", MODE_PRIVATE).getBoolean("quick_tile_enabled", true);
    }
}
