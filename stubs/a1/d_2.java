// Stands in for three outside classes under one name: Flutter's MethodCall, WireGuard's
// Config.Builder (new d_2(6)) and WireGuard's KeyPair (new d_2(privateKey)).
package a1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class d_2 {
    // MethodCall: the method name and its arguments
    public final Object d;
    public final Object arguments;
    // Config.Builder: the interface and the public keys of the parsed peers
    public k0.j_2 e;
    public final List<l0.b_2> peers = new ArrayList<>();
    // KeyPair
    public final l0.b_2 privateKey;

    public d_2(String method, Object arguments) {
        this.d = method;
        this.arguments = arguments;
        this.privateKey = null;
    }

    public d_2(int kind) {
        this(null, null);
    }

    public d_2(l0.b_2 privateKey) {
        this.d = null;
        this.arguments = null;
        this.privateKey = privateKey;
    }

    /** The argument under key, or null when there is none. */
    public Object D(String key) {
        // Any argument object that is not a Map gives null here; Flutter's MethodCall.argument
        // also reads a JSONObject and throws ClassCastException for other non-null arguments.
        return arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : null;
    }

    /** Parses the lines of one [Peer] section; a PublicKey is required. */
    public void I(List<String> lines) throws k0.b_2 {
        l0.b_2 publicKey = null;
        for (String line : lines) {
            k0.a_2 attribute = k0.a_2.a(line).orElseThrow(new k0.g_2(1));
            String value = attribute.b;
            try {
                switch (attribute.a.toLowerCase(Locale.ENGLISH)) {
                    case "publickey":
                        publicKey = l0.b_2.c(value);
                        break;
                    case "presharedkey":
                        l0.b_2.c(value);
                        break;
                    case "allowedips":
                        for (String network : k0.a_2.d.split(value)) {
                            k0.f_2.a(network);
                        }
                        break;
                    case "endpoint":
                        int colon = value.lastIndexOf(':');
                        if (colon < 1) {
                            throw new k0.b_2(null);
                        }
                        checkRange(Integer.parseInt(value.substring(colon + 1)));
                        break;
                    case "persistentkeepalive":
                        checkRange(Integer.parseInt(value));
                        break;
                    default:
                        throw new k0.b_2(null);
                }
            } catch (l0.c_2 | k0.k | NumberFormatException e) {
                throw new k0.b_2(e);
            }
        }
        if (publicKey == null) {
            throw new k0.b_2(null);
        }
        peers.add(publicKey);
    }

    private static void checkRange(int value) throws k0.b_2 {
        if (value < 0 || value > 65535) {
            throw new k0.b_2(null);
        }
    }
}
