// Stand-in for the cpdetector library class cpdetector.io.ParsingDetector (not served here): the
// charset a document declares itself, in an XML declaration (encoding="...") or an HTML meta tag
// (charset=...).
package cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParsingDetector implements ICodepageDetector {

    private static final Pattern XML_ENCODING = Pattern
            .compile("<\\?xml[^>]*encoding\\s*=\\s*[\"']([A-Za-z0-9._:-]+)[\"']", Pattern.CASE_INSENSITIVE);

    private static final Pattern META_CHARSET = Pattern
            .compile("<meta[^>]*charset\\s*=\\s*[\"']?([A-Za-z0-9._:-]+)", Pattern.CASE_INSENSITIVE);

    private final boolean verbose;

    public ParsingDetector(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        byte[] data = CodepageDetectorProxy.readBytes(in, Math.min(length <= 0 ? 8192 : length, 8192));
        String head = new String(data, "ISO-8859-1");
        Matcher m = XML_ENCODING.matcher(head);
        String name = m.find() ? m.group(1) : null;
        if (name == null) {
            m = META_CHARSET.matcher(head);
            name = m.find() ? m.group(1) : null;
        }
        Charset charset = CodepageDetectorProxy.forName(name);
        if (verbose && name != null) {
            System.out.println("ParsingDetector: declared charset " + name + (charset == null ? " (unsupported)" : ""));
        }
        return charset;
    }
}
