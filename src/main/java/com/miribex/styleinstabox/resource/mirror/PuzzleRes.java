package com.miribex.styleinstabox.resource.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.miribex.lib.puzzle.PhotoPuzzlePiece;
import com.miribex.lib.puzzle.Puzzle;
import com.miribex.lib.puzzle.PuzzleParser;

import org.cyvirix.lib.resource.WBImageRes;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * A puzzle template (mirror layout or effect): the folder holding its PuzzleInfo.xml and masks,
 * in the assets or (image type ONLINE) on the device. Its icon is drawn from its pieces.
 */
public class PuzzleRes extends WBImageRes {
    private String puzzlePath;

    /** The folder of the puzzle, ending with a separator. */
    public String getPuzzlePath() {
        return puzzlePath;
    }

    public void setPuzzlePath(String puzzlePath) {
        this.puzzlePath = puzzlePath;
    }

    @Override
    public Bitmap getIconBitmap() {
        Puzzle puzzle;
        try (InputStream in = getImageType() == LocationType.ONLINE
                    ? new FileInputStream(puzzlePath + "PuzzleInfo.xml")
                    : getContext().getAssets().open(puzzlePath + "PuzzleInfo.xml")) {
            puzzle = PuzzleParser.parse(in);
        } catch (Exception e) {
            return null;
        }
        if (puzzle.getParseFailed()) {
            return null;
        }
        int size = 100;
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        for (PhotoPuzzlePiece piece : puzzle.getPhotoPuzzlePieceArray()) {
            Rect f = piece.getFrame();
            paint.setColor(piece.getIsBlur() ? Color.GRAY : piece.getFlipH() || piece.getFlipV() ? 0xFF90CAF9 : Color.LTGRAY);
            android.graphics.RectF r = new android.graphics.RectF(f.left * size / puzzle.getWidth() + 3, f.top * size / puzzle.getHeight() + 3,
                    f.right * size / puzzle.getWidth() - 3, f.bottom * size / puzzle.getHeight() - 3);
            Bitmap mask = null;
            if (piece.getMaskName() != null && getImageType() != LocationType.ONLINE) {
                try (InputStream in = getContext().getAssets().open(puzzlePath + piece.getMaskName())) {
                    mask = android.graphics.BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    mask = null;
                }
            }
            if (mask != null) {
                // the mask's shape in the piece's colour
                paint.setColorFilter(new android.graphics.PorterDuffColorFilter(paint.getColor(), android.graphics.PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(mask, null, r, paint);
                paint.setColorFilter(null);
            } else {
                canvas.drawRect(r, paint);
            }
        }
        return icon;
    }
}
