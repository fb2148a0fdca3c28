/*
 * Builds cutout images from a source bitmap and an alpha mask, measures the visible region of a
 * mask, and handles the files around them: cache paths, names derived from a key, Base64 text and
 * JPEG or PNG output. A mask bitmap gives a bounding rect through acquireMaskRect, and that rect
 * can drive acquireCutPasteCropBmp. An all-zero rect from an empty mask makes the crop fall back
 * to the whole masked image. configMaskRect stores a rect's four edges as JSON under the mask
 * cache folder, and acquireMaskRectString reads a given file back as text. Every member is static
 * and no state is shared between calls.
 */
package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Log;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutoutPicRect;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class CutPasteUtils {

    /**
     * Returns false when nothing exists at the path; otherwise hands a plain file to deleteFile
     * and a folder to deleteDirectory, so one call removes either kind.
     */
    public static boolean DeleteFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        }
        return deleteDirectory(path);
    }

    /**
     * acquireMaskCacheDir already ends in a separator, so plain concatenation is enough, e.g. the
     * Cache folder plus Mask_n123.data for a key whose hashCode is -123.
     */
    public static final String acquireCacheMaskPath(Context context, String key) {
        return acquireMaskCacheDir(context) + acquireMaskSaveName(key);
    }

    /**
     * Returns a new ARGB_8888 bitmap with the source's RGB and the mask's alpha, leaving both
     * inputs untouched. It returns null when either bitmap is null or recycled, or when their
     * sizes differ; only the size case is logged.
     */
    public static Bitmap acquireCutPasteBmp(Bitmap srcBitmap, Bitmap maskBitmap) {
        if (srcBitmap != null && !srcBitmap.isRecycled() && maskBitmap != null && !maskBitmap.isRecycled()) {
            int width = maskBitmap.getWidth();
            int height = maskBitmap.getHeight();
            if (width == srcBitmap.getWidth() && height == srcBitmap.getHeight()) {
                int[] maskPixels = new int[width * height];
                maskBitmap.getPixels(maskPixels, 0, width, 0, 0, width, height);
                int[] srcPixels = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];
                srcBitmap.getPixels(srcPixels, 0, srcBitmap.getWidth(), 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
                // Keep the source colour, take the alpha from the mask
                for (int i = 0; i < maskPixels.length; i++) {
                    // As ints, 16777215 is 0x00FFFFFF and -16777216 is 0xFF000000. For example,
                    // source 0xFF336699 with mask 0x80FFFFFF gives 0x80336699.
                    srcPixels[i] = (srcPixels[i] & 16777215) | (maskPixels[i] & -16777216);
                }
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                result.setPixels(srcPixels, 0, width, 0, 0, width, height);
                return result;
            }
            Log.e("Test", "Size Changed!");
            return null;
        }
        return null;
    }

    /**
     * Masks the same way as acquireCutPasteBmp, then copies only rect. Left and top are included;
     * right and bottom are not, since the output is right-left by bottom-top pixels. An empty or
     * inverted rect returns the whole masked image instead. Null or recycled input, or a size
     * mismatch, returns null. rect must be non-null and lie inside the bitmap.
     */
    public static Bitmap acquireCutPasteCropBmp(Bitmap srcBitmap, Bitmap maskBitmap, Rect rect) {
        if (srcBitmap != null && !srcBitmap.isRecycled() && maskBitmap != null && !maskBitmap.isRecycled()) {
            int width = maskBitmap.getWidth();
            int height = maskBitmap.getHeight();
            if (width == srcBitmap.getWidth() && height == srcBitmap.getHeight()) {
                int[] maskPixels = new int[width * height];
                maskBitmap.getPixels(maskPixels, 0, width, 0, 0, width, height);
                int srcWidth = srcBitmap.getWidth();
                int srcHeight = srcBitmap.getHeight();
                int[] srcPixels = new int[srcWidth * srcHeight];
                srcBitmap.getPixels(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
                // Keep the source colour, take the alpha from the mask
                for (int i = 0; i < maskPixels.length; i++) {
                    srcPixels[i] = (srcPixels[i] & 16777215) | (maskPixels[i] & -16777216);
                }
                if (rect.right - rect.left <= 0 || rect.bottom - rect.top <= 0) {
                    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    result.setPixels(srcPixels, 0, width, 0, 0, width, height);
                    return result;
                }
                Bitmap cropped = Bitmap.createBitmap(rect.right - rect.left, rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
                // The offset top*srcWidth+left is the index of the rect's first pixel in the
                // row-major array, and a stride of width advances one source row per output row.
                // For example, width 100 and rect (10,20,60,70) start at index 2010 and copy 50x50
                // pixels.
                cropped.setPixels(srcPixels, (rect.top * srcWidth) + rect.left, width, 0, 0, cropped.getWidth(), cropped.getHeight());
                return cropped;
            }
            Log.e("Test", "Size Changed!");
            return null;
        }
        return null;
    }

    /**
     * Only builds the path (app external files folder, then app name, then Cache, ending in a
     * separator); nothing here creates the folder.
     */
    public static final String acquireMaskCacheDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + context.getString(R.string.app_name) + File.separator + "Cache" + File.separator;
    }

    /**
     * Returns the centre of the mask's visible bounding box, scaled by the bitmap width on both
     * axes. An edge that is never found keeps its default (0 for top and left, the last row or
     * column for bottom and right), so a fully transparent mask gives the centre of the whole
     * bitmap. The bitmap must be non-null and not recycled.
     */
    public static PointF acquireMaskCenter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int lastRow = height - 1;
        int lastColumn = width - 1;
        // Scan every second row/column for pixels with alpha above 30
        boolean foundTop = false;
        int top = 0;
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                // The shift by 24 followed by & 255 extracts the alpha byte; the mask undoes the
                // sign extension of the arithmetic shift for pixels with alpha of 128 or more.
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    top = y;
                    foundTop = true;
                    break;
                }
            }
            if (foundTop) {
                break;
            }
        }
        int bottom = lastRow;
        boolean foundBottom = false;
        for (int y = lastRow; y >= 0; y -= 2) {
            for (int x = 0; x < width; x += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    bottom = y;
                    foundBottom = true;
                    break;
                }
            }
            if (foundBottom) {
                break;
            }
        }
        boolean foundLeft = false;
        int left = 0;
        for (int x = 0; x < width; x += 2) {
            for (int y = 0; y < height; y += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    left = x;
                    foundLeft = true;
                    break;
                }
            }
            if (foundLeft) {
                break;
            }
        }
        int right = lastColumn;
        boolean foundRight = false;
        for (int x = lastColumn; x >= 0; x -= 2) {
            for (int y = 0; y < height; y += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    right = x;
                    foundRight = true;
                    break;
                }
            }
            if (foundRight) {
                break;
            }
        }
        // Both coordinates are relative to the bitmap width
        float widthF = width;
        // Example: width 200 with left 40, right 120, top 10 and bottom 90 gives ((121+41)/2/200,
        // (11+91)/2/200) = (0.405, 0.255).
        return new PointF((right + 1 + (left + 1)) / 2.0f / widthF, (top + 1 + (bottom + 1)) / 2.0f / widthF);
    }

    /**
     * Returns the bounding box of pixels with alpha above 30, widened and clamped. A null,
     * recycled or fully transparent bitmap gives an all-zero Rect, which acquireCutPasteCropBmp
     * treats as empty and answers with the whole image.
     */
    public static Rect acquireMaskRect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return new Rect(0, 0, 0, 0);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int lastRow = height - 1;
        int lastColumn = width - 1;
        // Scan every second row/column for pixels with alpha above 30
        boolean foundTop = false;
        int top = 0;
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    top = y;
                    foundTop = true;
                    break;
                }
            }
            if (foundTop) {
                break;
            }
        }
        // If no sampled row has a visible pixel, the later scans cannot find one either, so the
        // empty rect is returned early.
        if (!foundTop) {
            return new Rect(0, 0, 0, 0);
        }
        int bottom = lastRow;
        boolean foundBottom = false;
        for (int y = lastRow; y >= 0; y -= 2) {
            for (int x = 0; x < width; x += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    bottom = y;
                    foundBottom = true;
                    break;
                }
            }
            if (foundBottom) {
                break;
            }
        }
        boolean foundLeft = false;
        int left = 0;
        for (int x = 0; x < width; x += 2) {
            for (int y = 0; y < height; y += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    left = x;
                    foundLeft = true;
                    break;
                }
            }
            if (foundLeft) {
                break;
            }
        }
        if (!foundLeft) {
            return new Rect(0, 0, 0, 0);
        }
        int right = lastColumn;
        boolean foundRight = false;
        for (int x = lastColumn; x >= 0; x -= 2) {
            for (int y = 0; y < height; y += 2) {
                if (((pixels[(width * y) + x] >> 24) & 255) > 30) {
                    right = x;
                    foundRight = true;
                    break;
                }
            }
            if (foundRight) {
                break;
            }
        }
        // Grow the bounds by 5 pixels, clamped to the bitmap
        int rectLeft = left - 5;
        if (rectLeft < 0) {
            rectLeft = 0;
        }
        int rectRight = right + 5;
        if (rectRight >= width) {
            rectRight = lastColumn;
        }
        int rectTop = top - 5;
        if (rectTop < 0) {
            rectTop = 0;
        }
        int rectBottom = bottom + 5;
        if (rectBottom >= height) {
            rectBottom = lastRow;
        }
        return new Rect(rectLeft, rectTop, rectRight, rectBottom);
    }

    /**
     * Uses the same hash naming as acquireMaskSaveName but with a .rect extension, so a key's mask
     * data and rect files share a stem; e.g. hashCode -42 gives Mask_n42.rect.
     */
    public static final String acquireMaskRectSaveName(String key) {
        int hashCode = key.hashCode();
        String name = "Mask_" + hashCode;
        if (hashCode < 0) {
            name = "Mask_n" + (hashCode + "").substring(1);
        }
        return name + ".rect";
    }

    /**
     * Returns the whole file as one string with line breaks dropped, because readLine strips them
     * and none are appended back. It reads with the platform default charset and returns null on
     * any exception, such as a missing file.
     */
    public static String acquireMaskRectString(String path) {
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(path));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    builder.append(line);
                } else {
                    bufferedReader.close();
                    inputStreamReader.close();
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns a key into a file name through String.hashCode. substring(1) drops the minus sign of a
     * negative value and an n stands in for it, e.g. 123 gives Mask_123.data and -123 gives
     * Mask_n123.data. Keys with equal hashCodes map to the same name.
     */
    public static final String acquireMaskSaveName(String key) {
        int hashCode = key.hashCode();
        String name = "Mask_" + hashCode;
        if (hashCode < 0) {
            name = "Mask_n" + (hashCode + "").substring(1);
        }
        return name + ".data";
    }

    /**
     * Same layout as acquireMaskCacheDir with a Sticker subfolder; it only builds the path.
     */
    public static final String acquireStickerCacheDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + context.getString(R.string.app_name) + File.separator + "Sticker" + File.separator;
    }

    /**
     * Sticker_ prefix and .png extension, with the same n-for-minus rule.
     */
    public static final String acquireStickerSaveName(String key) {
        int hashCode = key.hashCode();
        String name = "Sticker_" + hashCode;
        if (hashCode < 0) {
            name = "Sticker_n" + (hashCode + "").substring(1);
        }
        return name + ".png";
    }

    /**
     * Compresses to JPEG at quality 60 and Base64-encodes the bytes; flag 0 is Base64.DEFAULT,
     * which wraps the text in lines. JPEG holds no alpha, so transparency does not survive a round
     * trip through string2Bitmap.
     */
    public static final String bitmap2String(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
    }

    /**
     * Writes two lowercase hex digits per byte. & 255 turns a byte such as -1 into 255, so the
     * output is ff and not ffffffff, and single digits get a leading 0 (10 becomes 0a).
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            builder.append(hexString);
        }
        return builder.toString();
    }

    /**
     * Writes the four edges as a JSON object with keys left, top, right and bottom, into the mask
     * cache folder under acquireMaskRectSaveName(maskName). It returns false on any exception,
     * including a folder that does not exist. The context is used only to locate the folder.
     */
    public static boolean configMaskRect(Context context, final CutoutPicRect cutoutPicRect, final String maskName) {
        try {
            JSONObject json = new JSONObject();
            json.put("left", cutoutPicRect.getLeft());
            json.put("top", cutoutPicRect.getTop());
            json.put("right", cutoutPicRect.getRight());
            json.put("bottom", cutoutPicRect.getBottom());
            String cacheDir = acquireMaskCacheDir(context);
            String saveName = acquireMaskRectSaveName(maskName);
            FileWriter fileWriter = new FileWriter(cacheDir + "/" + saveName);
            fileWriter.write(json.toString());
            fileWriter.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes a directory's contents recursively, then the directory itself. It stops at the first
     * child that cannot be removed and returns false, so children handled before that point stay
     * deleted. A missing path or a non-directory also returns false.
     */
    public static boolean deleteDirectory(String path) {
        boolean deleted;
        boolean allDeleted;
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            int i = 0;
            while (true) {
                // allDeleted becomes true only after every child has been removed by deleteFile or
                // by a recursive deleteDirectory.
                if (i >= files.length) {
                    allDeleted = true;
                    break;
                } else if (files[i].isFile()) {
                    deleted = deleteFile(files[i].getAbsolutePath());
                    if (!deleted) {
                        allDeleted = deleted;
                        break;
                    }
                } else {
                    deleted = deleteDirectory(files[i].getAbsolutePath());
                    if (!deleted) {
                        allDeleted = deleted;
                        break;
                    }
                }
                i++;
            }
            if (!allDeleted) {
                return false;
            }
            return file.delete();
        }
        return false;
    }

    /**
     * Deletes only regular files; a directory or a missing path returns false, and any exception
     * is printed and also gives false.
     */
    public static boolean deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Lies under the external cache folder and, unlike the mask and sticker folders, has no
     * trailing separator.
     */
    public static String getAICachePath(Context context) {
        return context.getExternalCacheDir().getAbsolutePath() + File.separator + "effecter_ai" + File.separator + "ai";
    }

    /**
     * Sibling of getAICachePath: ai_cut inside the same effecter_ai folder, also without a
     * trailing separator.
     */
    public static String getAICutCachePath(Context context) {
        return context.getExternalCacheDir().getAbsolutePath() + File.separator + "effecter_ai" + File.separator + "ai_cut";
    }

    /**
     * Joins the n-for-minus hash stem, an underscore and the suffix as given, with no dot added;
     * e.g. hashCode -7 with suffix png gives mask_n7_png.
     */
    public static String getAIMaskName(String key, String suffix) {
        int hashCode = key.hashCode();
        String name = "mask_" + hashCode + "_" + suffix;
        if (hashCode < 0) {
            name = "mask_n" + (hashCode + "").substring(1) + "_" + suffix;
        }
        return name;
    }

    /**
     * Same scheme as getAIMaskName with an ai_ prefix.
     */
    public static String getAIName(String key, String suffix) {
        int hashCode = key.hashCode();
        String name = "ai_" + hashCode + "_" + suffix;
        if (hashCode < 0) {
            name = "ai_n" + (hashCode + "").substring(1) + "_" + suffix;
        }
        return name;
    }

    /**
     * Returns a new bitmap the size of maskBitmap. With a usable oldMask, it holds maskBitmap kept
     * only where oldMask is opaque; otherwise it is a plain copy of maskBitmap. A null or recycled
     * maskBitmap returns null. Paint alpha 255 keeps the mask at full strength.
     */
    public static Bitmap getForeResultBitmap(Bitmap maskBitmap, Bitmap oldMask) {
        if (maskBitmap == null || maskBitmap.isRecycled()) return null;
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(30f);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        Bitmap res = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(res);
        if (oldMask != null && !oldMask.isRecycled()){
            // The offscreen layer makes DST_IN combine only with maskBitmap just drawn into it;
            // restoreToCount then composites the layer onto res.
            int saveLayer = canvas.saveLayer(0, 0, (float) canvas.getWidth(), (float) canvas.getHeight(), null,
                    Canvas.ALL_SAVE_FLAG);
            paint.setXfermode(null);
            canvas.drawBitmap(maskBitmap, new Matrix(), paint);
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            paint.setXfermode(porterDuffXfermode);
            // DST_IN scales each pixel already drawn by oldMask's alpha: it is cleared where
            // oldMask is transparent and unchanged where oldMask is opaque.
            canvas.drawBitmap(oldMask, new Matrix(), paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saveLayer);
        }else {
           canvas.drawBitmap(maskBitmap, new Matrix(), paint);
        }

        return res;
    }

    /**
     * Suffix-free stem with the same n-for-minus rule, e.g. hashCode -5 gives mask_n5.
     */
    public static String getMaskName(String key) {
        int hashCode = key.hashCode();
        String name = "mask_"+ hashCode;
        if(hashCode <0) {
            name = "mask_n"+ (hashCode +"").substring(1);
        }
        return name;
    }

    /**
     * For the same key, gives the stem that getAIName extends with an underscore and suffix.
     */
    public static String getOriName(String key) {
        int hashCode = key.hashCode();
        String name = "ai_"+ hashCode;
        if(hashCode <0) {
            name = "ai_n"+ (hashCode +"").substring(1);
        }
        return name;
    }

    /**
     * Same scheme with a src_ prefix.
     */
    public static String getSrcName(String key) {
        int hashCode = key.hashCode();
        String name = "src_"+hashCode;
        if(hashCode <0) {
            name = "src_n"+ (hashCode +"").substring(1);
        }
        return name;
    }

    /**
     * Returns the MD5 of the key's default-charset bytes as 32 lowercase hex characters. If MD5 is
     * unavailable, it falls back to the decimal hashCode, which may include a minus sign.
     */
    public static String hashKeyForExternal(String key) {
        String hashKey;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(key.getBytes());
            hashKey = bytesToHexString(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            hashKey = String.valueOf(key.hashCode());
        }
        return hashKey;
    }

    /**
     * Reverses bitmap2String. Invalid Base64 throws IllegalArgumentException, which is caught here
     * and gives null; bytes that are not an image make decodeByteArray return null.
     */
    public static final Bitmap string2Bitmap(String data) {
        Bitmap bitmap;
        try {
            byte[] decoded = Base64.decode(data, 0);
            bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Removes any existing file, then writes JPEG at quality 100. It returns false if the file
     * cannot be opened or written. Alpha is lost; writePngBitmap2Path keeps it.
     */
    public static boolean writeBitmap2Path(Bitmap bitmap, File file) {
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same flow as writeBitmap2Path but writes PNG, which is lossless and keeps alpha; PNG ignores
     * the quality value.
     */
    public static boolean writePngBitmap2Path(Bitmap bitmap, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
