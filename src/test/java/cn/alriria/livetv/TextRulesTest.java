/*
 * Pins the formatting, parsing and validation rules of NumberUtils and StringUtils by example, at
 * the edges: 9999 against 10000 for the 万 unit, lengths just inside and outside a range, null or
 * blank input, and inputs that throw instead of returning.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.alriria.livetv.util.NumberUtils;
import cn.alriria.livetv.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number and text rules of NumberUtils and StringUtils. */
@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void countsFormatParseAndSplit() {
        // Up to 9999 a count stays in digits; from 10000 it becomes 万 with one decimal, 12345
        // giving 1.2万.
        assertEquals("9999", NumberUtils.formatCount(9999));
        assertEquals("1.0万", NumberUtils.formatCount(10000));
        assertEquals("1.2万", NumberUtils.formatCount(12345));
        assertEquals("0", NumberUtils.formatCountText(""));
        // formatCountText rounds to whole 万, a half going up from 1.5 but down from 2.5, so 15000
        // and 25000 both give 2万.
        assertEquals("2万", NumberUtils.formatCountText("15000"));
        assertEquals("2万", NumberUtils.formatCountText("25000"));
        assertThrows(NumberFormatException.class, () -> NumberUtils.formatCountText("1.5万"));
        assertEquals("0", NumberUtils.formatCountOneDecimal(null));
        assertEquals("1.2万", NumberUtils.formatCountOneDecimal("12345"));
        assertEquals(0, NumberUtils.parseCount(null));
        assertEquals(345, NumberUtils.parseCount("345"));
        // The round trip loses detail: 12345 formats as 1.2万, which parses back as 12000.
        assertEquals(12000, NumberUtils.parseCount("1.2万"));
        assertArrayEquals(new int[] {5, 3, 0, 2, 0, 1}, NumberUtils.splitIntoRoundedParts(12345));
        assertArrayEquals(new int[] {1, 0, 0, 0, 2, 0}, NumberUtils.splitIntoRoundedParts(10000));
        assertArrayEquals(new int[] {2, 0, 1, 0, 0, 0}, NumberUtils.splitIntoRoundedParts(520));
        // The minus sign is counted: -42 gives 3, not 2.
        assertEquals(3, StringUtils.countDigits(-42));
    }

    @Test
    public void validators() {
        // ab_1 passes while abc and the four Chinese characters fail, and null throws rather than
        // returning false.
        assertTrue(NumberUtils.isValidNickname("ab_1"));
        assertFalse(NumberUtils.isValidNickname("abc"));
        assertFalse(NumberUtils.isValidNickname("用户名字"));
        assertThrows(NullPointerException.class, () -> NumberUtils.isValidNickname(null));
        assertTrue(NumberUtils.isAlphanumericLength6To20("abc123"));
        assertFalse(NumberUtils.isAlphanumericLength6To20("abc_123"));
        assertTrue(StringUtils.isPhoneNumber("14812345678"));
        assertFalse(StringUtils.isPhoneNumber("12812345678"));
        assertFalse(StringUtils.isPhoneNumber("1381234567"));
        // A username starts with a letter and has 7 to 21 characters: a12345 has 6 and the next
        // failing case has 22.
        assertTrue(StringUtils.isValidUsername("a123456"));
        assertTrue(StringUtils.isValidUsername("a12345678901234567890"));
        assertFalse(StringUtils.isValidUsername("a12345"));
        assertFalse(StringUtils.isValidUsername("a123456789012345678901"));
        assertFalse(StringUtils.isValidUsername("1abcdefg"));
    }

    @Test
    public void textTruncateFilterReplaceAndTime() throws Exception {
        assertEquals("", StringUtils.truncate(null));
        assertEquals("0123456789", StringUtils.truncate("0123456789"));
        assertEquals("0123456789...", StringUtils.truncate("0123456789ab"));
        // Each character of a dirty word becomes one star, Latin or Chinese alike: badword gives
        // seven.
        assertEquals("bad ******* **, **!", StringUtils.filterDirtyWords(RuntimeEnvironment.getApplication(),
                "bad badword 坏词, 脏话!"));
        assertEquals("哈/间笑/间笑", StringUtils.replaceSpecialText("哈/奸笑/奸笑"));
        // The text is epoch milliseconds and may have spaces around it; 1000000000000 falls in
        // September 2001.
        assertEquals("2001-09", StringUtils.formatTimestamp(" 1000000000000 ", "yyyy-MM"));
        assertThrows(NumberFormatException.class, () -> StringUtils.formatTimestamp("x", "yyyy"));
    }
}
