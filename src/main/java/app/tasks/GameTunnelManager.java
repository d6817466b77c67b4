/*
 * Starts and stops a single tunnel through a lazily created GoBackend, and keeps the session
 * details in static fields, shared preferences and a JSON file. A scope string picks which apps
 * the tunnel carries. "all" leaves the config without an app list, while "games" or "game:<key>"
 * limit it to this app plus the installed packages from the gamePackages table. startTunnel
 * rewrites the config text to inject that list, parses it into interface and peer parts, asks the
 * backend to bring the tunnel up, and then records route, scope, config hash and start time.
 * disconnect tears the tunnel down and clears those records, restoreState reloads them once per
 * process if the tunnel is still up, and resumeLastTunnel replays the last saved config.
 */
package app.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.service.quicksettings.TileService;

import com.abrgaming.abr_gaming.QuickToggleService;
import com.wireguard.android.backend.GoBackend;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class GameTunnelManager {
    /**
     * Sole instance: the instance methods below are called on it, and getBackend locks on it.
     */
    public static final GameTunnelManager INSTANCE = new GameTunnelManager();

    /**
     * The one tunnel object passed to every backend call; isRunning compares the backend's field c
     * against it by identity.
     */
    public static final AppTunnel tunnel = new AppTunnel(0);
    /**
     * Created on first use by getBackend; volatile so other threads see the instance once it is
     * published.
     */
    public static volatile GoBackend backend;
    /**
     * Single-thread executors: each runs its submitted tasks one at a time, in submission order.
     */
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public static final ExecutorService secondaryExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set by the first restoreState call, so later calls return at once.
     */
    public static volatile boolean restoreAttempted = false;
    /**
     * In-memory copies of the keys saved in the MainActivity preferences: startTunnel sets them,
     * disconnect resets them and restoreState reloads them.
     */
    public static volatile String activeScope = "all";
    public static volatile String activeRoute = null;
    public static volatile String activeConfigHash = null;
    /**
     * Epoch milliseconds when the tunnel came up; null when unknown, which is saved as 0.
     */
    public static volatile Long activeSince = null;

    /**
     * Maps a scope key, the part after "game:", to its candidate package names; LinkedHashMap
     * keeps insertion order, so the "games" scope lists packages in the order they are put below.
     */
    public static final LinkedHashMap<String, List<String>> gamePackages;

    static {
        LinkedHashMap map = new LinkedHashMap(MapsKt.mapCapacity(8));
        map.put("pubg-mobile", CollectionsKt.listOf(new String[]{"com.tencent.ig", "com.pubg.krmobile"}));
        map.put("cod-mobile",  CollectionsKt.listOf("com.activision.callofduty.shooter"));
        map.put("free-fire",   CollectionsKt.listOf(new String[]{"com.dts.freefireth", "com.dts.freefiremax"}));
        map.put("mobile-legends", CollectionsKt.listOf(new String[]{"com.mobile.legends", "com.mobile.legends.usa"}));
        map.put("fortnite",   CollectionsKt.listOf("com.epicgames.fortnite"));
        map.put("roblox",     CollectionsKt.listOf("com.roblox.client"));
        map.put("brawl-stars", CollectionsKt.listOf("com.supercell.brawlstars"));
        map.put("genshin-impact", CollectionsKt.listOf(new String[]{"com.miHoYo.GenshinImpact", "com.HoYoverse.GenshinImpact"}));
        gamePackages = map;
    }

    /**
     * Hashes the UTF-8 bytes and writes each of the 32 digest bytes as two lowercase hex digits,
     * giving 64 characters; %02x prints a negative byte as its unsigned value, so -1 becomes "ff".
     * Any exception is rethrown unchanged through sneakyThrow.
     */
    public static String sha256Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(input.getBytes(Charsets.UTF_8));
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                String hex = String.format("%02x", b);
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Asks the package manager for the package info; only NameNotFoundException counts as absent,
     * and other exceptions propagate.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException th) {
            return false;
        }
    }

    /**
     * Builds the app list for IncludedApplications: empty for "all" and for any unrecognised
     * scope, otherwise this app's package first and then the installed candidates. For example,
     * "games" with one table package installed gives a two-element list.
     */
    public static List<String> getScopePackages(Context context, String scope) {
        if (Intrinsics.areEqual(scope, "all")) {
            return CollectionsKt.emptyList();
        }
        if (Intrinsics.areEqual(scope, "games")) {
            // The own package leads the list whether or not any game is installed, so for these
            // scopes the list is never shorter than one.
            List ownPackage = CollectionsKt.listOf(context.getPackageName());
            ArrayList<String> allGamePackages = new ArrayList<>();
            for (List<String> packages : gamePackages.values()) {
                allGamePackages.addAll(packages);
            }
            Collection installed = new ArrayList();
            for (String packageName : allGamePackages) {
                if (isPackageInstalled(context, packageName)) {
                    installed.add(packageName);
                }
            }
            return CollectionsKt.plus(ownPackage, installed);
        } else if (scope.startsWith("game:")) {
            List ownPackage = CollectionsKt.listOf(context.getPackageName());
            // An unknown key falls back to the empty list, so the result holds only the own-package
            // entry plus nothing installed.
            List<String> gamePkgs = gamePackages.get(StringsKt.substringAfter(scope, ":", scope));
            if (gamePkgs == null) {
                gamePkgs = CollectionsKt.emptyList();
            }
            Collection installed = new ArrayList();
            for (String packageName : gamePkgs) {
                if (isPackageInstalled(context, packageName)) {
                    installed.add(packageName);
                }
            }
            return CollectionsKt.plus(ownPackage, installed);
        } else {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * "all" is always available. "games", or a "game:" key present in the table, is available only
     * when the package list holds more than the own-package entry, meaning at least one candidate
     * is installed. A "game:" scope with an unknown key, or a scope like "foo", is false.
     */
    public static boolean isScopeAvailable(Context context, String scope) {
        return scope.equals("all") || ((scope.equals("games") || scope.startsWith("game:") && gamePackages.containsKey(StringsKt.substringAfter(scope, ":", scope))) && getScopePackages(context, scope).size() > 1);
    }

    /**
     * Asks the system to bind the QuickToggleService tile so it can refresh its state; any failure
     * is swallowed.
     */
    public static void requestTileUpdate(Context context) {
        try {
           TileService.requestListeningState(context, new ComponentName(context, QuickToggleService.class));
        } catch (Throwable th) {
        }
    }

    /**
     * Creates the backend lazily under this object's lock, from the application context so it does
     * not keep the caller's context alive; later calls return the same instance.
     */
    public final GoBackend getBackend(Context context) {
        GoBackend goBackend;
        synchronized (this) {
            goBackend = backend;
            if (goBackend == null) {
                goBackend = new GoBackend(context.getApplicationContext());
                backend = goBackend;
            }
        }
        return goBackend;
    }

    /**
     * Moves the tunnel down, then clears both the in-memory and the saved session fields.
     * last_tunnel.json is left in place, so resumeLastTunnel can still replay it afterwards. An
     * exception from the backend call propagates before anything is cleared.
     */
    public final void disconnect(Context context) {
        // Tunnel state 1 = down
        getBackend(context).c(1, tunnel, null);
        activeRoute = null;
        activeConfigHash = null;
        activeScope = "all";
        activeSince = null;
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().remove("active_scope").remove("active_route").remove("config_hash").remove("active_since").apply();
        requestTileUpdate(context);
    }

    /**
     * Any exception, including one raised while creating the backend, is reported as not running.
     */
    public final boolean isRunning(Context context) {
        try {
            GoBackend goBackend = getBackend(context);
            // Tunnel state 3 = up, 1 = down
            int state = goBackend.c == tunnel ? 3 : 1;
            return state == 3;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Runs at most once per process. The flag is set before isRunning is checked, so if the tunnel
     * is down on the first call, the saved values are never loaded later.
     */
    public final void restoreState(Context context) {
        if (restoreAttempted) return;
        restoreAttempted = true;
        if (isRunning(context)) {
            SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
            String savedScope = prefs.getString("active_scope", "all");
            if (savedScope == null) savedScope = "all";
            activeScope = savedScope;
            activeRoute = prefs.getString("active_route", null);
            activeConfigHash = prefs.getString("config_hash", null);

            // A stored 0, written when activeSince was null, and a missing key both map back to
            // null.
            Long sinceVal = prefs.getLong("active_since", 0L);
            activeSince = sinceVal > 0 ? sinceVal : null;
        }
    }

    /**
     * Returns true when the backend reports the tunnel up and false for any other reported state.
     * Every exception, including the scope check and config parse errors, is rethrown unchanged
     * via sneakyThrow.
     */
    public final boolean startTunnel(Context context, String config, String routeId, String scope) {
        try {
            if (!isScopeAvailable(context, scope)) {
                throw new IllegalArgumentException("Selected game is no longer installed");
            }

            // Read before the new config is applied, so restarting an already running tunnel can
            // keep its original start time.
            boolean wasRunning = isRunning(context);
            GoBackend goBackend = getBackend(context);

            // Strips every IncludedApplications or ExcludedApplications line from the caller's
            // config, case-insensitively and per line thanks to (?im), together with its line
            // break, so the app list comes only from the scope.
            String configSource = config.replaceAll("(?im)^\\s*(IncludedApplications|ExcludedApplications)\\s*=.*(?:\\r?\\n)?", "");
            if (!scope.equals("all")) {
                // Inserts the scope's list right after the first [Interface] header; for example,
                // own package p and installed q give "IncludedApplications = p, q". For "all"
                // nothing is inserted, so neither app key remains.
                configSource = Pattern.compile("(?i)\\[Interface\\]").matcher(configSource).replaceFirst("[Interface]\nIncludedApplications = " + CollectionsKt.joinToString(getScopePackages(context, scope), ", ", "", "", -1, "...", null));
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(configSource.getBytes(Charsets.UTF_8))));

            // Split the config into its [Interface] lines and its [Peer] sections
            a1.d_2 configBuilder = new a1.d_2(6);
            ArrayList<String> interfaceLines = new ArrayList<>();
            ArrayList<String> peerLines = new ArrayList<>();
            boolean inPeer = false;
            boolean hasInterface = false;
            boolean inInterface = false;
            String line;
            // Text after '#' is dropped and blank lines are skipped. Headers switch the current
            // section, and each other line goes to the section it follows.
            while ((line = reader.readLine()) != null) {
                int commentIndex = line.indexOf('#');
                if (commentIndex != -1) {
                    line = line.substring(0, commentIndex);
                }
                String trimmed = line.trim();
                if (trimmed.isEmpty()) {
                    continue;
                }
                if (trimmed.startsWith("[")) {
                    // A new header closes the peer section in progress: its lines go to
                    // configBuilder.I and the list is reset for the next section.
                    if (inPeer) {
                        configBuilder.I(peerLines);
                        peerLines.clear();
                    }
                    if ("[Interface]".equalsIgnoreCase(trimmed)) {
                        hasInterface = true;
                        inInterface = true;
                        inPeer = false;
                    } else if ("[Peer]".equalsIgnoreCase(trimmed)) {
                        inPeer = true;
                        inInterface = false;
                    } else {
                        // Any header other than [Interface] or [Peer], compared ignoring case, is
                        // rejected.
                        throw new k0.b_2((Throwable) null);
                    }
                    continue;
                }
                if (inInterface) {
                    interfaceLines.add(trimmed);
                } else if (inPeer) {
                    peerLines.add(trimmed);
                } else {
                    // A key line that appears before any section header is rejected.
                    throw new k0.b_2((Throwable) null);
                }
            }
            // The last peer section has no following header to close it, so it is flushed here.
            if (inPeer) {
                configBuilder.I(peerLines);
            }
            // A config with no [Interface] header at all is rejected.
            if (!hasInterface) {
                throw new k0.b_2((Throwable) null);
            }

            // Build the interface from its attribute lines
            k0.i_2 interfaceBuilder = new k0.i_2();
            Set excludedApps = interfaceBuilder.d;
            Set includedApps = interfaceBuilder.e;
            for (String interfaceLine : interfaceLines) {
                // An empty result from k0.a_2.a makes orElseThrow throw whatever k0.g_2 supplies.
                k0.a_2 attribute = (k0.a_2) k0.a_2.a(interfaceLine).orElseThrow(new k0.g_2(0));
                String key = attribute.a;
                String value = attribute.b;
                // Keys match case-insensitively; Locale.ENGLISH keeps the lowercasing independent
                // of the device locale, such as the Turkish dotted i. Any key not listed here is
                // rejected.
                switch (key.toLowerCase(Locale.ENGLISH)) {
                    case "excludedapplications":
                        excludedApps.addAll(Arrays.asList(k0.a_2.d.split(value)));
                        break;
                    case "privatekey":
                        try {
                            l0.b_2 privateKey = l0.b_2.c(value);
                            interfaceBuilder.f = new a1.d_2(privateKey);
                        } catch (l0.c_2 keyError) {
                            throw new k0.b_2(keyError);
                        }
                        break;
                    case "address":
                        try {
                            for (String address : k0.a_2.d.split(value)) {
                                interfaceBuilder.a.add(k0.f_2.a(address));
                            }
                        } catch (k0.k parseError) {
                            throw new k0.b_2(parseError);
                        }
                        break;
                    case "dns":
                        try {
                            for (String server : k0.a_2.d.split(value)) {
                                try {
                                    InetAddress address = k0.d_2.a(server);
                                    interfaceBuilder.b.add(address);
                                } catch (k0.k parseError) {
                                    // A server that fails as an address is kept as a plain string
                                    // only when the failure concerned InetAddress and the text
                                    // matches k0.d_2.c. Otherwise the original error is rethrown
                                    // and wrapped by the outer catch.
                                    if (parseError.b != InetAddress.class || !k0.d_2.c.matcher(server).matches()) {
                                        throw parseError;
                                    }
                                    interfaceBuilder.c.add(server);
                                }
                            }
                        } catch (k0.k parseError) {
                            throw new k0.b_2(parseError);
                        }
                        break;
                    case "mtu":
                        try {
                            int mtu = Integer.parseInt(value);
                            // A negative MTU is rejected. Zero stores an empty Optional, and any
                            // positive value is kept; "1280" gives Optional.of(1280).
                            if (mtu < 0) {
                                throw new k0.b_2((Throwable) null);
                            }
                            interfaceBuilder.h = mtu == 0 ? Optional.empty() : Optional.of(Integer.valueOf(mtu));
                        } catch (NumberFormatException numberError) {
                            throw new k0.b_2(numberError);
                        }
                        break;
                    case "includedapplications":
                        includedApps.addAll(Arrays.asList(k0.a_2.d.split(value)));
                        break;
                    case "listenport":
                        try {
                            int port = Integer.parseInt(value);
                            // The port must lie in 0..65535. Zero becomes an empty Optional and
                            // "5000" is stored as 5000, while "70000" is rejected.
                            if (port < 0 || port > 65535) {
                                throw new k0.b_2((Throwable) null);
                            }
                            interfaceBuilder.g = port == 0 ? Optional.empty() : Optional.of(Integer.valueOf(port));
                        } catch (NumberFormatException numberError) {
                            throw new k0.b_2(numberError);
                        }
                        break;
                    default:
                        throw new k0.b_2((Throwable) null);
                }
            }
            // A PrivateKey line is required.
            if (interfaceBuilder.f == null) {
                throw new k0.b_2((Throwable) null);
            }
            // Setting both included and excluded apps at once is rejected.
            if (!includedApps.isEmpty() && !excludedApps.isEmpty()) {
                throw new k0.b_2((Throwable) null);
            }
            configBuilder.e = new k0.j_2(interfaceBuilder);

            // Tunnel state 3 = up
            int backendState = goBackend.c(3, tunnel, new k0.c_2(configBuilder));
            if (backendState != 3) return false;

            // The start time is kept when the tunnel was already up and had one, so switching
            // route or scope does not reset the session clock.
            if (!wasRunning || activeSince == null) {
                activeSince = System.currentTimeMillis();
            }
            activeRoute = routeId;
            // The hash covers the caller's config, not the rewritten text, so the same config
            // under a different scope hashes the same.
            activeConfigHash = sha256Hex(config);
            activeScope = scope;

            SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes them to disk
            // asynchronously.
            prefs.edit()
                    .putString("active_scope", scope)
                    .putString("active_route", routeId)
                    .putString("config_hash", activeConfigHash)
                    .putLong("active_since", activeSince != null ? activeSince : 0L)
                    .apply();

            try {
                // Saves the caller's original config, route and scope in the no-backup files
                // directory for resumeLastTunnel. A write failure is ignored and does not change
                // the result.
                File file = new File(context.getNoBackupFilesDir(), "last_tunnel.json");
                JSONObject json = new JSONObject();
                json.put("config", config);
                json.put("route", routeId);
                json.put("scope", scope);
                String jsonStr = json.toString();
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    stream.write(jsonStr.getBytes(Charsets.UTF_8));
                }
            } catch (Throwable th) {
            }

            requestTileUpdate(context);
            return true;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns false when the file is missing or is not valid JSON, when the config or route key is
     * absent, or when startTunnel fails or throws. A saved scope that is no longer available falls
     * back to "all".
     */
    public final boolean resumeLastTunnel(Context context) {
        JSONObject json;
        try {
            File file = new File(context.getNoBackupFilesDir(), "last_tunnel.json");
            String text;
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), Charsets.UTF_8)) {
                text = TextStreamsKt.readText(reader);
            }
            json = new JSONObject(text);
        } catch (Throwable th) {
            json = null;
        }
        if (json == null) {
            return false;
        }
        String savedScope = json.optString("scope", "all");
        String scopeName = isScopeAvailable(context, savedScope) ? savedScope : null;
        if (scopeName == null) {
            scopeName = "all";
        }
        boolean started;
        try {
            String savedConfig = json.getString("config");
            String route = json.getString("route");
            started = startTunnel(context, savedConfig, route, scopeName);
        } catch (Throwable th) {
            started = false;
        }
        return started;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves with its own type. The
        // RuntimeException return type only lets callers write throw sneakyThrow(th), and nothing
        // is ever returned.
        throw (T) thrown;
    }
}
