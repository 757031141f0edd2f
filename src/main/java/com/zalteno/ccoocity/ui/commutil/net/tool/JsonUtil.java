/*
 * Two helpers for reading server JSON in logs. formatJson re-indents a JSON string with newlines
 * and tabs, using addIndentBlank for each indent. decodeUnicode turns backslash-u escapes with
 * four hex digits, and a few other backslash escapes, back into characters. Both walk the input
 * one character at a time.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

/**
 * 格式化服务器返回的json数据，方便查看log
 */
public class JsonUtil {

    public static String formatJson(String jsonStr) {
        // A null or empty input returns empty text.
        if (null == jsonStr || "".equals(jsonStr))
            return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        // Works on characters alone, with no notion of quoted strings. Each opening brace or
        // bracket starts a new line and a level, each closing one drops a level, and each comma
        // breaks the line. For example, {"a":[1,2]} becomes {, then tab "a":[, two tabs 1, two
        // tabs 2, tab ], then }, each on its own line.
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // Extra closing characters can drive indent below zero; addIndentBlank then
                    // adds no tabs.
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma right after a backslash stays on the same line.
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加缩进
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        // Adds one tab per level; zero or negative levels add nothing.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    /**
     * 对服务器返回的json中的中文进行解析
     */
    public static String decodeUnicode(String theString) {
        char aChar;
        // A null input fails here with NullPointerException.
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            aChar = theString.charAt(x++);
            if (aChar == '\\') {
                // A trailing backslash, or a u escape with fewer than four characters after it,
                // reads past the end and throws StringIndexOutOfBoundsException.
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    // Builds the code unit four bits per hex digit: backslash, u, 0041 gives 0, 0,
                    // 4, then 4*16+1 = 65, which is the character A. A non-hex digit throws
                    // IllegalArgumentException.
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }

                    }
                    outBuffer.append((char) value);
                } else {
                    // t, r, n and f become their control characters; any other escaped character
                    // is kept without its backslash, so backslash-quote becomes a quote.
                    if (aChar == 't')
                        aChar = '\t';
                    else if (aChar == 'r')
                        aChar = '\r';
                    else if (aChar == 'n')
                        aChar = '\n';
                    else if (aChar == 'f')
                        aChar = '\f';
                    outBuffer.append(aChar);
                }
            } else
                outBuffer.append(aChar);
        }
        return outBuffer.toString();
    }
}
