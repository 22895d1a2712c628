// Stand-in for the cpdetector library class cpdetector.io.JChardetFacade (not served here). The
// real one wraps Mozilla's jchardet; this one hands the bytes to juniversalchardet's
// org.mozilla.universalchardet.UniversalDetector (the Mozilla detector, on the class path).
package cpdetector.io;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class JChardetFacade implements ICodepageDetector {

    private static final JChardetFacade instance = new JChardetFacade();

    private JChardetFacade() {
    }

    public static JChardetFacade getInstance() {
        return instance;
    }

    /** null for pure ASCII text, too little data, or a charset this platform cannot decode */
    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        byte[] data = CodepageDetectorProxy.readBytes(in, length);
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, data.length);
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        detector.reset();
        return CodepageDetectorProxy.forName(name);
    }
}
