/*
 * Tests the EPUB parsers under Robolectric against small books written into a temporary folder.
 * The helper book writes META-INF/container.xml and checks that BookParserOPF finds the package
 * path in it. It then writes an OPF from the caller's metadata, extra manifest items and opening
 * spine tag, always followed by chapter item c1 and an itemref to it. The EPUB 2 and EPUB 3 tests
 * then parse the table of contents the OPF names, passing the parsed version to BookParserToc,
 * because NCX and nav documents differ.
 */
package com.bramelia.android.reader.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bramelia.android.reader.Models.BookSettings;
import com.bramelia.android.reader.Models.NavPoint;
import com.bramelia.android.reader.Models.OPF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String path, String text) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /**
     * spine must be only the opening spine tag, because the helper closes it; the caller's items
     * come before c1, so c1 is manifest item 2 when two items are given.
     */
    private File book(String version, String metadata, String items, String spine) throws Exception {
        File container = write("META-INF/container.xml", "<container xmlns='urn:oasis:names:tc:opendocument:xmlns:container' version='1.0'>"
                + "<rootfiles><rootfile full-path='OEBPS/content.opf' media-type='application/oebps-package+xml'/></rootfiles></container>");
        assertEquals("OEBPS/content.opf", BookParserOPF.getPathFromContainerXML(container));
        return write("OEBPS/content.opf", "<package xmlns='http://www.idpf.org/2007/opf' xmlns:dc='http://purl.org/dc/elements/1.1/' version='" + version + "'>"
                + "<metadata>" + metadata + "</metadata><manifest>" + items
                + "<item id='c1' href='Text/chapter%201.xhtml' media-type='application/xhtml+xml'/></manifest>" + spine + "<itemref idref='c1'/></spine></package>");
    }

    @Test
    public void epub2WithNcx() throws Exception {
        OPF opf = new BookParserOPF().parse(book("2.0",
                "<dc:title>Old Tales</dc:title><dc:identifier xmlns:opf='http://www.idpf.org/2007/opf' opf:scheme='ISBN'>9781234567897</dc:identifier><meta name='cover' content='img'/>",
                "<item id='img' href='Images/my%20cover.jpg' media-type='image/jpeg'/><item id='ncx' href='toc.ncx' media-type='application/x-dtbncx+xml'/>",
                "<spine toc='ncx'>"));
        assertEquals(2f, opf.version, 0);
        assertEquals("Old Tales", opf.meta.title);
        assertEquals("9781234567897", opf.meta.isbn);
        // coverHref follows meta name='cover' to the manifest item img and comes back
        // percent-decoded, while manifest hrefs stay encoded, as the next assert shows.
        assertEquals("Images/my cover.jpg", opf.meta.coverHref);
        assertEquals("Text/chapter%201.xhtml", opf.manifestItems.get(2).href);
        assertEquals("c1", opf.spineItems.get(0).idref);
        // A spine without page-progression-direction leaves that field null; the NCX path comes
        // from the spine's toc attribute, which names manifest item ncx.
        assertNull(opf.pageProgressionDirection);
        assertEquals("toc.ncx", opf.tocHref);

        // The DOCTYPE names a remote DTD; the test expects the NCX to parse with it in place.
        File ncx = write("OEBPS/toc.ncx", "<!DOCTYPE ncx PUBLIC '-//NISO//DTD ncx 2005-1//EN' 'http://www.daisy.org/z3986/2005/ncx-2005-1.dtd'>"
                + "<ncx xmlns='http://www.daisy.org/z3986/2005/ncx/'><navMap><navPoint id='n1'><navLabel><text> Part  One </text></navLabel><content src='Text/chapter%201.xhtml'/>"
                + "<navPoint id='n2'><navLabel><text>Scene</text></navLabel><content src='Text/chapter%201.xhtml#s2'/></navPoint></navPoint></navMap></ncx>");
        ArrayList<NavPoint> toc = new BookParserToc().parse(ncx, opf.version);
        // Label text is trimmed and inner runs of spaces collapse to one; content is a File whose
        // name keeps the %20 and the #s2 fragment, and the nested navPoint becomes a child entry.
        assertEquals("Part One", toc.get(0).navLabel);
        assertEquals("chapter%201.xhtml", toc.get(0).content.getName());
        assertEquals("chapter%201.xhtml#s2", toc.get(0).navPoints.get(0).content.getName());
    }

    @Test
    public void epub3WithNavAndRenditionMetas() throws Exception {
        OPF opf = new BookParserOPF().parse(book("3.0",
                "<dc:title dir='rtl'>Fixed</dc:title><dc:identifier>urn:isbn:9780000000002</dc:identifier><meta property='rendition:layout'>pre-paginated</meta>",
                "<item id='nav' href='nav.xhtml' properties='nav' media-type='application/xhtml+xml'/><item id='cov' href='c.png' properties='cover-image' media-type='image/png'/>",
                "<spine page-progression-direction='rtl'>"));
        assertEquals(3f, opf.version, 0);
        assertEquals("rtl", opf.meta.dir);
        // EPUB 3 identifiers lose the urn:isbn: prefix; each meta keeps its attributes in order
        // and its text, so the property name is attribute 0.
        assertEquals("9780000000002", opf.meta.isbn);
        assertEquals("rendition:layout", opf.meta.metas.get(0).attributes.get(0).value);
        assertEquals("pre-paginated", opf.meta.metas.get(0).text);
        // Here the cover and the nav document come from manifest properties (cover-image, nav),
        // not from a meta or a spine attribute.
        assertEquals("c.png", opf.meta.coverHref);
        assertEquals("rtl", opf.pageProgressionDirection);
        assertEquals("nav.xhtml", opf.tocHref);

        File nav = write("OEBPS/nav.xhtml", "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.1//EN' 'http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd'>"
                + "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:epub='http://www.idpf.org/2007/ops'><body>"
                + "<nav epub:type='landmarks'><ol><li><a href='x.xhtml'>Cover</a></li></ol></nav>"
                + "<nav epub:type='toc'><ol><li><span>Part I</span><ol><li><a href='Text/chapter%201.xhtml'>One</a></li></ol></li></ol></nav></body></html>");
        ArrayList<NavPoint> toc = new BookParserToc().parse(nav, opf.version);
        assertEquals(1, toc.size());
        assertEquals("Part I", toc.get(0).navLabel);
        assertEquals("chapter%201.xhtml", toc.get(0).content.getName()); // a heading opens its first entry
        assertEquals("One", toc.get(0).navPoints.get(0).navLabel);
    }

    @Test
    public void appleDisplayOptions() throws Exception {
        // The file has not been written yet, so the first parse shows the defaults for a missing
        // file: reflowable, auto orientation, auto spread.
        File file = new File(tmp.getRoot(), "META-INF/com.apple.ibooks.display-options.xml");
        BookSettings settings = BookParserOPF.parseBookSettingsApple(file);
        assertEquals("reflowable auto auto", settings.fixedLayput + " " + settings.orientation + " " + settings.spread);

        // fixed-layout true maps to pre-paginated and landscape-only maps to landscape; spread,
        // which the file does not set, stays auto.
        write("META-INF/com.apple.ibooks.display-options.xml", "<display_options><platform name='*'><option name='fixed-layout'>true</option>"
                + "<option name='orientation-lock'>landscape-only</option></platform></display_options>");
        settings = BookParserOPF.parseBookSettingsApple(file);
        assertEquals("pre-paginated landscape auto", settings.fixedLayput + " " + settings.orientation + " " + settings.spread);
    }
}
