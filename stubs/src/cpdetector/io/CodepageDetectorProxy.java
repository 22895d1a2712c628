// Stand-in for the cpdetector library class cpdetector.io.CodepageDetectorProxy (not served here):
// asks the added detectors in turn and takes the first answer. The statistical detection is done
// by juniversalchardet (see JChardetFacade).
package cpdetector.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CodepageDetectorProxy implements ICodepageDetector {

    /** How much of a document is read for the detection. */
    public static final int MAX_READ = 64 * 1024;

    private static final CodepageDetectorProxy instance = new CodepageDetectorProxy();

    private final List<ICodepageDetector> detectors = new ArrayList<ICodepageDetector>();

    private CodepageDetectorProxy() {
    }

    public static CodepageDetectorProxy getInstance() {
        return instance;
    }

    /** Adds a detector at the end of the chain; a detector already in it is not added again. */
    public synchronized boolean add(ICodepageDetector detector) {
        if (detector == null || detector == this || detectors.contains(detector)) {
            return false;
        }
        return detectors.add(detector);
    }

    /**
     * The first detector's answer; the platform default charset when none of them can tell.
     */
    @Override
    public Charset detectCodepage(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            return detectCodepage(in, MAX_READ);
        } finally {
            in.close();
        }
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        byte[] data = readBytes(in, length);
        List<ICodepageDetector> chain;
        synchronized (this) {
            chain = new ArrayList<ICodepageDetector>(detectors);
        }
        for (ICodepageDetector detector : chain) {
            Charset charset = detector.detectCodepage(new ByteArrayInputStream(data), data.length);
            if (charset != null) {
                return charset;
            }
        }
        return Charset.defaultCharset();
    }

    static byte[] readBytes(InputStream in, int length) throws IOException {
        int max = length <= 0 ? MAX_READ : length;
        byte[] buf = new byte[Math.min(max, 8192)];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int total = 0;
        while (total < max) {
            int n = in.read(buf, 0, Math.min(buf.length, max - total));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            total += n;
        }
        return out.toByteArray();
    }

    static Charset forName(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Charset.isSupported(name) ? Charset.forName(name) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
