// Stands in for WireGuard's InetNetwork: an address with its prefix length.
package k0;

import java.net.Inet4Address;
import java.net.InetAddress;

public final class f_2 {
    public final InetAddress address;
    public final int mask;

    private f_2(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    /** Parses "address/prefix"; without a prefix the network is the single address. */
    public static f_2 a(String text) throws k {
        int slash = text.lastIndexOf('/');
        InetAddress address = d_2.a(slash < 0 ? text : text.substring(0, slash));
        int maxMask = address instanceof Inet4Address ? 32 : 128;
        int mask;
        try {
            mask = slash < 0 ? maxMask : Integer.parseInt(text.substring(slash + 1));
        } catch (NumberFormatException e) {
            throw new k(Integer.class, text);
        }
        if (mask < 0 || mask > maxMask) {
            throw new k(Integer.class, text);
        }
        return new f_2(address, mask);
    }
}
