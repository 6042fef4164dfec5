/*
 * Offers small string helpers: truncation, emptiness checks, masking of words read from a raw
 * resource, fixed text replacements, regex checks for phone numbers and usernames, and timestamp
 * formatting. The masked-word list is loaded into a static list on the first filterDirtyWords call
 * and reused by later calls.
 */
package cn.alriria.livetv.util;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.alriria.livetv.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Filled from R.raw.dirtywords and kept for the life of the process.
	 */
	private static List<String> dirtyWords = new ArrayList<String>();

	private static final String[][] replacements = new String[][] {
			{ "/奸笑", "/间笑" }, };

	/**
	 * Strings over 10 characters keep their first 10 plus ..., e.g. abcdefghijkl gives
	 * abcdefghij...; null gives an empty string.
	 */
	public static String truncate(String str) {
		if (str != null) {
			return str.length() > 10 ? str.substring(0, 10)+"..." : str;
		} else {
			return "";
		}
	}

	public static boolean isNotEmpty(String s) {
		return s != null && !s.equals("") && s.length() > 0 ? true : false;
	}

	/**
	 * 过滤敏感词
	 * @param context
	 * @param str
	 * @return 过滤后的字符串
	 * @throws java.io.IOException
	 */
	public static String filterDirtyWords(Context context, String str)
			throws IOException {
		// Loads only while the list is empty, so an empty resource is reread on every call.
		if (dirtyWords.size() <= 0) {
			InputStream in = context.getResources().openRawResource(
					R.raw.dirtywords);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				dirtyWords.add(line);
			}
			reader.close();
			in.close();
		}
		int size = dirtyWords.size();
		for (int i = 0; i < size; i++) {
			String text = dirtyWords.get(i);
			// The word is the text between the first and last single quote of the line; a line
			// with fewer than two quotes makes substring throw.
			String dirty = text.substring(text.indexOf('\'') + 1,
					text.lastIndexOf('\''));
			if (str.contains(dirty)) {
				StringBuffer buf = new StringBuffer();
				int length = dirty.length();
				for (int j = 0; j < length; j++) {
					buf.append("*");
				}
				// Every occurrence is replaced by as many asterisks as the word has characters.
				str = str.replace(dirty, buf.toString());
			}
		}
		return str;
	}

	public static String replaceSpecialText(String originText) {
		String result = originText;
		for (String[] item : replacements) {
			if (result.contains(item[0])) {
				String replacement = item[1];
				// replaceAll reads item[0] as a regex and item[1] as a replacement pattern, so
				// entries holding regex characters or $ are not taken literally.
				result =result.replaceAll(item[0], replacement);
			}
		}

		return result;
	}

	/**
	 * Counts characters of the decimal form, so a minus sign counts: -123 gives 4.
	 */
	@SuppressLint("UseValueOf")
	public static int countDigits(long number) {
		Long longObj = new Long(number);
		String str = longObj.toString();
		return str.length();
	}

	/**
	 * getIdentifier yields 0 when no drawable of that name exists in the app package.
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	public static String generateUuid() {
		return UUID.randomUUID() + "";
	}

	public static boolean isPhoneNumber(String input) {
		// Eleven digits whose first two are 13, 14, 15 or 18.
		String regEx = "^(13|15|18|14)[0-9]\\d{8}$";
		return matchesPattern(regEx, input);
	}

	public static boolean isValidUsername(String input) {
		// One letter followed by 6 to 20 letters or digits, so 7 to 21 characters in all.
		String regEx = "^[a-zA-Z][A-Za-z0-9]{6,20}$";
		return matchesPattern(regEx, input);
	}

	private static boolean matchesPattern(String pattern, String input) {
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(input);
		return matcher.matches();
	}

	public static String formatTimestamp(String timestamp,String partten) {
		// The trimmed timestamp is read as milliseconds and formatted in the default time zone;
		// non-numeric text makes Long.valueOf throw.
		SimpleDateFormat formatter = new SimpleDateFormat(partten);
		long timeStampLong = Long.valueOf(timestamp.trim());
		Date dateTime = new Date(timeStampLong);
		return formatter.format(dateTime);
	}
}
