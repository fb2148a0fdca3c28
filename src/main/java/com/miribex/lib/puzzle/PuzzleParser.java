package com.miribex.lib.puzzle;

import android.graphics.Rect;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads a PuzzleInfo.xml:
 * {@code <puzzle width=".." height=".."><piece x=".." y=".." width=".." height=".."
 * mask="file.png" blur="true|false" flip="h|v|hv"/>...</puzzle>}.
 * x, y, width and height are in the puzzle's own units; mask, blur and flip (the photo mirrored in
 * its place) may be left out.
 */
public class PuzzleParser {

    /** The puzzle read from the stream; a puzzle whose getParseFailed() is true when it cannot be read. */
    public static Puzzle parse(InputStream in) {
        Puzzle puzzle = new Puzzle();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            boolean seenRoot = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("puzzle".equals(parser.getName())) {
                    puzzle.setSize(intAttr(parser, "width"), intAttr(parser, "height"));
                    seenRoot = true;
                } else if ("piece".equals(parser.getName()) && seenRoot) {
                    int x = intAttr(parser, "x"), y = intAttr(parser, "y");
                    Rect frame = new Rect(x, y, x + intAttr(parser, "width"), y + intAttr(parser, "height"));
                    if (frame.isEmpty()) {
                        throw new IllegalArgumentException("empty piece");
                    }
                    puzzle.getPhotoPuzzlePieceArray().add(new PhotoPuzzlePiece(frame,
                            parser.getAttributeValue(null, "mask"),
                            "true".equals(parser.getAttributeValue(null, "blur")),
                            parser.getAttributeValue(null, "flip")));
                }
            }
            if (!seenRoot || puzzle.getWidth() <= 0 || puzzle.getHeight() <= 0
                    || puzzle.getPhotoPuzzlePieceArray().isEmpty()) {
                puzzle.setParseFailed(true);
            }
        } catch (Exception e) {
            puzzle.setParseFailed(true);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
        return puzzle;
    }

    private static int intAttr(XmlPullParser parser, String name) {
        return Integer.parseInt(parser.getAttributeValue(null, name));
    }
}
