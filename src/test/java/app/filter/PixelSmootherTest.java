/*
 * Unit tests for PixelSmoother. They check that its kernel is a symmetric, normalised bell, that
 * convolveAndTranspose writes each pass transposed and reads the edge pixel for taps past the
 * border, and that premultiplied blurring keeps a transparent pixel's colour out of its
 * neighbours.
 */
package app.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PixelSmootherTest {

    @Test
    public void kernelIsASymmetricNormalisedBellOf2rPlus1Taps() {
        PixelSmoother smoother = new PixelSmoother();
        // Radius 3 gives 2*3+1 = 7 taps, with the peak at index 3.
        smoother.setRadius(3);
        float[] kernel = smoother.kernel;
        assertEquals(7, kernel.length);
        float sum = 0;
        for (int i = 0; i < kernel.length; i++) {
            sum += kernel[i];
            assertEquals(kernel[i], kernel[kernel.length - 1 - i], 1e-6f);
        }
        assertEquals(1f, sum, 1e-5f);
        assertTrue(kernel[3] > kernel[2] && kernel[2] > kernel[1] && kernel[1] > kernel[0]);
    }

    @Test
    public void eachPassWritesTransposedAndClampsAtTheEdges() {
        int[] in = {1, 2, 3, 4, 5, 6};
        int[] out = new int[6];
        for (int i = 0; i < 6; i++) {
            // Makes every pixel fully opaque so that only the colour bits differ.
            in[i] |= 0xff000000;
        }
        // A single tap of 1 copies pixels unchanged, so the output shows only the transposition:
        // input column x becomes output row x.
        PixelSmoother.convolveAndTranspose(new float[]{1f}, in, out, 3, 2, true, false, false, 1);
        assertArrayEquals(new int[]{in[0], in[3], in[1], in[4], in[2], in[5]}, out);

        // A uniform image stays uniform at its borders only if the taps past the edge read the edge.
        int[] uniform = new int[20 * 10];
        Arrays.fill(uniform, 0xff336699);
        int[] blurred = new int[uniform.length];
        int[] back = new int[uniform.length];
        PixelSmoother smoother = new PixelSmoother();
        smoother.setRadius(5);
        PixelSmoother.convolveAndTranspose(smoother.kernel, uniform, blurred, 20, 10, true, true, false, 1);
        // The first pass's output is 10 wide and 20 high, so the second pass swaps the sizes and
        // restores the original layout.
        PixelSmoother.convolveAndTranspose(smoother.kernel, blurred, back, 10, 20, true, false, true, 1);
        assertArrayEquals(uniform, back);
    }

    @Test
    public void premultiplyingKeepsTransparentColourFromBleeding() {
        // Half-opaque red beside fully transparent green.
        int[] in = {0x80ff0000, 0x0000ff00, 0x0000ff00};
        PixelSmoother smoother = new PixelSmoother();
        smoother.setRadius(1);
        int[] premultiplied = new int[3];
        PixelSmoother.convolveAndTranspose(smoother.kernel, in, premultiplied, 3, 1, true, true, true, 1);
        // The middle pixel's colour comes only from the red neighbour: green is 0 and red is full.
        assertEquals(0, (premultiplied[1] >> 8) & 0xff);
        assertEquals(0xff, (premultiplied[1] >> 16) & 0xff);

        int[] straight = new int[3];
        PixelSmoother.convolveAndTranspose(smoother.kernel, in, straight, 3, 1, true, false, false, 1);
        // Without premultiplying, the transparent pixels' green leaks into the middle pixel.
        assertTrue(((straight[1] >> 8) & 0xff) > 0);
    }
}
