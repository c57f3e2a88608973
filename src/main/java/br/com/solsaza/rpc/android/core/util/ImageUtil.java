package br.com.solsaza.rpc.android.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Loads photos from files for the attendance chat, reduced in size and upright.
 */
public class ImageUtil
{

    /**
     * Decodes the file with the largest power-of-two reduction that still keeps both sides at
     * least width by height. Returns null when the file cannot be decoded.
     */
    public static Bitmap loadScaledBitmap(File file, int width, int height)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height)
        {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Loads the photo at path. reduzir scales it down to the screen size; corrigirRotacao turns it
     * upright by its EXIF orientation.
     */
    public static Bitmap loadBitmap(String path, boolean reduzir, boolean corrigirRotacao, Resources resources)
    {
        File file = new File(path);
        Bitmap bitmap;
        if (reduzir)
        {
            bitmap = loadScaledBitmap(file, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        }
        else
        {
            bitmap = BitmapFactory.decodeFile(path);
        }

        if (bitmap == null || !corrigirRotacao)
        {
            return bitmap;
        }

        int graus = 0;
        try
        {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    graus = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    graus = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    graus = 270;
                    break;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        if (graus == 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(graus);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
