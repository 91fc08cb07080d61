package to.done.lib.utils;

public class WordUtils {
    /**
     * <p>Converts all the whitespace separated words in a String into capitalized words,
     * that is each word is made up of a titlecase character and then a series of
     * lowercase characters.</p>
     * <p/>
     * <p>Whitespace is defined by {@link Character#isWhitespace(char)}.</p>
     * <p/>
     * <pre>
     * WordUtils.capitalizeFully("")          = ""
     * WordUtils.capitalizeFully("i am fine") = "I Am Fine"
     * </pre>
     *
     * @param str the String to capitalize
     * @return capitalized String
     */
    public static String capitalizeFully(final String str) {
        return capitalizeFully(str, null);
    }

    /**
     * <p>Converts all the delimiter separated words in a String into capitalized words,
     * that is each word is made up of a titlecase character and then a series of
     * lowercase characters.  </p>
     * <p/>
     * <p>Whitespace is defined by {@link Character#isWhitespace(char)}.
     * Capitalization uses the unicode title case, normally equivalent to
     * upper case.</p>
     * <p/>
     * <pre>
     * WordUtils.capitalizeFully("")          = ""
     * WordUtils.capitalizeFully("i am fine") = "I Am Fine"
     * </pre>
     *
     * @param str             the String to capitalize
     * @param delimiters optional delimiters to change the default of whitespace
     * @return capitalized String
     */
    public static String capitalizeFully(final String str, final char... delimiters) {
        // -1 marks null delimiters, meaning whitespace. 0 marks an empty array, which means no
        // delimiters, so the string is returned unchanged. A null str throws NullPointerException.
        final int delimLen = delimiters == null ? -1 : delimiters.length;
        if (str.isEmpty() || delimLen == 0) {
            return str;
        }
        // The whole string is lowercased first, so "hELLO wORLD" gives "Hello World".
        // toLowerCase() follows the default locale.
        return capitalize(str.toLowerCase(), delimiters);
    }

    /**
     * With null delimiters any Character.isWhitespace() character separates words. Otherwise only
     * the listed characters do.
     */
    private static boolean isDelimiter(final char ch, final char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (final char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>Capitalizes all the whitespace separated words in a String.
     * Only the first letter of each word is changed. To convert the
     * rest of each word to lowercase at the same time,
     * use {@link #capitalizeFully(String)}.</p>
     * <p/>
     * <p>Whitespace is defined by {@link Character#isWhitespace(char)}.</p>
     * <p/>
     * <pre>
     * WordUtils.capitalize("")          = ""
     * WordUtils.capitalize("i am fine") = "I Am Fine"
     * </pre>
     *
     * @param str the String to capitalize
     * @return capitalized String
     */
    public static String capitalize(final String str) {
        return capitalize(str, null);
    }

    /**
     * <p>Capitalizes all the delimiter separated words in a String.
     * Only the first letter of each word is changed. To convert the
     * rest of each word to lowercase at the same time,
     * use {@link #capitalizeFully(String, char[])}.</p>
     * <p/>
     * <p>The delimiters represent a set of characters understood to separate words.
     * The first string character and the first non-delimiter character after a
     * delimiter will be capitalized. </p>
     * <p/>
     * <p>Capitalization uses the unicode title case, normally equivalent to
     * upper case.</p>
     * <p/>
     * <pre>
     * WordUtils.capitalize("", *)              = ""
     * WordUtils.capitalize(*, new char[0])     = *
     * WordUtils.capitalize("i am fine", null)  = "I Am Fine"
     * WordUtils.capitalize("i aM.fine", {'.'}) = "I aM.Fine"
     * </pre>
     *
     * @param str             the String to capitalize
     * @param delimiters optional delimiters to change the default of whitespace
     * @return capitalized String
     */
    public static String capitalize(final String str, final char... delimiters) {
        final int delimLen = delimiters == null ? -1 : delimiters.length;
        if (str.isEmpty() || delimLen == 0) {
            return str;
        }
        final char[] buffer = str.toCharArray();
        // Starts true so the first character is capitalized even without a leading delimiter.
        boolean capitalizeNext = true;
        for (int i = 0; i < buffer.length; i++) {
            final char ch = buffer[i];
            // Runs of delimiters just keep the flag set: "a  b" gives "A  B".
            if (isDelimiter(ch, delimiters)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                // The first non-delimiter clears the flag even if it has no title case: "1st
                // place" gives "1st Place".
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

}
