package com.zalteno.ccoocity.ui.common;

/**
 * A piece of text found in a message (a phone number or a link) and where it stands in it.
 */
public class MatchString {
    private String content;
    private int start;
    private int end;

    public MatchString(String content, int start, int end) {
        this.content = content;
        this.start = start;
        this.end = end;
    }

    public String getContent() {
        return content;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
