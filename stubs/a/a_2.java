// Stands in for Kotlin runtime helpers: a one-item list and reading or writing whole text.
package a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

public final class a_2 {
    private a_2() {}

    public static <T> List<T> B(T element) {
        return Collections.singletonList(element);
    }

    public static String H(Reader reader) throws IOException {
        StringWriter text = new StringWriter();
        reader.transferTo(text);
        return text.toString();
    }

    public static void Q(OutputStream stream, String text, Charset charset) throws IOException {
        stream.write(text.getBytes(charset));
    }
}
