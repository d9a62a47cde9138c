// Server stand-in (test code): a book of stubs/data/books.txt and the files built from its text.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Book {
    final Map<String, String> f = new LinkedHashMap<>();
    /** Each chapter (PDF page, audio section): its title, then its paragraphs. */
    final List<String[]> chapters = new ArrayList<>();

    static Map<String, Book> load(Path file) throws Exception {
        Map<String, Book> books = new LinkedHashMap<>();
        Book book = null;
        for (String line : Files.readAllLines(file)) {
            if (line.startsWith("[")) {
                book = new Book();
                books.put(line.substring(1, line.indexOf(']')), book);
            } else if (book != null && line.contains(": ") && !line.startsWith("#")) {
                String key = line.substring(0, line.indexOf(": ")), value = line.substring(key.length() + 2).trim();
                if (key.equals("chapter")) book.chapters.add(value.split("\\s*\\|\\s*"));
                else book.f.put(key, value);
            }
        }
        return books;
    }

    String get(String key) {
        return f.getOrDefault(key, "");
    }

    /** The Book-Key, or null for a book that is not encrypted. */
    String key() {
        return get("key").equals("-") ? null : get("key");
    }

    /** The downloaded file: an EPUB zip, a PDF, or (encrypted PDF) a zip of metadata.json and one PDF per page. */
    byte[] file(String encryptKey) throws Exception {
        Map<String, byte[]> zip = new LinkedHashMap<>();
        if (get("type").equals("pdf")) {
            if (key() == null) return pdf(chapters);
            StringBuilder toc = new StringBuilder();
            for (int i = 1; i <= chapters.size(); i++) {
                zip.put("page" + i + ".pdf", BookCrypt.encrypt(pdf(chapters.subList(i - 1, i)), key(), encryptKey));
                toc.append(i > 1 ? "," : "").append("\"page").append(i).append(".pdf\"");
            }
            zip.put("metadata.json", ("{\"toc\":[" + toc + "]}").getBytes(StandardCharsets.UTF_8));
            return zip(zip, null, encryptKey);
        }
        boolean epub3 = get("version").equals("3"), fixed = get("layout").equals("pre-paginated");
        zip.put("mimetype", "application/epub+zip".getBytes(StandardCharsets.US_ASCII));
        zip.put("META-INF/container.xml", utf8("<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"));
        StringBuilder items = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
        for (int i = 1; i <= chapters.size(); i++) {
            String[] c = chapters.get(i - 1);
            StringBuilder body = new StringBuilder("<h1>" + esc(c[0]) + "</h1>");
            for (int p = 1; p < c.length; p++) body.append("<p>").append(esc(c[p])).append("</p>");
            if (i == 1) body.append("<p><img src=\"cover.png\" alt=\"cover\"/></p>");
            zip.put("OEBPS/chapter" + i + ".xhtml", utf8(xhtml(c[0], (fixed ? "<meta name=\"viewport\" content=\"width=600, height=800\"/>" : "")
                    + "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\"/>", body.toString())));
            items.append("<item id=\"c").append(i).append("\" href=\"chapter").append(i).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"c").append(i).append("\"/>");
            nav.append(epub3 ? "<li><a href=\"chapter" + i + ".xhtml\">" + esc(c[0]) + "</a></li>"
                    : "<navPoint id=\"n" + i + "\" playOrder=\"" + i + "\"><navLabel><text>" + esc(c[0])
                      + "</text></navLabel><content src=\"chapter" + i + ".xhtml\"/></navPoint>");
        }
        zip.put("OEBPS/style.css", utf8("body { font-family: serif; margin: 1em; } h1 { font-size: 1.4em; } img { max-width: 40%; }"));
        zip.put("OEBPS/cover.png", png(get("title")));
        if (epub3) zip.put("OEBPS/nav.xhtml", utf8(xhtml("Contents", "", "<nav epub:type=\"toc\"><ol>" + nav + "</ol></nav>")));
        else zip.put("OEBPS/toc.ncx", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
                + "<head><meta name=\"dtb:uid\" content=\"" + get("isbn") + "\"/></head><docTitle><text>" + esc(get("title"))
                + "</text></docTitle><navMap>" + nav + "</navMap></ncx>"));
        String rendition = !fixed ? "" : "<meta property=\"rendition:layout\">pre-paginated</meta><meta property=\"rendition:spread\">"
                + f.getOrDefault("spread", "none") + "</meta><meta property=\"rendition:orientation\">auto</meta>";
        zip.put("OEBPS/content.opf", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\""
                + (epub3 ? "3.0" : "2.0") + "\" unique-identifier=\"bookid\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:opf=\"http://www.idpf.org/2007/opf\">"
                + "<dc:identifier id=\"bookid\" opf:scheme=\"ISBN\">" + get("isbn") + "</dc:identifier><dc:title>" + esc(get("title"))
                + "</dc:title><dc:creator>" + esc(get("author")) + "</dc:creator><dc:publisher>" + esc(get("publisher"))
                + "</dc:publisher><dc:language>en</dc:language><meta name=\"cover\" content=\"cover\"/>" + rendition + "</metadata><manifest>"
                + (epub3 ? "<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                         : "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>")
                + "<item id=\"css\" href=\"style.css\" media-type=\"text/css\"/><item id=\"cover\" href=\"cover.png\" media-type=\"image/png\"/>"
                + items + "</manifest><spine" + (epub3 ? "" : " toc=\"ncx\"") + ">" + spine + "</spine></package>"));
        return zip(zip, key(), encryptKey);
    }

    /** Chapters, their images and css, and the EPUB 3 nav document are encrypted when the book has a key. */
    private static byte[] zip(Map<String, byte[]> entries, String key, String encryptKey) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                byte[] data = key != null && e.getKey().matches(".*\\.(xhtml|css|png)") ? BookCrypt.encrypt(e.getValue(), key, encryptKey) : e.getValue();
                ZipEntry entry = new ZipEntry(e.getKey());
                if (e.getKey().equals("mimetype")) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(data.length);
                    entry.setCrc(crc.getValue());
                }
                zip.putNextEntry(entry);
                zip.write(data);
            }
        }
        return out.toByteArray();
    }

    private static String xhtml(String title, String head, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE html>\n<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\">"
                + "<head><title>" + esc(title) + "</title>" + head + "</head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** A PDF with one page per chapter: its title, then its paragraphs wrapped at 60 characters. */
    static byte[] pdf(List<String[]> pages) {
        List<String> objs = new ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>", "",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        StringBuilder kids = new StringBuilder();
        for (String[] page : pages) {
            StringBuilder s = new StringBuilder("BT /F1 16 Tf 18 TL 40 540 Td (" + pdfEsc(page[0]) + ") Tj /F1 11 Tf T*");
            for (int p = 1; p < page.length; p++)
                for (Matcher m = Pattern.compile("(.{1,60})(\\s+|$)").matcher(page[p]); m.find(); )
                    s.append(" (").append(pdfEsc(m.group(1))).append(") '");
            kids.append(objs.size() + 1).append(" 0 R ");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 595] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (objs.size() + 2) + " 0 R >>");
            objs.add("<< /Length " + (s.length() + 3) + " >>\nstream\n" + s + " ET\nendstream");
        }
        objs.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder();
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int start = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n").append(xref).append("trailer\n<< /Size ")
                .append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfEsc(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    /** Audio section i (from 1): one second of a tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav(int i) {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(n).putInt(n).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int t = 0; t < n; t++) b.put((byte) (128 + 90 * Math.sin(2 * Math.PI * (330 + 110 * i) * t / n)));
        return b.array();
    }

    /** A cover-like PNG whose colour comes from the seed. */
    static byte[] png(String seed) throws Exception {
        BufferedImage img = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(seed.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, 120, 180);
        g.setColor(Color.WHITE);
        g.fillRect(12, 120, 96, 10);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
