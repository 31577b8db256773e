package unnamed;

// Stand-in for Kotlin's text helpers: split on literal delimiters, take a prefix, test content.

import java.util.ArrayList;
import java.util.List;

public final class StringSplitter {
    public static boolean isEmpty(CharSequence text) {
        return text.length() == 0;
    }

    /** The first maxLength characters (the whole text when shorter). */
    public static String truncate(String text, int maxLength) {
        if (maxLength < 0) throw new IllegalArgumentException("negative length " + maxLength);
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }

    /**
     * Splits at every occurrence of any delimiter (at each position the first delimiter in the
     * array that matches wins), keeping empty parts: "a::b" on ":" gives "a", "", "b".
     */
    public static List<String> split(CharSequence text, String[] delimiters) {
        String s = text.toString();
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        int i = 0;
        while (i < s.length()) {
            String found = null;
            for (String d : delimiters) {
                if (d.length() > 0 && s.startsWith(d, i)) {
                    found = d;
                    break;
                }
            }
            if (found != null) {
                parts.add(s.substring(start, i));
                i += found.length();
                start = i;
            } else {
                i++;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }
}
