/*
 * Holds static string helpers: regex replacement of the first, last or every match, a
 * null-or-empty test, reduction of text to ASCII letters and digits, and a string copy that keeps
 * null as null.
 */
package org.um.atica.fundeweb.util;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	public static String replaceFirst(String find, String regex, String replace) {
        return find.replaceFirst(regex, replace);
    }

    /**
     * Scans every match to record where the last one starts, then finds it again and rebuilds the
     * string with only that match replaced; for example ("a-b-c", "-", "+") gives "a-b+c".
     */
    public static String replaceLast(String find, String regex, String replace) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(find);
        m.reset();
        boolean result = false;
        int lastMatchStart = -1;
        StringBuffer sb = new StringBuffer();
        do {
            // Each time through the loop, a match is found
            // and the start position is saved.
            result = m.find();
            if ( result ) {
                lastMatchStart = m.start();
            }
          } while ( result );
        // Sin coincidencias no hay nada que reemplazar
        if (lastMatchStart == -1) {
            return find;
        }
        // find(int) resets the matcher, so appendReplacement copies everything before the last
        // match and not just the text after the previous find.
        m.find(lastMatchStart);
        m.appendReplacement(sb, replace);
        m.appendTail(sb);
        return sb.toString();
    }

    public static String replaceAll(String find, String regex, String replace) {
        return find.replaceAll(regex, replace);
    }
    
    public static boolean esCadenaVacia(String cadena) {
		// Only null or length zero count as empty; a string of spaces returns false.
		if(cadena == null || cadena.isEmpty()) {
			return true;
		}
		return false;
	}
    
    public static String quitarCaracteresRarosYEspacios(String cadena) {
        return Normalizer
                .normalize(cadena, Normalizer.Form.NFKD)
                .trim()
                .replaceAll("\\s+", "_")
                .replaceAll("[\\W^_]+", "")
                .replaceAll("[^a-z,^A-Z,^0-9]", "");
    }
    
    /**
     * Works like the other replaceLast but on a caller's matcher: the first find starts from the
     * matcher's current position, and find(lastMatchStart) then resets it before the replacement
     * is built.
     */
    public static String replaceLast(Matcher m, String content, String replacement) {
    	if (!m.find())
    		return content;
    	int lastMatchStart = 0;
		do {
			lastMatchStart = m.start();
		} while (m.find());
    	m.find(lastMatchStart);
    	StringBuffer sb = new StringBuffer(content.length());
    	m.appendReplacement(sb, replacement);
    	m.appendTail(sb);
    	return sb.toString();
    }
    
    public static String clone(String s) {
        return s == null ? null : new String(s.getBytes());
    }
}
