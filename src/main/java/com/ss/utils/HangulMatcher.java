/*
 * Compares characters by Hangul syllable decomposition, so a query typed as initial consonants or
 * partial syllables can match the start of a target string. A syllable's offset from BEGIN splits
 * into start, middle and end indices using the 21*28 and 28 divisors. START_CODES maps a start
 * index to its standalone character, and startCodeIndex maps back.
 */
package com.ss.utils;

/**
 * You can get hangul character's start code. e.g.) getStartCode(Has), getStartCodeChar(Has)<br> 
 * Also you can match hangul & non-hangul.<br> 
 * e.g.) isMatched(Has, Ha), isMatched(Has, H)
 * 
 */
public class HangulMatcher {

	private static final int BEGIN = 0xac00;
	private static final int END = 0xd7a3;
	private static final char[] START_CODES = {
		0x3131,
		0x3132,
		0x3134,
		0x3137,
		0x3138,
		0x3139,
		0x3141,
		0x3142,
		0x3143,
		0x3145,
		0x3146,
		0x3147,
		0x3148,
		0x3149,
		0x314a,
		0x314b,
		0x314c,
		0x314d,
		0x314e,
	};
		
	private static int getEndCode(char character) {
		return (character - BEGIN) % 28;
	}

	private static int getMiddleCode(char character) {
		return (character - BEGIN) % (21*28) / 28;
	}

	/**
	 * Example: a character 600 above BEGIN has start 600/588 = 1, middle 12/28 = 0 and end 12%28 =
	 * 12.
	 */
	public static int getStartCode(char character) {
		return (character - BEGIN) / (21*28);
	}
	
	public static char getStartCodeChar(char character) {
		if (isHangul(character)) {
			int code = getStartCode(character);
			
			if (code >= 0 && code < START_CODES.length) {
				return START_CODES[code];
			}
		}
		return character;
	}

	public static boolean isHangul(char character) {
		return BEGIN <= character && character <= END;
	}

	/**
	 * A Hangul query with no end part matches a target with any end. A query found in START_CODES
	 * matches any target with that start. Anything else compares case-insensitively.
	 */
	public static boolean isMatched(char query, char target) {
		boolean ret = false;
		
		if (isHangul(query)) {
			ret = getStartCode(query) == getStartCode(target)
					&& getMiddleCode(query) == getMiddleCode(target)
					&& (getEndCode(query) <= 0
							|| getEndCode(query) == getEndCode(target));
		} else {
			int code = startCodeIndex(query);
			
			if (code>=0) {
				ret = getStartCode(target)==code;
			} else {
				ret = Character.toLowerCase(query)
					== Character.toLowerCase(target);
			}
		}
		return ret;
	}

	public static boolean isMatched(String query, String target) {
		boolean ret = false;
	
		// Prefix match: a query longer than the target never matches, and an empty query always
		// does.
		if (query.length() <= target.length()) {
			for (int i = 0, length = query.length(); i < length; i++) {
				if (!isMatched(query.charAt(i), target.charAt(i))) {
					return ret;
				}
			}
			ret = true;
		}

		return ret;
	}
	
	private static int startCodeIndex(char startCode) {
		if (startCode>=0x3131 && startCode<=0x314e) {
			for (int i = 0; i<START_CODES.length; i++) {
				if (START_CODES[i]==startCode) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public static char startCodeToChar(int startCode) {
		return START_CODES[startCode];
	}
}
