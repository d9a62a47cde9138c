package com.bramelia.android.reader.Models;

import java.util.ArrayList;

/**
 * One &lt;meta&gt; of the OPF metadata: the values of its attributes and its text, e.g.
 * property="rendition:layout" with the text "pre-paginated".
 */
public class MetaDataMeta {
    public ArrayList<Attribute> attributes = new ArrayList<>();
    public String text;
}
