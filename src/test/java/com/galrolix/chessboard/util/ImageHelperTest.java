/*
 * Checks that getCircleImage crops a 200×100 bitmap, green on the left 100×100 and red elsewhere,
 * into a 100-pixel circle taken from the left square. (80,20) lies about 42 px from the centre
 * (50,50), so it is green; (2,2) lies about 68 px away, outside the 50 px radius, so it is
 * transparent. NATIVE graphics mode makes the pixels really drawn.
 */
package com.galrolix.chessboard.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHelperTest {
    @Test
    public void aLandscapeSourceGivesTheCircleOfItsSquare() {
        // a green square on the left, red to its right
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) source.setPixel(x, y, Color.GREEN);
        }
        Bitmap circle = ImageHelper.getCircleImage(source, 100, 100);
        assertEquals(100, circle.getWidth());
        assertEquals(Color.GREEN, circle.getPixel(80, 20));
        assertEquals(Color.TRANSPARENT, circle.getPixel(2, 2));
    }
}
