/*
 * Checks Ganeshwaraya_MaskImageView on real bitmaps, with Robolectric's native graphics so pixels
 * can be read back. scaleToFit sizes a photo to cover the mask. setBitmaps composites photo and
 * mask into getBitmap. onTouch moves the photo while transformation is on. The solid helper makes
 * one-color ARGB_8888 bitmaps, and the size helper prints them as WxH.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.Ganeshwaraya_MaskImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The editor's photo layer: cover scaling, mask compositing and dragging. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskImageViewTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own view, built with no
     * attributes.
     */
    private final Ganeshwaraya_MaskImageView view =
            new Ganeshwaraya_MaskImageView(RuntimeEnvironment.getApplication(), null);

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void scaleToFitCoversTheMaskWithAMargin() {
        // The side needing the larger scale gets the mask's size plus 10 and the other side scales
        // with it: 300x600 over 400x400 scales by width to 410 wide, so the height is 600*410/300
        // = 820.
        assertEquals("410x820", size(view.scaleToFit(solid(300, 600, Color.RED), solid(400, 400, Color.BLACK))));
        assertEquals("820x410", size(view.scaleToFit(solid(600, 300, Color.RED), solid(400, 400, Color.BLACK))));
        // Here height needs the larger scale (600/310 against 400/300), so the height becomes 610
        // and the width 300*610/310 = 590.3, which comes out as 591.
        assertEquals("591x610", size(view.scaleToFit(solid(300, 310, Color.RED), solid(400, 600, Color.BLACK))));
        assertEquals("610x591", size(view.scaleToFit(solid(310, 300, Color.RED), solid(600, 400, Color.BLACK))));
        // With no mask the same bitmap instance comes back unscaled.
        Bitmap base = solid(5, 5, Color.RED);
        assertSame(base, view.scaleToFit(base, null));
    }

    @Test
    public void photoShowsOnlyUnderTheMask() {
        Bitmap mask = solid(100, 100, Color.TRANSPARENT);
        // The mask is opaque black on its left half only.
        for (int x = 0; x < 50; x++) for (int y = 0; y < 100; y++) mask.setPixel(x, y, Color.BLACK);
        view.setBitmaps(solid(100, 100, Color.RED), mask);
        assertEquals("100x100", size(view.getBitmap()));
        // The photo's red shows where the mask is opaque and is cut away where it is transparent.
        assertEquals(Color.RED, view.getBitmap().getPixel(20, 50));
        assertEquals(Color.TRANSPARENT, view.getBitmap().getPixel(80, 50));
    }

    @Test
    public void aTouchOrEditToggleBeforeAnyPhotoDrawsNothing() {
        // A touch and an edit toggle with no bitmaps set must not throw, and they leave getBitmap
        // null.
        view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.setTransformation(false);
        assertNull(view.getBitmap());
    }

    @Test
    public void draggingMovesThePhotoUnderTheMask() {
        view.setBitmaps(solid(100, 100, Color.RED), solid(100, 100, Color.BLACK));
        view.setTransformation(true);
        // A 60 px drag to the right under a fully opaque mask leaves the left edge bare and keeps
        // red on the right.
        view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.onTouch(view, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 0, 0));
        view.onTouch(view, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 0, 0));
        assertEquals(Color.TRANSPARENT, view.getBitmap().getPixel(10, 50));
        assertEquals(Color.RED, view.getBitmap().getPixel(90, 50));
    }
}
