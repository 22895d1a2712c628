// Stand-in for the cpdetector library class cpdetector.io.UnicodeDetector (not served here): the
// Unicode encoding named by a byte order mark at the start.
package cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class UnicodeDetector implements ICodepageDetector {

    private static final UnicodeDetector instance = new UnicodeDetector();

    private UnicodeDetector() {
    }

    public static UnicodeDetector getInstance() {
        return instance;
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        byte[] d = CodepageDetectorProxy.readBytes(in, Math.min(length <= 0 ? 4 : length, 4));
        int b0 = d.length > 0 ? d[0] & 0xff : -1;
        int b1 = d.length > 1 ? d[1] & 0xff : -1;
        int b2 = d.length > 2 ? d[2] & 0xff : -1;
        int b3 = d.length > 3 ? d[3] & 0xff : -1;
        if (b0 == 0x00 && b1 == 0x00 && b2 == 0xFE && b3 == 0xFF) {
            return CodepageDetectorProxy.forName("UTF-32BE");
        }
        if (b0 == 0xFF && b1 == 0xFE && b2 == 0x00 && b3 == 0x00) {
            return CodepageDetectorProxy.forName("UTF-32LE");
        }
        if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
            return CodepageDetectorProxy.forName("UTF-8");
        }
        if (b0 == 0xFE && b1 == 0xFF) {
            return CodepageDetectorProxy.forName("UTF-16BE");
        }
        if (b0 == 0xFF && b1 == 0xFE) {
            return CodepageDetectorProxy.forName("UTF-16LE");
        }
        return null;
    }
}
