/*
 * Converts between Bitmap and Base64 text. bitmapToBase64 encodes the image as JPEG and then as
 * Base64, and Base64ToBitmap reverses both steps.
 */
package com.ralrebex.user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FilesConvert {
    public static String bitmapToBase64(Bitmap bitmap) {

        // The method returns null for a null bitmap or when an IOException is caught.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG drops any alpha channel, so transparent areas do not survive a round trip;
                // quality 100 gives the least compression loss.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // With DEFAULT flags the output is wrapped with line breaks.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 将Base64字符串转换为Bitmap
     */
    public static Bitmap Base64ToBitmap(String string) {
        byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed text; decodeByteArray returns
        // null if the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
    }
}
