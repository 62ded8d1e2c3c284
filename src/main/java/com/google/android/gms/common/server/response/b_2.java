/*
 * Reads single JSON values from a BufferedReader: several number types, strings with escapes, and
 * booleans, throwing the nested exception when the text does not fit. Numbers and booleans go
 * through token, which skips whitespace and collects characters up to a delimiter. Token then
 * resets the reader so the delimiter stays unread, and that reset depends on the mark(1) placed
 * before each read.
 */
package com.google.android.gms.common.server.response;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.function.Function;

/**
 * JSON parser; the static readers (called by e_2 to l_2) each read one value at the reader's
 * position and leave the character after it unread.
 */
public class b_2 {

    /** Thrown when the JSON at the reader's position is not the value asked for. */
    public static class a_2 extends Exception {
        public a_2(String message) {
            super(message);
        }
    }

    static Double c(b_2 parser, BufferedReader reader) throws a_2, IOException {
        return number(reader, Double::valueOf);
    }

    static Float d(b_2 parser, BufferedReader reader) throws a_2, IOException {
        return number(reader, Float::valueOf);
    }

    static Integer e(b_2 parser, BufferedReader reader) throws a_2, IOException {
        return number(reader, Integer::valueOf);
    }

    static Long f(b_2 parser, BufferedReader reader) throws a_2, IOException {
        return number(reader, Long::valueOf);
    }

    static String g(b_2 parser, BufferedReader reader) throws a_2, IOException {
        // After optional whitespace the value must open with a double quote; anything else is
        // rejected before more input is read.
        int c = skipSpace(reader);
        if (c != '"') {
            throw new a_2("Expected a string");
        }
        StringBuilder sb = new StringBuilder();
        while ((c = reader.read()) != '"') {
            if (c == -1) {
                throw new a_2("Unterminated string");
            }
            if (c == '\\') {
                c = reader.read();
                // The escape letters map by position to control characters, so 'n' at index 2
                // gives '\n'. Any other escaped character, such as a quote or backslash, falls
                // through and is appended as it is.
                int escape = "bfnrt".indexOf(c);
                if (escape >= 0) {
                    c = "\b\f\n\r\t".charAt(escape);
                } else if (c == 'u') {
                    String hex = "" + (char) reader.read() + (char) reader.read() + (char) reader.read() + (char) reader.read();
                    c = number(hex, h -> Integer.parseInt(h, 16));
                }
            }
            sb.append((char) c);
        }
        return sb.toString();
    }

    static BigDecimal h(b_2 parser, BufferedReader reader) throws a_2, IOException {
        return number(reader, BigDecimal::new);
    }

    static BigInteger i(b_2 parser, BufferedReader reader) throws a_2, IOException {
        return number(reader, BigInteger::new);
    }

    /** quoted: the value is written as a string, "true" or "false". */
    static boolean j(b_2 parser, BufferedReader reader, boolean quoted) throws a_2, IOException {
        String token = token(reader);
        // The token keeps any quotes, so with quoted set "\"true\"" is stripped to true. A bare
        // true still passes, since quotes are removed only when both are present.
        if (quoted && token.length() > 1 && token.startsWith("\"") && token.endsWith("\"")) {
            token = token.substring(1, token.length() - 1);
        }
        // The match is exact and case-sensitive, so True, 1 or an empty token all throw.
        if (!token.equals("true") && !token.equals("false")) {
            throw new a_2("Expected a boolean: " + token);
        }
        return token.equals("true");
    }

    /**
     * Every number reader follows the same path: token text such as 3.5 goes to the type's parse
     * function, and a NumberFormatException becomes a_2 carrying that text.
     */
    private static <T> T number(BufferedReader reader, Function<String, T> parse) throws a_2, IOException {
        return number(token(reader), parse);
    }

    private static <T> T number(String token, Function<String, T> parse) throws a_2 {
        try {
            return parse.apply(token);
        } catch (NumberFormatException e) {
            throw new a_2("Expected a number: " + token);
        }
    }

    private static int skipSpace(BufferedReader reader) throws IOException {
        int c;
        do {
            // Marking before each read lets token step back over the first non-space character
            // when it turns out to be a delimiter, for example a closing bracket.
            reader.mark(1);
            c = reader.read();
        } while (c != -1 && Character.isWhitespace(c));
        return c;
    }

    /** The characters up to the next comma, closing bracket, space or end of input. */
    private static String token(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c = skipSpace(reader);
        // Space, tab and line breaks end a token just as , } and ] do. A colon or quote does not,
        // so it becomes part of the token.
        while (c != -1 && ",}] \t\r\n".indexOf(c) < 0) {
            sb.append((char) c);
            reader.mark(1);
            c = reader.read();
        }
        // At end of input there is nothing to push back. Otherwise the delimiter is restored, so
        // after 42, the comma is still unread for the caller.
        if (c != -1) {
            reader.reset();
        }
        return sb.toString();
    }
}
