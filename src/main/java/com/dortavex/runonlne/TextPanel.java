/*
 * Keeps a text together with the lines it wraps to; setText and setSize both re-wrap, so the lines
 * follow the current text and width. paint draws from firstLine down for as long as a line still
 * starts inside the rectangle, and the scroll methods only move firstLine.
 */
package com.dortavex.runonlne;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A scrollable text box: the text is wrapped at spaces to the panel's width and drawn clipped to
 * its rectangle, from the first line scrolled to.
 */
public final class TextPanel {

    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Vector lines = new Vector();
    private String text = "";
    private int x;
    private int y;
    private int width;
    private int height;
    private int firstLine;

    public final void setText(String text) {
        this.text = text;
        // A new text starts at its first line, while setSize keeps firstLine as it was.
        firstLine = 0;
        wrap();
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        wrap();
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void scrollUp() {
        if (firstLine > 0) {
            firstLine--;
        }
    }

    public final void scrollDown() {
        // Stops at the last line, so at least one line stays on screen.
        if (firstLine < lines.size() - 1) {
            firstLine++;
        }
    }

    public final void paint(Graphics g) {
        g.setClip(x, y, width, height);
        g.setFont(font);
        g.setColor(0xffffff);
        int lineY = y;
        for (int i = firstLine; i < lines.size() && lineY < y + height; i++) {
            g.drawString((String) lines.elementAt(i), x, lineY, Graphics.TOP | Graphics.LEFT);
            lineY += font.getHeight();
        }
    }

    private void wrap() {
        lines.removeAllElements();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word goes to a new line only when the current line is not empty, so a single word
            // wider than the panel stays whole and the clip cuts it. Example: if "ab cd ef" is too
            // wide but "ab cd" fits, the lines are "ab cd" and "ef".
            if (line.length() > 0 && font.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            // end + 1 skips the space; after the last word start passes text.length() and the loop
            // ends.
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
    }
}
