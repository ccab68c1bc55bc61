package app.ui.helpers.sort;

import app.library.model.MediaItem;

import java.util.Comparator;

/**
 * <p/>
 * This Comparator sorts media item titles into a more natural order. Regular String comparison uses the unicode
 * lexigraphical comparison - this leads to an ordering like:<br>
 * <code>
 * Track 1<br>
 * Track 10<br>
 * Track 2<br>
 * </code>
 * <p/>
 * This comparator compares runs of the digits 0-9 within a title as numbers, not
 * lexigraphically. The result is:<br>
 * <code>
 * Track 1<br>
 * Track 2<br>
 * Track 10<br>
 * </code>
 * <p/>
 * Items that are not media items, or that have no title, compare as equal.
 */
public class SongTitleComparator implements Comparator {

    /**
     * @param cs    string to read from
     * @param eos   end of string to read (min sensible value is 0)
     * @param start start reading from here (max sensible index is eos-1)
     * @return substring characters all of which are numbers or all of which are not.
     * Never returns empty string.
     * When we reach end of string stop
     */
    private final String readChunk(final String cs, final int eos,
                                   final int start) {
        //  Always read one character regardless.
        char c;
        final StringBuilder buf = new StringBuilder();
        // start must be below eos, or charAt throws.
        int i = start;

        //  Add first character to the string. Always add character because always read one.
        c = cs.charAt(i++);
        buf.append(c);

        //  Now loop round adding more characters while they belong to the same class.
        //  Result always non-empty
        if (isDigit(c)) {
            //  Reading Numbers
            while (i < eos) {
                // The character that ends the run is read but not kept. The caller advances by the
                // chunk length, so it starts the next chunk. "Track 10b" from index 6 yields "10".
                c = cs.charAt(i++);

                if (!isDigit(c)) {
                    break;
                }
                buf.append(c);
            }
        } else {
            //  Reading Non-numbers
            while (i < eos) {
                c = cs.charAt(i++);

                if (isDigit(c)) {
                    break;
                }
                buf.append(c);
            }
        }
        return buf.toString();
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        if (!(o1 instanceof MediaItem) || !(o2 instanceof MediaItem)) {
            return 0;
        }
        final String lhs = ((MediaItem) o1).getTitle();
        final String rhs = ((MediaItem) o2).getTitle();

        if (lhs == null || rhs == null) {
            return 0;
        }

        final int left = 0, right = 0;
        final int eol_left = lhs.length(), eol_right = rhs.length();

        int i_left = left, i_right = right;
        // Each pass consumes one chunk from each title. Chunks compare equal only when identical,
        // so both titles advance by the same amount.
        while ((i_left < eol_left) && (i_right < eol_right)) {
            final String gnu_left = readChunk(lhs, eol_left, i_left);
            i_left += gnu_left.length();

            final String gnu_right = readChunk(rhs, eol_right, i_right);
            i_right += gnu_right.length();

            //  only numeric compare if both chunks are numbers
            //  readchunk always returns a string at least containing 1 character
            int compVal;
            // Digit runs are compared by length and then digit by digit, never parsed, so runs of
            // any length cannot overflow.
            if (isDigit(gnu_left.charAt(0)) && isDigit(gnu_right.charAt(0))) {
                //  Now both are numbers: the longer chunk is the larger number
                compVal = gnu_left.length() - gnu_right.length();

                if (compVal == 0) {
                    //  both Chunks same length so lexigraphically same as numerical
                    int ichnk = 0;
                    while (ichnk < gnu_left.length()) {
                        // The chunks have equal length here, so the first differing digit decides
                        // the numeric order.
                        compVal = gnu_left.charAt(ichnk)
                                - gnu_right.charAt(ichnk);

                        if (compVal != 0) {
                            break;
                        }
                        ichnk++;
                    }
                }
            } else {
                //  At least one has Non digits. Use lexigraphical test on both
                compVal = gnu_left.compareTo(gnu_right);
            }
            if (compVal != 0) {
                return compVal;
            }
        }
        // Reached only after every chunk matched, so both titles end together and this gives 0.
        return eol_left - eol_right;
    }

    private final boolean isDigit(final char c) {
        return (c >= '0' && c <= '9');
    }
}
