/*
 * Drives GameTunnelManager directly on Robolectric's Android. A valid config must bring the tunnel
 * up and save its scope, route, hash and start time in prefs, and its text in last_tunnel.json.
 * Game scopes must narrow the included apps to the app's own package plus installed games. Every
 * malformed config, and any unknown game scope, must throw and leave the tunnel down.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.abrgaming.abr_gaming.Fixtures;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTunnelManagerTest {
    private final GameTunnelManager manager = GameTunnelManager.INSTANCE;
    private Context context;

    @Before
    public void setUp() {
        Fixtures.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void validConfigBringsTheTunnelUpAndSavesIt() throws Exception {
        assertTrue(manager.startTunnel(context, Fixtures.CONFIG, "eu-1", "all"));

        assertTrue(manager.isRunning(context));
        // Both [Peer] sections of Fixtures.CONFIG reach the backend, the second despite the
        // comment after its header.
        assertEquals(2, GameTunnelManager.backend.peers.size());
        SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        assertEquals("all", prefs.getString("active_scope", null));
        assertEquals("eu-1", prefs.getString("active_route", null));
        // The stored hash is of the exact config text; in MainActivityTest one added newline makes
        // isConfigActive false.
        assertEquals(GameTunnelManager.sha256Hex(Fixtures.CONFIG), prefs.getString("config_hash", null));
        assertEquals(GameTunnelManager.activeSince.longValue(), prefs.getLong("active_since", 0));
        // Per MainActivityTest, this file outlives disconnect and is removed only by forgetTunnel.
        JSONObject saved = new JSONObject(Files.readString(new File(context.getNoBackupFilesDir(), "last_tunnel.json").toPath()));
        assertEquals(Fixtures.CONFIG, saved.getString("config"));
        assertEquals("eu-1", saved.getString("route"));
        assertEquals("all", saved.getString("scope"));
    }

    @Test
    public void gameScopesLetOnlyTheOwnPackageAndInstalledGamesThrough() {
        install("com.tencent.ig");
        install("com.roblox.client");

        assertTrue(manager.startTunnel(context, Fixtures.CONFIG, "eu-1", "game:pubg-mobile"));
        // The app's own package comes first; a single-game scope adds only its installed game, not
        // the other one installed.
        assertEquals(List.of("com.abrgaming.abr_gaming", "com.tencent.ig"), List.copyOf(includedApps()));

        // An app filter of the config's own is replaced by the scope's.
        assertTrue(manager.startTunnel(context, Fixtures.CONFIG.replace("MTU", "ExcludedApplications = com.other\nMTU"), "eu-1", "games"));
        // The games scope adds every installed game in the order the test installed them, and the
        // config's own exclusion line is gone.
        assertEquals(List.of("com.abrgaming.abr_gaming", "com.tencent.ig", "com.roblox.client"), List.copyOf(includedApps()));
        assertEquals("games", GameTunnelManager.activeScope);
    }

    @Test
    public void rejectedConfigsLeaveTheTunnelDown() {
        // Each entry breaks one rule: no [Interface], an unknown section, a missing or malformed
        // PrivateKey, both app filters at once, a port above 65535, a negative MTU, and a second
        // peer with no PublicKey.
        String[] badConfigs = {
            Fixtures.CONFIG.replace("[Interface]", ""),
            Fixtures.CONFIG + "[Route]\n",
            Fixtures.CONFIG.replaceFirst("PrivateKey = .*\n", ""),
            Fixtures.CONFIG.replaceFirst("PrivateKey = .*\n", "PrivateKey = not-a-key\n"),
            // A leading control character keeps the lines from the filter strip; trim() drops it.
            Fixtures.CONFIG.replace("MTU", "\u001fIncludedApplications = a.b\n\u001fExcludedApplications = c.d\nMTU"),
            Fixtures.CONFIG.replace("ListenPort = 51820", "ListenPort = 70000"),
            Fixtures.CONFIG.replace("MTU = 1420", "MTU = -1"),
            Fixtures.CONFIG.replaceFirst("PublicKey = " + Fixtures.PEER_TWO, ""),
        };
        for (String config : badConfigs) {
            // The config is the assert message, so a failure names the entry that was accepted.
            assertThrows(config, k0.b_2.class, () -> manager.startTunnel(context, config, "eu-1", "all"));
        }
        // An unknown game name fails with a different exception than the config errors.
        assertThrows(IllegalArgumentException.class, () -> manager.startTunnel(context, Fixtures.CONFIG, "eu-1", "game:fortnite"));
        assertFalse(manager.isRunning(context));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private Set<String> includedApps() {
        assertNotNull(GameTunnelManager.backend.config);
        // Reads the included apps off the config the backend was last given; it fails at once if
        // there is none.
        return GameTunnelManager.backend.config.iface.values.e;
    }
}
