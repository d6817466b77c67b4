// Stands in for WireGuard's Key: 32 bytes, read from and shown as base64.
package l0;

import java.util.Arrays;
import java.util.Base64;

public final class b_2 {
    private final byte[] bytes;

    private b_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static b_2 c(String base64) throws c_2 {
        byte[] bytes;
        try {
            // Padding is optional to this decoder, so unpadded text is taken, where WireGuard's
            // Key wants exactly 44 characters.
            bytes = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new c_2("Key is not base64: " + base64);
        }
        if (bytes.length != 32) {
            throw new c_2("Key is not 32 bytes: " + base64);
        }
        return new b_2(bytes);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && Arrays.equals(bytes, ((b_2) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
