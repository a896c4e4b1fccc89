/*
 * Shows a picture cut to the shape of a mask bitmap, with an optional frame on top, and lets the
 * user drag, pinch-scale and two-finger-rotate the picture inside that shape. Layers come from
 * layout attributes or the setters. Each touch event updates one shared Matrix; applyMatrix
 * redraws the untransformed originalBitmap through it into baseBitmap and records the moved
 * corners, then composeResult rebuilds and shows the masked image. Because every redraw starts
 * from originalBitmap, transforms do not compound.
 */
package com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class Ganeshwaraya_MaskImageView extends ImageView implements View.OnTouchListener {
    /**
     * Resource ids from the layout attributes; 0 means the attribute was absent.
     */
    int frameResId = 0;
    int imageResId = 0;
    int maskResId = 0;
    /**
     * baseBitmap is the picture as currently transformed, redrawn on each touch; originalBitmap is
     * the source each redraw starts from.
     */
    Bitmap baseBitmap;
    Bitmap originalBitmap;
    Bitmap maskBitmap;
    Bitmap overlayBitmap;
    private Bitmap resultBitmap;
    private float previousRotation = 0;
    boolean hasOverlay = false;
    boolean transformEnabled = false;
    /**
     * Transformed corners of baseBitmap as x,y pairs: top-left, top-right, bottom-left,
     * bottom-right; null until the first touch, so no outline is drawn before then.
     */
    float[] frameCorners = null;
    /**
     * Set when a second finger goes down and cleared on down and up events; while set, a
     * two-pointer move in ZOOM mode also rotates.
     */
    private float pointerCoords[] = null;
    private Matrix matrix = new Matrix();
    private PointF midPoint = new PointF();
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int touchMode = NONE;
    private float rotation = 0f;
    private float startSpacing = 1f;
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();
    TypedArray attributes;

    @SuppressLint("ResourceType")
    public Ganeshwaraya_MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices follow the maskViewAttrs order: 0 frame, 1 image, 2 mask.
        this.attributes = getContext().obtainStyledAttributes(attrs, AppConstants.maskViewAttrs, 0, 0);
        this.imageResId = this.attributes.getResourceId(1, 0);
        this.maskResId = this.attributes.getResourceId(2, 0);
        this.frameResId = this.attributes.getResourceId(0, 0);

        // The picture is composed only when both image and mask are given; a frame alone is
        // ignored, and the view stays empty until a setter runs.
        if ((this.imageResId != 0) && (this.maskResId != 0)) {
            this.baseBitmap = BitmapFactory.decodeResource(getResources(), this.imageResId);
            this.originalBitmap = this.baseBitmap;
            this.maskBitmap = BitmapFactory.decodeResource(getResources(), this.maskResId);
            if (this.frameResId != 0) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), frameResId);
                hasOverlay = true;
            }
            composeResult();
        }
        setOnTouchListener(this);
        attributes.recycle();
    }


    /**
     * Set layers
     *
     * @param baseBitmap Base Bitmap - Image
     * @param mask       Mask Bitmap
     */
    public void setBitmaps(Bitmap baseBitmap, Bitmap mask) {
        // Unlike the layout path, the picture is first scaled to cover the mask. hasOverlay and
        // overlayBitmap keep their earlier values, so a frame set before is still drawn.
        this.baseBitmap = scaleToFit(baseBitmap, mask);
        this.originalBitmap = this.baseBitmap;
        this.maskBitmap = mask;

        composeResult();
        setOnTouchListener(this);
    }

    public void setBitmapsWithOverlay(Bitmap baseBitmap, Bitmap mask, Bitmap overlay) {
        this.baseBitmap = scaleToFit(baseBitmap, mask);
        this.originalBitmap = this.baseBitmap;
        this.maskBitmap = mask;
        this.overlayBitmap = overlay;
        hasOverlay = true;
        composeResult();
    }

    /**
     * Turning this off detaches the touch listener, leaving the matrix as is; the recompose shows
     * or hides the dashed outline at once.
     */
    public void setTransformation(boolean enableTransformation) {
        if (enableTransformation) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
        this.transformEnabled = enableTransformation;
        composeResult();
    }

    private void composeResult() {
        if (maskBitmap == null) return;
        // Output takes the mask's size; the picture is drawn at the origin without scaling, so
        // anything beyond the mask's bounds is cut off.
        Bitmap output = Bitmap.createBitmap(
                maskBitmap.getWidth(),
                maskBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already drawn picture only where the mask has alpha, scaling its alpha
        // by the mask's, so transparent mask areas become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(baseBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);

        paint.setXfermode(null);

        if (hasOverlay) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }

        if (transformEnabled && frameCorners != null) {
            Paint paintLine = new Paint();
            paintLine.setColor(Color.RED);
            paintLine.setStyle(Paint.Style.STROKE);
            paintLine.setStrokeWidth(3);
            paintLine.setPathEffect(new DashPathEffect(new float[]{5, 10, 15, 20}, 0));
            // Lines run top-left, top-right, bottom-right, bottom-left and back, tracing the
            // transformed picture's outline.
            canvas.drawLine(frameCorners[0], frameCorners[1], frameCorners[2], frameCorners[3], paintLine);
            canvas.drawLine(frameCorners[2], frameCorners[3], frameCorners[6], frameCorners[7], paintLine);
            canvas.drawLine(frameCorners[6], frameCorners[7], frameCorners[4], frameCorners[5], paintLine);
            canvas.drawLine(frameCorners[4], frameCorners[5], frameCorners[0], frameCorners[1], paintLine);
        }

        setImageBitmap(output);
        setScaleType(ScaleType.FIT_XY);
        this.resultBitmap = output;
    }

    public Bitmap getBitmap() {
        return this.resultBitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                pointerCoords = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = calculateSpacing(event);
                // Fingers 10 pixels apart or closer leave the mode unchanged, so no zoom or
                // rotation follows.
                if (startSpacing > 10f) {
                    savedMatrix.set(matrix);
                    computeMidPoint(midPoint, event);
                    touchMode = ZOOM;
                }
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);

                previousRotation = calculateRotation(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                pointerCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {

                    // Translation is rebuilt from the matrix saved at finger down, so the offset
                    // is the total movement since then and does not pile up per event.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == ZOOM) {
                    /*** Scale ***/
                    float newSpacing = calculateSpacing(event);
                    if (newSpacing > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is relative to the starting spread: fingers 100 px apart moving to
                        // 150 px give 1.5 about their starting midpoint.
                        float scale = (newSpacing / startSpacing);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    /** Rotate **/
                    if ((pointerCoords != null && event.getPointerCount() == 2) || event.getPointerCount() == 3) {
                        rotation = calculateRotation(event);
                        // Rotation is the angle change since the second finger went down, applied
                        // after the scale reset; the pivot is the matrix translation plus half the
                        // view size times values[0].
                        float r = rotation - previousRotation;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        float xc = (view.getWidth() / 2) * sx;
                        float yc = (view.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }
        // Every event, even one that changes nothing, redraws and recomposes, and the listener
        // consumes all events by returning true.
        applyMatrix();
        composeResult();
        System.gc();
        return true;

    }

    private void applyMatrix() {
        try {
            // The new picture keeps baseBitmap's size; parts moved outside it are cut off here but
            // come back on later redraws, since each starts from originalBitmap.
            Bitmap output = Bitmap.createBitmap(
                    baseBitmap.getWidth(),
                    baseBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(originalBitmap, matrix, null);
            baseBitmap = output;
            updateFrameCorners(output);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float calculateRotation(MotionEvent event) {
        double delta_x = (event.getY(0) - event.getY(1));
        double delta_y = (event.getX(0) - event.getX(1));
        // atan2 of the y difference over the x difference between pointer 0 and pointer 1 gives
        // that line's angle in degrees, from -180 to 180.
        double radians = Math.atan2(delta_x, delta_y);
        return (float) Math.toDegrees(radians);
    }

    private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Scales the picture, keeping its aspect ratio, so it covers the mask with a 10 px margin on
     * one side. Portrait 400x800 onto a 200x300 mask: width 210, height 800*210/400 = 420, above
     * 300, so 210x420. If the computed side falls short, both sides grow and the other is
     * recomputed; integer division truncates.
     */
    public Bitmap scaleToFit(Bitmap baseBitmap, Bitmap mask) {
        if (mask == null) {
            return baseBitmap;
        } else {
            int maskWidth = mask.getWidth();
            int maskHeight = mask.getHeight();
            int width = maskWidth, height = maskHeight;
            if (baseBitmap.getWidth() < baseBitmap.getHeight()) {
                width += 10;
                int wid = (baseBitmap.getHeight() * width) / baseBitmap.getWidth();
                if (wid < height) {
                    height += 10;
                    int wt = (width * height) / wid;
                    width = wt;
                } else {
                    height = wid;
                }
            } else {

                height += 10;
                int wid = (baseBitmap.getWidth() * height) / baseBitmap.getHeight();
                if (wid < width) {
                    width += 10;
                    height = (height * width) / wid;
                } else {
                    width = wid;
                }
            }

            return Bitmap.createScaledBitmap(baseBitmap, width, height, true);
        }
    }


    public void updateFrameCorners(Bitmap resBitmap) {
        frameCorners = new float[9];
        float[] v = new float[9];
        matrix.getValues(v);
        // Each corner (x, y) maps to (v0*x + v1*y + v2, v3*x + v4*y + v5); perspective terms v6 to
        // v8 are ignored, and only entries 0 to 7 are filled.
        frameCorners[0] = v[0] * 0 + v[1] * 0 + v[2];
        frameCorners[1] = v[3] * 0 + v[4] * 0 + v[5];
        frameCorners[2] = v[0] * resBitmap.getWidth() + v[1] * 0 + v[2];
        frameCorners[3] = v[3] * resBitmap.getWidth() + v[4] * 0 + v[5];
        frameCorners[4] = v[0] * 0 + v[1] * resBitmap.getHeight() + v[2];
        frameCorners[5] = v[3] * 0 + v[4] * resBitmap.getHeight() + v[5];
        frameCorners[6] = v[0] * resBitmap.getWidth() + v[1] * resBitmap.getHeight() + v[2];
        frameCorners[7] = v[3] * resBitmap.getWidth() + v[4] * resBitmap.getHeight() + v[5];
    }
}
