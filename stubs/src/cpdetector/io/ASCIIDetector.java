// Stand-in for the cpdetector library class cpdetector.io.ASCIIDetector (not served here): text
// with only 7-bit bytes is US-ASCII.
package cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class ASCIIDetector implements ICodepageDetector {

    private static final ASCIIDetector instance = new ASCIIDetector();

    private ASCIIDetector() {
    }

    public static ASCIIDetector getInstance() {
        return instance;
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        byte[] data = CodepageDetectorProxy.readBytes(in, length);
        for (byte b : data) {
            if ((b & 0x80) != 0) {
                return null;
            }
        }
        return Charset.forName("US-ASCII");
    }
}
