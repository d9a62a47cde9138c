/*
 * Parses EPUB package files with a namespace-aware DOM. container.xml gives the OPF path. parse
 * reads the OPF's metadata, manifest and spine into an OPF, including the cover and TOC paths. The
 * display-options file gives layout settings. load, first and text are also used by BookParserToc.
 */
package com.bramelia.android.reader.Helpers;

import com.bramelia.android.reader.Models.Attribute;
import com.bramelia.android.reader.Models.BookSettings;
import com.bramelia.android.reader.Models.ManifestItem;
import com.bramelia.android.reader.Models.MetaData;
import com.bramelia.android.reader.Models.MetaDataMeta;
import com.bramelia.android.reader.Models.OPF;
import com.bramelia.android.reader.Models.SpineItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.StringReader;
import java.net.URLDecoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an EPUB's META-INF/container.xml, its OPF package document and the Apple
 * display-options file. Elements are matched by local name in any namespace.
 */
public class BookParserOPF {

    /**
     * Parses a file with namespaces on. DTDs named in doctypes (NCX, XHTML) are not fetched.
     */
    static Document load(File file) throws Exception {
        // Namespace awareness is needed so that getElementsByTagNameNS("*", ...) and
        // getAttributeNS match by local name.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Every external entity or DTD resolves to empty input, so parsing neither reaches the
        // network nor fails when a DTD is absent.
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return builder.parse(file);
    }

    /**
     * The first element with this local name below parent, in document order, or null.
     */
    static Element first(Element parent, String localName) {
        // Searches all descendants, not only direct children, so a nested element with the same
        // local name can be returned.
        NodeList list = parent.getElementsByTagNameNS("*", localName);
        return list.getLength() > 0 ? (Element) list.item(0) : null;
    }

    static String text(Element element) {
        // Collapses runs of whitespace, so "  A\n  Book " becomes "A Book". A null element gives
        // null.
        return element == null ? null : element.getTextContent().replaceAll("\\s+", " ").trim();
    }

    /**
     * An absent attribute gives null rather than "".
     */
    private static String attr(Element element, String name) {
        // Both a null element and a missing or empty attribute give null.
        String value = element == null ? "" : element.getAttribute(name);
        return value.isEmpty() ? null : value;
    }

    private static String decode(String href) throws Exception {
        // Undoes percent-escapes, so "my%20cover.jpg" becomes "my cover.jpg".
        return href == null ? null : URLDecoder.decode(href, "UTF-8");
    }

    /**
     * The OPF path (full-path of the first rootfile), relative to the book folder.
     */
    public static String getPathFromContainerXML(File container) throws Exception {
        // A container without a rootfile throws NullPointerException. A rootfile without full-path
        // gives "".
        return first(load(container).getDocumentElement(), "rootfile").getAttribute("full-path");
    }

    public OPF parse(File opfFile) throws Exception {
        Element root = load(opfFile).getDocumentElement();
        OPF opf = new OPF();
        // A missing version counts as 2, and a non-numeric one throws NumberFormatException.
        String version = root.getAttribute("version");
        opf.version = version.isEmpty() ? 2f : Float.parseFloat(version);

        // A missing metadata element makes the first(metadata, ...) calls below throw. A missing
        // child element gives null.
        Element metadata = first(root, "metadata");
        MetaData meta = opf.meta;
        meta.title = text(first(metadata, "title"));
        meta.dir = attr(first(metadata, "title"), "dir");
        meta.author = text(first(metadata, "creator"));
        meta.publisher = text(first(metadata, "publisher"));
        meta.language = text(first(metadata, "language"));
        // ISBN: an identifier with opf:scheme="ISBN" (EPUB 2) or the value "urn:isbn:..." (EPUB 3).
        NodeList identifiers = metadata.getElementsByTagNameNS("*", "identifier");
        // Stops at the first identifier that yields an ISBN.
        for (int i = 0; i < identifiers.getLength() && meta.isbn == null; i++) {
            Element identifier = (Element) identifiers.item(i);
            String value = text(identifier);
            // The 9-character prefix is cut, so "urn:isbn:9780000000000" gives "9780000000000".
            if (value.toLowerCase().startsWith("urn:isbn:"))
                meta.isbn = value.substring(9);
            else if ("isbn".equalsIgnoreCase(identifier.getAttributeNS("http://www.idpf.org/2007/opf", "scheme")))
                meta.isbn = value;
        }
        String coverId = null;
        NodeList metas = metadata.getElementsByTagNameNS("*", "meta");
        // Must run before the manifest loop, which compares item ids with the coverId found here.
        for (int i = 0; i < metas.getLength(); i++) {
            Element element = (Element) metas.item(i);
            MetaDataMeta metaDataMeta = new MetaDataMeta();
            NamedNodeMap attributes = element.getAttributes();
            for (int j = 0; j < attributes.getLength(); j++)
                metaDataMeta.attributes.add(new Attribute(attributes.item(j).getNodeValue()));
            metaDataMeta.text = text(element);
            meta.metas.add(metaDataMeta);
            if ("cover".equals(element.getAttribute("name")))
                coverId = element.getAttribute("content");
        }

        Element spine = first(root, "spine");
        // The NCX's manifest id; "" when the spine has no toc attribute.
        String ncxId = spine.getAttribute("toc");
        String ncxHref = null, navHref = null;
        NodeList items = first(root, "manifest").getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            ManifestItem manifestItem = new ManifestItem(item.getAttribute("id"), item.getAttribute("href"));
            opf.manifestItems.add(manifestItem);
            // Padding with spaces makes the checks match whole tokens, so "scripted nav" becomes "
            // scripted nav " and contains " nav ".
            String properties = " " + item.getAttribute("properties") + " ";
            if (properties.contains(" nav "))
                navHref = manifestItem.href;
            if (manifestItem.id.equals(ncxId))
                ncxHref = manifestItem.href;
            // The cover-image property or the id from the cover meta marks the cover. If several
            // items match, the last one wins.
            if (properties.contains(" cover-image ") || manifestItem.id.equals(coverId))
                meta.coverHref = decode(manifestItem.href);
        }

        // Null when the spine does not set a direction.
        opf.pageProgressionDirection = attr(spine, "page-progression-direction");
        NodeList itemrefs = spine.getElementsByTagNameNS("*", "itemref");
        // itemref order is the reading order.
        for (int i = 0; i < itemrefs.getLength(); i++)
            opf.spineItems.add(new SpineItem(((Element) itemrefs.item(i)).getAttribute("idref")));
        // BookParserToc reads the NCX below version 3 and the nav document from 3 on.
        opf.tocHref = decode(opf.version >= 3 ? navHref : ncxHref);
        return opf;
    }

    /**
     * Reads META-INF/com.apple.ibooks.display-options.xml: fixed-layout, orientation-lock and
     * open-to-spread options. A missing or unreadable file gives reflowable / auto / auto.
     */
    public static BookSettings parseBookSettingsApple(File file) {
        // Defaults used for any option the file does not set.
        String layout = "reflowable";
        String orientation = "auto";
        String spread = "auto";
        if (file.exists()) {
            try {
                NodeList options = load(file).getElementsByTagNameNS("*", "option");
                for (int i = 0; i < options.getLength(); i++) {
                    Element option = (Element) options.item(i);
                    String name = option.getAttribute("name");
                    String value = text(option);
                    // Later options override earlier ones for orientation and spread. Layout only
                    // ever changes from reflowable to pre-paginated.
                    if (name.equals("fixed-layout") && value.equals("true"))
                        layout = "pre-paginated";
                    else if (name.equals("orientation-lock") && value.endsWith("-only"))
                        orientation = value.replace("-only", ""); // landscape-only, portrait-only
                    else if (name.equals("open-to-spread"))
                        spread = value.equals("true") ? "both" : "none";
                }
            } catch (Exception e) {
                // A parse failure is logged, and the values set so far, usually the defaults, are
                // returned.
                e.printStackTrace();
            }
        }
        return new BookSettings(layout, orientation, spread);
    }
}
