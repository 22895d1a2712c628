/*
 * Checks that lyric files encoded as GBK, UTF-8 and plain ASCII are recognised by a cpdetector
 * detector chain and parsed by LrcParser into timed lines. Each test writes raw bytes into a JUnit
 * temporary folder and asserts the charset name the chain reports. It then runs readLRC on the
 * same file and checks getLrcContent. The expected entries come out ordered by time, not by their
 * order in the file.
 */
package com.pelmevex.music.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cpdetector.io.ASCIIDetector;
import cpdetector.io.CodepageDetectorProxy;
import cpdetector.io.JChardetFacade;
import cpdetector.io.ParsingDetector;
import cpdetector.io.UnicodeDetector;

/**
 * LrcParser finds a lyric file's charset through the cpdetector stand-in (juniversalchardet
 * underneath), so lyrics in GBK and in UTF-8 both read as the same text.
 */
@RunWith(RobolectricTestRunner.class)
public class LrcParserTest {

	/**
	 * The ti and ar tag lines carry no time and yield no entry. The last line has two stamps,
	 * 00:02.25 and 00:06.00, so it yields two entries with the same text, four in all.
	 */
	static final String LYRICS = "[ti:\u6cb3\u8fb9]\r\n" // [ti:河边]
			+ "[ar:\u5408\u5531\u56e2]\r\n"
			+ "[00:01.00]\u6e05\u6668\u7684\u6cb3\u8fb9\u8d77\u4e86\u96fe\r\n" // 清晨的河边起了雾
			+ "[00:03.50]\u8001\u6e14\u592b\u6447\u7740\u5c0f\u8239\u6162\u6162\u8fc7\u6765\r\n" // 老渔夫摇着小船慢慢过来
			+ "[00:02.25][00:06.00]\u6211\u4eec\u5728\u6865\u4e0a\u770b\u7740\u592a\u9633\u5347\u8d77\r\n"; // 我们在桥上看着太阳升起

	/**
	 * The folder and its files are deleted after each test, so file names may repeat across tests
	 * but not within one.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * TemporaryFolder.newFile throws if the name already exists in the folder, so each test must
	 * write distinct names.
	 */
	private File write(String name, byte[] data) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), data);
		return f;
	}

	/** The detector chain LrcParser.readLRC(File) sets up. */
	private static Charset detect(File f) throws Exception {
		// The proxy asks the detectors in the order they are added.
		CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
		detector.add(new ParsingDetector(false));
		detector.add(JChardetFacade.getInstance());
		detector.add(ASCIIDetector.getInstance());
		detector.add(UnicodeDetector.getInstance());
		return detector.detectCodepage(f.toURI().toURL());
	}

	private static void assertLyrics(List<LrcContent> lines) {
		// The times are milliseconds, for example [00:02.25] gives 2*1000 + 25*10 = 2250. The 3.50
		// line comes before the 2.25 stamp in the file, yet index 1 holds 2250, so the parser's
		// output is ordered by time.
		assertEquals(4, lines.size());
		assertEquals(1000, lines.get(0).getTime());
		assertEquals("\u6e05\u6668\u7684\u6cb3\u8fb9\u8d77\u4e86\u96fe", lines.get(0).getContent());
		assertEquals(2250, lines.get(1).getTime());
		assertEquals("\u6211\u4eec\u5728\u6865\u4e0a\u770b\u7740\u592a\u9633\u5347\u8d77", lines.get(1).getContent());
		assertEquals(3500, lines.get(2).getTime());
		assertEquals("\u8001\u6e14\u592b\u6447\u7740\u5c0f\u8239\u6162\u6162\u8fc7\u6765", lines.get(2).getContent());
		assertEquals(6000, lines.get(3).getTime());
		// Entry 3 at 6000 comes from the second stamp of the same line as entry 1, so it must
		// carry identical text.
		assertEquals(lines.get(1).getContent(), lines.get(3).getContent());
	}

	@Test
	public void aGbkLyricFileIsDetectedAndReadAsGbk() throws Exception {
		// GBK stores each of these characters in two bytes, so the same bytes decoded another way
		// cannot reproduce LYRICS.
		byte[] gbk = LYRICS.getBytes("GBK");
		// read as the platform's UTF-8 it would be garbage
		assertNotEquals(LYRICS, new String(gbk, "UTF-8"));
		File f = write("river_gbk.lrc", gbk);

		Charset charset = detect(f);
		// Any GB-family name is accepted. The name is also the failure message, so a wrong guess
		// shows what was detected.
		assertTrue(charset.name(), charset.name().startsWith("GB"));
		assertEquals(LYRICS, new String(gbk, charset));

		LrcParser parser = new LrcParser(RuntimeEnvironment.getApplication());
		parser.readLRC(f);
		assertLyrics(parser.getLrcContent());
		// This pins that a successful readLRC leaves the source file on disk.
		assertTrue("a file that reads is kept", f.exists());
	}

	@Test
	public void aUtf8LyricFileReadsTheSame() throws Exception {
		File f = write("river_utf8.lrc", LYRICS.getBytes("UTF-8"));
		assertEquals("UTF-8", detect(f).name());

		LrcParser parser = new LrcParser(RuntimeEnvironment.getApplication());
		parser.readLRC(f);
		assertLyrics(parser.getLrcContent());
	}

	@Test
	public void plainAsciiLyricsReadAsAscii() throws Exception {
		// Only the two timed lines become entries, and [00:01.00] gives 1000.
		File f = write("tone.lrc", "[ti:Tone]\n[00:00.50]la\n[00:01.00]la la\n".getBytes("US-ASCII"));
		assertEquals("US-ASCII", detect(f).name());

		LrcParser parser = new LrcParser(RuntimeEnvironment.getApplication());
		parser.readLRC(f);
		assertEquals(2, parser.getLrcContent().size());
		assertEquals("la la", parser.getLrcContent().get(1).getContent());
		assertEquals(1000, parser.getLrcContent().get(1).getTime());
	}

	@Test
	public void aBracketWithoutColonInTheTextIsSkippedAndTheFileKept() throws Exception {
		// The middle line's text holds "[2]", a bracket without a colon.
		File f = write("verse.lrc", "[00:01.00]A\r\n[00:02.00]Verse [2]\r\n[00:03.00]C\r\n".getBytes("US-ASCII"));

		LrcParser parser = new LrcParser(RuntimeEnvironment.getApplication());
		parser.readLRC(f);
		List<Long> times = new ArrayList<Long>();
		for (LrcContent line : parser.getLrcContent()) {
			times.add(line.getTime());
		}
		// Only requires that all three times appear. The count and the text of the 2000 ms entry
		// are not checked, so a bracket in the text must not stop that line from producing its
		// entry.
		assertTrue(times.toString(), times.containsAll(Arrays.asList(1000L, 2000L, 3000L)));
		assertTrue("a file that reads is kept", f.exists());
	}
}
