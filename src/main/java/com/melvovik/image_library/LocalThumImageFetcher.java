/*
 * Image resizer whose processBitmap looks up a mini thumbnail from MediaStore for a media id
 * passed as a string.
 */
package com.melvovik.image_library;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class LocalThumImageFetcher extends ImageResizer {
    private ContentResolver contentResolver;

    /**
     * 初始化并创建
     */

    public LocalThumImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
        // The resolver is kept so processBitmap can query MediaStore later.
        contentResolver = context.getContentResolver();
    }

    public LocalThumImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
        contentResolver = context.getContentResolver();
    }
    @Override
    protected Bitmap processBitmap(Object uri) {
        // The key must be a String of decimal digits; any other object throws ClassCastException,
        // non-numeric text NumberFormatException.
        long videoIdLong = Long.parseLong((String) uri);
        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, videoIdLong, MediaStore.Images.Thumbnails.MINI_KIND, null);
        return bitmap;
    }


}
