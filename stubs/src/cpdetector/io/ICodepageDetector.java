// Stand-in for the cpdetector library (cpdetector.io, not served here): the detector interface
// that CodepageDetectorProxy chains. A detector answers null when it cannot tell.
package cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

public interface ICodepageDetector {

    /** Reads at most length bytes of the stream. */
    Charset detectCodepage(InputStream in, int length) throws IOException;

    default Charset detectCodepage(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            return detectCodepage(in, CodepageDetectorProxy.MAX_READ);
        } finally {
            in.close();
        }
    }
}
