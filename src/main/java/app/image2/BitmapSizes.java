/*
 * Computes integer subsample factors and float scale factors that fit a source size into a target
 * size without exceeding the OpenGL maximum texture size. The texture limit is read once, when the
 * class is first loaded, into maxSize, and sampleSize, sampleSizeForTexture and adjustSampleSize
 * all compare against it. sampleSize first picks a factor from the target size and scale type,
 * then hands it to adjustSampleSize, which raises it until the result also fits maxSize.
 * scaleFactor gives a separate ratio for scaling, and resolveSize fills missing view dimensions
 * from an estimate.
 */
package app.image2;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class BitmapSizes {

    /**
     * Square limit that every texture check compares against; it is set once, in the static block
     * below.
     */
    private static ImageSize maxSize;

    static {
        int[] maxSize = new int[1];
        // The driver writes the largest texture edge it supports into element 0 of the local
        // array, which shadows the field of the same name.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // never less than 2048, whatever the driver reports
        int v = Math.max(maxSize[0], 2048);
        BitmapSizes.maxSize = new ImageSize(v, v);
    }


    public static int sampleSize(ImageSize srcSize, ImageSize possible, ViewScaleType scaleType, boolean powerOfTwoSampleSizes) {
        int sampleSize = 1;
        int sampleSrcW = srcSize.getWidth();
        int sampleSrcH = srcSize.getHeight();
        int sampleDstW = possible.getWidth();
        int sampleDstH = possible.getHeight();

        switch (scaleType) {
            case FIT_INSIDE:
                if (powerOfTwoSampleSizes) { // .. in powers of two
                    int halfW = sampleSrcW / 2;
                    int halfH = sampleSrcH / 2;
                    // Halves the source before comparing, so the loop stops at the largest power
                    // of two that keeps both sides at or above the target. Example: 4000x3000 into
                    // 1000x1000 starts at 2000 and 1500, doubles once, and stops at 2 because 1000
                    // is not above 1000.
                    while (halfW / sampleSize > sampleDstW || halfH / sampleSize > sampleDstH) {
                        sampleSize *= 2;
                    }
                } else { // ... in ints
                    // The larger ratio makes both sides fit: 4000x3000 into 1000x1000 gives max(4,
                    // 3) = 4.
                    sampleSize = Math.max(sampleSrcW / sampleDstW, sampleSrcH / sampleDstH);
                }
                break;
            case CROP:
                if (powerOfTwoSampleSizes) {
                    int halfW = sampleSrcW / 2;
                    int halfH = sampleSrcH / 2;
                    // For CROP the loop uses && instead of ||, so it stops as soon as either side
                    // would drop to the target, and both sides keep covering it.
                    while (halfW / sampleSize > sampleDstW && halfH / sampleSize > sampleDstH) {
                        sampleSize *= 2;
                    }
                } else {
                    // The smaller ratio keeps both sides covering the target: 4000x3000 into
                    // 1000x1000 gives min(4, 3) = 3.
                    sampleSize = Math.min(sampleSrcW / sampleDstW, sampleSrcH / sampleDstH);
                }
                break;
        }
        // Integer division gives 0 when the source is smaller than the target, for example 500 /
        // 1000, so the factor is clamped to 1.
        if (sampleSize < 1) {
            sampleSize = 1;
        }

        // A factor chosen for the view can still leave the result larger than a texture allows, so
        // it is raised further against maxSize.
        sampleSize = adjustSampleSize(sampleSrcW, sampleSrcH, sampleSize, powerOfTwoSampleSizes);

        return sampleSize;
    }

    public static float scaleFactor(ImageSize srcSize, ImageSize possible, ViewScaleType scaleType, boolean powerOfTwoScaleFactor) {
        int scaledW;
        int scaledH;
        int sampleSrcW = srcSize.getWidth();
        int sampleSrcH = srcSize.getHeight();
        int sampleDstW = possible.getWidth();
        int sampleDstH = possible.getHeight();

        float xScale = sampleSrcW / (float) sampleDstW;
        float yScale = sampleSrcH / (float) sampleDstH;
        float scale = 1f;

        // Picks the axis that decides the fit. FIT_INSIDE follows the larger ratio so both sides
        // fit, and CROP follows the smaller one so both sides cover. Example: a 2000x1000 source
        // and a 500x500 FIT_INSIDE target give xScale 4 and yScale 2, so the width becomes 500 and
        // the height 250.
        if ((scaleType == ViewScaleType.FIT_INSIDE && xScale >= yScale) ||
                (scaleType == ViewScaleType.CROP && xScale < yScale)) {
            scaledW = sampleDstW;
            scaledH = (int) (sampleSrcH / xScale);
        } else {
            scaledW = (int) (sampleSrcW / yScale);
            scaledH = sampleDstH;
        }

        // Without power-of-two mode only shrinking is returned, so the example above gives 0.25.
        // With it, any change on both axes counts: a 200x100 source and a 500x500 FIT_INSIDE
        // target give 500 / 200 = 2.5.
        if ((!powerOfTwoScaleFactor && scaledW < sampleSrcW && scaledH < sampleSrcH) ||
                (powerOfTwoScaleFactor && scaledW != sampleSrcW && scaledH != sampleSrcH)) {
            scale = scaledW / (float) sampleSrcW;
        }

        return scale;
    }


    public static int sampleSizeForTexture(ImageSize srcSize) {
        int sampleSrcW = srcSize.getWidth();
        int sampleSrcH = srcSize.getHeight();
        int sampleDstW = maxSize.getWidth();
        int sampleDstH = maxSize.getHeight();

        // Rounds the larger ratio up so both sides fit the limit. With a 2048 limit, a 5000x3000
        // source gives 2.44, and therefore 3.
        double raw = Math.max(sampleSrcW / (float) sampleDstW, sampleSrcH / (float) sampleDstH);
        int sampleSize = (int) Math.ceil(raw);

        return sampleSize;
    }

    private static int adjustSampleSize(int sampleSrcW, int sampleSrcH, int sampleSize, boolean onlyPowerOfTwoSampleSizes) {
        int sampleDstW = maxSize.getWidth();
        int sampleDstH = maxSize.getHeight();
        int maxSampleSize = sampleSize;

        // Raises the factor until both sides fit maxSize, doubling in power-of-two mode and adding
        // one otherwise. With a 2048 limit, an 8000-wide source at factor 3 moves to 4, because
        // 8000 / 3 = 2666 is too wide and 8000 / 4 = 2000 fits.
        while (sampleSrcW / maxSampleSize > sampleDstW ||
                sampleSrcH / maxSampleSize > sampleDstH) {
            if (onlyPowerOfTwoSampleSizes) {
                maxSampleSize *= 2;
            } else {
                maxSampleSize++;
            }
        }

        return maxSampleSize;
    }

    // a non-positive width or height of the source falls back to the estimate
    public static ImageSize resolveSize(ImageAware source, ImageSize estimate) {
        int w = source.getWidth();
        int h = source.getHeight();

        if (w <= 0) {
            w = estimate.getWidth();
        }
        if (h <= 0) {
            h = estimate.getHeight();
        }

        return new ImageSize(w, h);
    }
}
