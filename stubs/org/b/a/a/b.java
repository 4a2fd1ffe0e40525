package org.b.a.a;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Thin name for commons-lang3's StringEscapeUtils: b = unescapeJava, a = unescapeHtml4.
 */
public class b {

    public static String b(String s) {
        return StringEscapeUtils.unescapeJava(s);
    }

    public static String a(String s) {
        return StringEscapeUtils.unescapeHtml4(s);
    }
}
