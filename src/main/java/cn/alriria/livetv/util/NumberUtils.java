/*
 * Converts counts to and from short display strings that switch to units of 10000 marked with 万.
 * It also splits a number into counts of fixed steps and checks nickname and password text with
 * regular expressions. The methods keep no state and can be called in any order.
 */
package cn.alriria.livetv.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * Below 10000 the number is returned as is; otherwise it is divided by 10000 and shown with
     * one decimal, e.g. 15000 gives 1.5万.
     */
    public static String formatCount(int num) {
        String num1;
        if (num < 10000) {
            return String.valueOf(num);
        } else {
            DecimalFormat df = new DecimalFormat("####.0");
            if (num >= 10000) {
                num1 = df.format(num / 10000.0) + "万";
            } else {
                num1 = String.valueOf(num);
            }
            return num1;
        }
    }

    public static String formatCountText(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        int numI = Integer.valueOf(num);
        if (numI < 10000) {
            return num;
        } else {
            // No decimals here, so the quotient is rounded, e.g. 12345 gives 1万; non-numeric text
            // makes Integer.valueOf throw.
            DecimalFormat df = new DecimalFormat("####");
            String num1;
            if (numI >= 10000) {
                num1 = df.format(numI / 10000.0) + "万";
            } else {
                num1 = num;
            }
            return num1;
        }
    }

    public static String formatCountOneDecimal(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        int numI = Integer.valueOf(num);
        if (numI < 10000) {
            return num;
        } else {
            DecimalFormat df = new DecimalFormat("####.0");
            String num1;
            if (numI >= 10000) {
                num1 = df.format(numI / 10000.0) + "万";
            } else {
                num1 = num;
            }
            return num1;
        }
    }

    /**
     * Reverses the 万 format: 1.5万 becomes 15000, with the product truncated to int; text without 万
     * must be an integer string.
     */
    public static int parseCount(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        int count = 0;
        if (num.contains("万")) {
            double number = Double.valueOf(num.split("万")[0]);
            count = (int) (number * 10000);
        } else {
            count = Integer.valueOf(num);
        }
        return count;
    }

    /**
     * Fills six slots from the largest step down (10000, 5000, 1000, 500, 100), each taking the
     * quotient and passing on the remainder, then puts the remainder's tens, rounded up, in slot
     * 0. The thresholds are strict, so exactly 10000 yields two 5000s. For example, 12345 gives
     * [5,3,0,2,0,1].
     */
    public static int[] splitIntoRoundedParts(int number) {
        int[] result = new int[6]; // int数组1至6
        if (number > 10000) {
            result[5] = number / 10000;
            number %= 10000;
        }
        if (number > 5000) {
            result[4] = number / 5000;
            number %= 5000;
        }
        if (number > 1000) {
            result[3] = number / 1000;
            number %= 1000;
        }
        if (number > 500) {
            result[2] = number / 500;
            number %= 500;
        }
        if (number > 100) {
            result[1] = number / 100;
            number %= 100;
        }
        if (number > 10) {
            if ((number % 10) == 0) {
                result[0] = number / 10;
            } else {
                result[0] = number / 10 + 1;
            }
        } else {
            // A remainder of 10 or less, including 0, still counts as one ten.
            result[0] = 1;
        }
        return result;
    }

    public static boolean isValidNickname(String nickname) {
        // \w covers ASCII letters, digits and underscore, and matches() needs the whole string to
        // fit, so 4 to 20 such characters.
        String regEx = "\\w{4,20}";
        return nickname.matches(regEx);
    }

    public static boolean isAlphanumericLength6To20(String password) {
        String regEx = "[a-zA-Z0-9]{6,20}";
        return password.matches(regEx);
    }
}
