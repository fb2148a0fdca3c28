package org.cyvirix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.miribex.lib.puzzle.PhotoPuzzlePiece;
import com.miribex.lib.puzzle.Puzzle;
import com.miribex.lib.puzzle.PuzzleParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PuzzleParserTest {

    private static Puzzle parse(String xml) {
        return PuzzleParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void templateParsesIntoPieces() {
        Puzzle puzzle = parse("<puzzle width=\"600\" height=\"400\">"
                + "<piece x=\"0\" y=\"0\" width=\"300\" height=\"400\" blur=\"true\"/>"
                + "<piece x=\"300\" y=\"0\" width=\"300\" height=\"400\" mask=\"m.png\"/>"
                + "</puzzle>");
        assertFalse(puzzle.getParseFailed());
        assertEquals(600, puzzle.getWidth());
        assertEquals(2, puzzle.getPhotoPuzzlePieceArray().size());
        PhotoPuzzlePiece first = puzzle.getPhotoPuzzlePieceArray().get(0);
        PhotoPuzzlePiece second = puzzle.getPhotoPuzzlePieceArray().get(1);
        assertTrue(first.getIsBlur());
        assertFalse(second.getIsBlur());
        assertEquals(new Rect(300, 0, 600, 400), second.getFrame());
        assertEquals("m.png", second.getMaskName());
    }

    @Test
    public void brokenTemplatesFail() {
        assertTrue(parse("<puzzle width=\"600\" height=\"400\"><piece x=\"0\"").getParseFailed());
        assertTrue(parse("<puzzle width=\"600\" height=\"400\"></puzzle>").getParseFailed());
        assertTrue(parse("<puzzle width=\"600\" height=\"400\"><piece x=\"0\" y=\"0\" width=\"0\" height=\"5\"/></puzzle>")
                .getParseFailed());
    }
}
