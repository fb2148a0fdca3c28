package com.miribex.styleinstabox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.lib.puzzle.PhotoPuzzlePiece;
import com.miribex.lib.puzzle.Puzzle;

import org.cyvirix.lib.io.FileLocation;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The mirror editor's picture: a puzzle's pieces, each showing its photo (centre-cropped to the
 * piece, mirrored as the piece says, cut by the piece's mask). Zoom and move apply to the pieces
 * that show the sharp photo; a new puzzle starts them over.
 */
public class FragmentView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private List<Bitmap> photos = new ArrayList<>();
    private Puzzle puzzle;
    private final List<Bitmap> masks = new ArrayList<>();
    private float scale = 1f, moveX, moveY;

    public FragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One photo per piece, in piece order. */
    public void setPhotos(List<Bitmap> photos, List<Uri> uris, boolean reset) {
        this.photos = new ArrayList<>(photos);
        if (reset) {
            scale = 1f;
            moveX = moveY = 0;
        }
        invalidate();
    }

    public void setPuzzle(Puzzle puzzle) {
        this.puzzle = puzzle;
        scale = 1f;
        moveX = moveY = 0;
        masks.clear();
        for (PhotoPuzzlePiece piece : puzzle.getPhotoPuzzlePieceArray()) {
            masks.add(piece.getMaskName() == null ? null : loadMask(puzzle, piece.getMaskName()));
        }
        invalidate();
    }

    private Bitmap loadMask(Puzzle puzzle, String name) {
        try (InputStream in = puzzle.getLocation() == FileLocation.ASSERT
                ? getContext().getAssets().open(puzzle.getRootPath() + name)
                : new FileInputStream(puzzle.getRootPath() + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public void viewItemScale(float factor) {
        scale *= factor;
        invalidate();
    }

    public void viewItemTranslate(int dx, int dy) {
        moveX += dx;
        moveY += dy;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPuzzle(canvas, getWidth(), getHeight(), 1f);
    }

    /** The picture at the given width (height from the view's ratio), mutable. */
    public Bitmap getCollageBitmap(int size) {
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        int outH = Math.max(1, Math.round(size * (float) h / w));
        Bitmap out = Bitmap.createBitmap(size, outH, Bitmap.Config.ARGB_8888);
        drawPuzzle(new Canvas(out), size, outH, size / (float) w);
        return out;
    }

    private void drawPuzzle(Canvas canvas, int w, int h, float unit) {
        if (puzzle == null || w <= 0 || h <= 0) {
            return;
        }
        List<PhotoPuzzlePiece> pieces = puzzle.getPhotoPuzzlePieceArray();
        for (int i = 0; i < pieces.size() && i < photos.size(); i++) {
            PhotoPuzzlePiece piece = pieces.get(i);
            Bitmap src = photos.get(i);
            if (src == null || src.isRecycled()) {
                continue;
            }
            Rect f = piece.getFrame();
            RectF cell = new RectF(f.left * w / (float) puzzle.getWidth(), f.top * h / (float) puzzle.getHeight(),
                    f.right * w / (float) puzzle.getWidth(), f.bottom * h / (float) puzzle.getHeight());
            boolean sharp = !piece.getIsBlur();
            float z = sharp ? scale : 1f;
            float cw = Math.min(src.getWidth(), src.getHeight() * cell.width() / cell.height()) / z;
            float ch = cw * cell.height() / cell.width();
            float perPx = cw / cell.width() * unit;
            float left = (src.getWidth() - cw) / 2 - (sharp ? moveX * perPx * (piece.getFlipH() ? -1 : 1) : 0);
            float top = (src.getHeight() - ch) / 2 - (sharp ? moveY * perPx * (piece.getFlipV() ? -1 : 1) : 0);
            Rect from = new Rect(Math.round(left), Math.round(top), Math.round(left + cw), Math.round(top + ch));
            int layer = canvas.saveLayer(cell, null);
            canvas.save();
            canvas.scale(piece.getFlipH() ? -1 : 1, piece.getFlipV() ? -1 : 1, cell.centerX(), cell.centerY());
            canvas.drawBitmap(src, from, cell, paint);
            canvas.restore();
            Bitmap mask = i < masks.size() ? masks.get(i) : null;
            if (mask != null) {
                Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(mask, null, cell, p);
            }
            canvas.restoreToCount(layer);
        }
    }

    public void destroy() {
        photos.clear();
        masks.clear();
        puzzle = null;
    }
}
