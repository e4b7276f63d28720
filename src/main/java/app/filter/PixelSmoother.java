/*
 * setRadius must run before the kernel is used, since kernel starts as null. convolveAndTranspose
 * is static and takes the kernel and flags as arguments. Each call reads row-major width x height
 * pixels and writes height x width.
 */
package app.filter;

/**
 * Gaussian blur over ARGB pixels. Each pass blurs the rows and writes them transposed, so two
 * passes blur both ways and return the image to its own orientation.
 */
public class PixelSmoother {
    public float radius;
    public float[] kernel;
    public boolean alpha = true;
    public boolean premultiplyAlpha = true;

    /**
     * Builds a kernel of 2 * ceil(radius) + 1 taps, with sigma radius / 3, whose weights sum to 1.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        // For example, radius 2.5 gives r = 3, seven taps at offsets -3 to 3, and sigma of about
        // 0.83.
        int r = (int) Math.ceil(radius);
        kernel = new float[2 * r + 1];
        float sigma = radius / 3.0f;
        float total = 0;
        for (int i = -r; i <= r; i++) {
            // -(i * i) is computed as an int and converted to float for the division.
            kernel[i + r] = (float) Math.exp(-(i * i) / (2.0f * sigma * sigma));
            total += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            // Dividing by the total makes the weights add up to 1, so an area of one flat colour
            // keeps its value.
            kernel[i] /= total;
        }
    }

    /**
     * Convolves each row of in (width x height) with the kernel, reading the edge pixel for taps
     * past either end, and writes pixel (x, y) to out[x * height + y]. premultiply scales colour by
     * alpha before summing, unpremultiply divides it out after; without alpha the result is opaque.
     * edgeAction 1, clamping, is the only edge action.
     */
    public static void convolveAndTranspose(float[] kernel, int[] in, int[] out, int width, int height, boolean alpha, boolean premultiply, boolean unpremultiply, int edgeAction) {
        int half = kernel.length / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -half; k <= half; k++) {
                    // The clamped index means x + k below 0 reads column 0 and anything past width
                    // - 1 reads the last column.
                    int pixel = in[y * width + Math.min(Math.max(x + k, 0), width - 1)];
                    // The unsigned shift gives alpha 0 to 255 with no sign extension.
                    float pa = pixel >>> 24;
                    // For example, alpha 128 with red 200 contributes red 200 * 128 / 255 ≈ 100.4,
                    // times the tap's weight.
                    float scale = premultiply ? pa / 255.0f : 1.0f;
                    float f = kernel[k + half];
                    a += f * pa;
                    r += f * ((pixel >> 16) & 0xff) * scale;
                    g += f * ((pixel >> 8) & 0xff) * scale;
                    b += f * (pixel & 0xff) * scale;
                }
                // The a > 0 test skips the division when the result is fully transparent, and the
                // summed colour is kept as it is.
                if (unpremultiply && a > 0) {
                    // This divides out the summed alpha. If every tap had alpha 128 and red 200, r
                    // ≈ 100.4 and a = 128, which gives 100.4 * 255 / 128 ≈ 200 back.
                    r = r * 255.0f / a;
                    g = g * 255.0f / a;
                    b = b * 255.0f / a;
                }
                int ia = alpha ? clamp(a) : 0xff;
                // Transposed write: with height 3, pixel (x 1, y 2) goes to index 1 * 3 + 2 = 5,
                // which is row 1 of an image 3 pixels wide.
                out[x * height + y] = (ia << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
    }

    private static int clamp(float value) {
        // Rounds halves up and limits the value to 0 to 255; a NaN cast to int becomes 0.
        return Math.min(Math.max((int) (value + 0.5f), 0), 255);
    }
}
