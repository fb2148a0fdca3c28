package com.garnobex.ai.utis.bitmap;

/** org.cyvirix.lib.bitmap.AsyncBitmapCropExecute (decode and crop off the main thread) under the AI module's package. */
public class AsyncBitmapCropExecute extends org.cyvirix.lib.bitmap.AsyncBitmapCropExecute {
}
