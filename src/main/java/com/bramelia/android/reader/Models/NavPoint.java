package com.bramelia.android.reader.Models;

import java.io.File;
import java.util.ArrayList;

/**
 * A table-of-contents entry. content is the target resolved against the TOC file's folder, still
 * URL-encoded and with any "#fragment" in its name; navPoints holds the sub-entries.
 */
public class NavPoint {
    public String navLabel;
    public File content;
    public ArrayList<NavPoint> navPoints = new ArrayList<>();

    public NavPoint(String navLabel, File content) {
        this.navLabel = navLabel;
        this.content = content;
    }
}
