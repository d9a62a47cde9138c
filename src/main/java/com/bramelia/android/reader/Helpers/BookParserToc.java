package com.bramelia.android.reader.Helpers;

import com.bramelia.android.reader.Models.NavPoint;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads a table of contents into nested NavPoints: the NCX navMap for EPUB 2, the nav document's
 * toc list for EPUB 3. Targets are resolved against the TOC file's folder and keep any
 * "#fragment".
 */
public class BookParserToc {

    public ArrayList<NavPoint> parse(File tocFile, float version) throws Exception {
        Element root = BookParserOPF.load(tocFile).getDocumentElement();
        File folder = tocFile.getParentFile();
        if (version < 3)
            return parseNavPoints(BookParserOPF.first(root, "navMap"), folder);

        // The nav whose epub:type is "toc", else the first nav.
        NodeList navs = root.getElementsByTagNameNS("*", "nav");
        Element nav = (Element) navs.item(0);
        for (int i = 0; i < navs.getLength(); i++) {
            Element candidate = (Element) navs.item(i);
            if ((" " + candidate.getAttributeNS("http://www.idpf.org/2007/ops", "type") + " ").contains(" toc ")) {
                nav = candidate;
                break;
            }
        }
        return parseList(child(nav, "ol"), folder);
    }

    /**
     * The navPoint children of an NCX navMap or navPoint.
     */
    private ArrayList<NavPoint> parseNavPoints(Element parent, File folder) {
        ArrayList<NavPoint> navPoints = new ArrayList<>();
        for (Element element : children(parent, "navPoint")) {
            NavPoint navPoint = new NavPoint(BookParserOPF.text(BookParserOPF.first(element, "text")),
                    new File(folder, BookParserOPF.first(element, "content").getAttribute("src")));
            navPoint.navPoints = parseNavPoints(element, folder);
            navPoints.add(navPoint);
        }
        return navPoints;
    }

    /**
     * The li entries of a nav ol. An entry's label is its a or span; a heading without a link
     * points at its first sub-entry.
     */
    private ArrayList<NavPoint> parseList(Element ol, File folder) {
        ArrayList<NavPoint> navPoints = new ArrayList<>();
        for (Element li : children(ol, "li")) {
            Element label = child(li, "a") != null ? child(li, "a") : child(li, "span");
            Element link = BookParserOPF.first(li, "a");
            NavPoint navPoint = new NavPoint(BookParserOPF.text(label), link == null ? null : new File(folder, link.getAttribute("href")));
            navPoint.navPoints = parseList(child(li, "ol"), folder);
            navPoints.add(navPoint);
        }
        return navPoints;
    }

    private static ArrayList<Element> children(Element parent, String localName) {
        ArrayList<Element> children = new ArrayList<>();
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && localName.equals(node.getLocalName()))
                children.add((Element) node);
        }
        return children;
    }

    private static Element child(Element parent, String localName) {
        ArrayList<Element> children = children(parent, localName);
        return children.isEmpty() ? null : children.get(0);
    }
}
