/*
 * Tests the RSS parsing layer on files written beside the posts file and served over HTTP.
 * DOMParser.parseXML takes a feed URL and returns an RSSFeed of RSSItems, or null when the
 * document is not RSS or cannot be fetched. The first test covers which element each item field
 * comes from and what takes its place when that element is absent. The second covers documents the
 * parsers reject. The third checks the object cache for a name it never stored.
 */
package com.obradex.lastminutetechnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obradex.lastminutetechnews.parser.DOMParser;
import com.obradex.lastminutetechnews.parser.DOMParserUpdate;
import com.obradex.lastminutetechnews.parser.RSSFeed;
import com.obradex.lastminutetechnews.parser.RSSItem;
import com.obradex.lastminutetechnews.util.RSSWriteObjectFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Rule
    public Sites sites = new Sites();

    @Test
    public void itemFieldsComeFromTheirElementsOrTheirFallbacks() throws Exception {
        // Three items, ranked by how much they carry. "Full" has every element, including both
        // author and dc:creator and both media:thumbnail and enclosure, so the asserts show which
        // one wins. "Sparse" has only dc:creator, plus an image inside escaped HTML in its
        // description. "Bare" has only a title.
        sites.file("feed.xml", "<?xml version=\"1.0\"?>"
                + "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<title>Channel title</title>"
                + "<item><title> Full </title><link>http://news.example/full</link><description>Text</description>"
                + "<pubDate>Thu, 17 Dec 2026 09:00:00 +0000</pubDate><author>Ana</author><dc:creator>Not used</dc:creator>"
                + "<media:thumbnail url=\"http://img.example/t.png\"/><enclosure url=\"http://img.example/e.png\"/></item>"
                + "<item><title>Sparse</title><dc:creator>Ben</dc:creator>"
                + "<description>&lt;p&gt;&lt;img src=\"http://img.example/in.png\"&gt;&lt;/p&gt;</description></item>"
                + "<item><title>Bare</title></item>"
                + "</channel></rss>");
        RSSFeed feed = new DOMParser().parseXML("http://feeds.example/feed.xml");

        assertEquals(3, feed.getItemCount());
        RSSItem full = feed.getItem(0);
        // The surrounding spaces of " Full " are trimmed.
        assertEquals("Full", full.getTitle());
        assertEquals("http://news.example/full", full.getURL());
        assertEquals("Text", full.getDescription());
        assertEquals("Thu, 17 Dec 2026 09:00:00 +0000", full.getDate());
        // author wins over dc:creator, and media:thumbnail wins over enclosure.
        assertEquals("Ana", full.getAuthor());
        assertEquals("http://img.example/t.png", full.getThumb());
        RSSItem sparse = feed.getItem(1);
        // Without author, dc:creator takes its place. Without a thumbnail element, the src of the
        // img in the unescaped description becomes the thumb.
        assertEquals("Ben", sparse.getAuthor());
        assertEquals("http://img.example/in.png", sparse.getThumb());
        // A missing link element gives null, not an empty string.
        assertNull(sparse.getURL());
        RSSItem bare = feed.getItem(2);
        assertNull(bare.getDescription());
        assertNull(bare.getDate());
        assertNull(bare.getAuthor());
        assertNull(bare.getThumb());
    }

    @Test
    public void documentsThatAreNotRssAndMissingFeedsGiveNull() throws Exception {
        // An Atom root, and an HTML page whose unclosed tags keep it from being well-formed XML.
        sites.file("atom.xml", "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>A</title></entry></feed>");
        sites.file("page.html", "<html><body><p>Not a feed<br></body></html>");
        assertNull(new DOMParser().parseXML("http://feeds.example/atom.xml"));
        assertNull(new DOMParser().parseXML("http://feeds.example/page.html"));
        // No file exists under this name, so the fetch fails; both parser classes must then return
        // null.
        assertNull(new DOMParser().parseXML("http://feeds.example/missing"));
        assertNull(new DOMParserUpdate().parseXML("http://feeds.example/missing"));
    }

    @Test
    public void cacheWithoutAFileGivesNull() {
        // The cache is read under a name that was never written.
        assertNull(new RSSWriteObjectFile(RuntimeEnvironment.getApplication()).readObject("nothing.example"));
    }
}
