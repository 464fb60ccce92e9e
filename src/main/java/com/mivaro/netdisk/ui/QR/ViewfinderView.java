/*
 * Draws the scanning overlay on top of the camera preview. onDraw asks the camera controller for
 * the framing rectangle and shades everything outside it. Inside it draws either a held result
 * bitmap or the scanning view: the frame, a moving laser line, candidate points and a hint below
 * the frame. In the scanning branch each draw schedules a redraw of the frame area 80 ms later, so
 * the animation keeps itself going. Points come in through addPossibleResultPoint and are shown
 * for two draws.
 */
package com.mivaro.netdisk.ui.QR;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.ui.QR.camera.CameraController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};

    private final int maskColor;
    private final int resultColor;
    private final int laserColor;
    private final int resultPointColor;
    private int scanIndex;
    private Collection<ResultPoint> possibleResults;
    private Collection<ResultPoint> lastResults;
    private Bitmap laserBitmap;
    private final int frameColor;
    private CameraController cameraController;
    private Bitmap resultBitmap;
    private boolean laserOn = true;

    /**
     * fillRect reuses this rectangle, so drawing the corner bars creates no new objects.
     */
    private RectF scratchRect = new RectF();
    /**
     * -1000 marks that the laser has not been placed yet; the first scanning draw moves it to the
     * top of the frame.
     */
    private int laserY = -1000;
    /**
     * One paint is shared by the mask, corners, laser, points and text, so its color and alpha
     * carry over from one drawing step to the next.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        scanIndex = 0;
        possibleResults = new ArrayList<ResultPoint>(5);
        lastResults = null;

        // The drawable is cast to BitmapDrawable; its bitmap is stretched over the laser band on
        // each draw.
        final BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_2d_blue);
        laserBitmap = d.getBitmap();
        frameColor = getResources().getColor(R.color.viewfinder_frame);
    }

    private void fillRect(int left, int top, int right, int bottom, Canvas canvas) {
        scratchRect.left = left;
        scratchRect.top = top;
        scratchRect.right = right;
        scratchRect.bottom = bottom;
        canvas.drawRect(scratchRect, maskPaint);
    }

    private void drawFrame(Rect frame, Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        int lineWidth = getResources().getDimensionPixelSize(R.dimen.three);
        // An odd width is rounded down to even so that half of it is a whole pixel: 3 becomes 2,
        // and the border is inset by 1, keeping the whole stroke inside the frame.
        if (lineWidth % 2 != 0) {
            lineWidth = lineWidth - 1;
        }
        paint.setStrokeWidth(lineWidth);
        canvas.drawRect(new Rect(frame.left + lineWidth / 2, frame.top + lineWidth / 2, frame.right - lineWidth / 2,
                frame.bottom - lineWidth / 2), paint);

        maskPaint.setColor(frameColor);
        // Each corner gets two bars, one horizontal and one vertical, both side pixels thick and
        // length pixels long, forming an L flush with that corner.
        int side = getResources().getDimensionPixelSize(R.dimen.five);
        int length = getResources().getDimensionPixelSize(R.dimen.twenty_seven);
        fillRect(frame.left, frame.top, frame.left + length, frame.top + side, canvas);
        fillRect(frame.left, frame.top, frame.left + side, frame.top + length, canvas);

        fillRect(frame.left, frame.bottom - side, frame.left + length, frame.bottom, canvas);
        fillRect(frame.left, frame.bottom - length, frame.left + side, frame.bottom, canvas);

        fillRect(frame.right - length, frame.top, frame.right, frame.top + side, canvas);
        fillRect(frame.right - side, frame.top, frame.right, frame.top + length, canvas);

        fillRect(frame.right - length, frame.bottom - side, frame.right, frame.bottom, canvas);
        fillRect(frame.right - side, frame.bottom - length, frame.right, frame.bottom, canvas);
    }

    public void clearResultBitmap() {
        // The field is cleared before the bitmap is recycled, so the next draw takes the scanning
        // branch and never touches the recycled pixels.
        Bitmap temp = resultBitmap;
        resultBitmap = null;
        if (temp != null)
            temp.recycle();

        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResults.add(point);
    }

    public void setCameraController(CameraController controller) {
        this.cameraController = controller;
    }

    public void toggleLaser() {
        if (laserOn) {
            laserOn = false;
        } else {
            laserOn = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a controller is set and it reports a framing rectangle.
        if (cameraController == null)
            return;

        Rect frame = cameraController.getFramingRect();
        if (frame == null)
            return;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        maskPaint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four rectangles cover the areas above, left of, right of and below the frame. The right
        // and bottom ones start one pixel past the frame edge, so the frame's last column and row
        // stay unshaded.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            maskPaint.setAlpha(160);
            // Alpha 160 draws the result partly transparent over the preview.
            canvas.drawBitmap(resultBitmap, null, frame, maskPaint);
        } else {
            drawFrame(frame, canvas);
            // 绘制扫描线
            int middle = frame.height() / 2 + frame.top;
            if (laserY == -1000) {
                laserY = frame.top;
            }

            // The line moves down 10 px per draw and jumps back to the top once it reaches the
            // bottom: with top 100 and bottom 400 it goes 110, 120, ..., 400, then 100.
            if (laserY < frame.bottom) {
                laserY += 10;
            } else {
                laserY = frame.top;
            }
            // The band is 20 px tall, centred on laserY, and spans the frame's width.
            RectF laserFrame = new RectF(frame.left, laserY - 10, frame.right, laserY + 10);

            if (laserOn) {
                canvas.drawBitmap(laserBitmap, null, laserFrame, maskPaint);
            }

            Collection<ResultPoint> currentPossible = possibleResults;
            Collection<ResultPoint> currentLast = lastResults;
            // New points are drawn as 6 px circles and become lastResults, while the previous
            // batch is drawn as 3 px half-transparent circles. Each point therefore shows for two
            // draws. With no new points, lastResults is cleared, but the earlier batch still draws
            // this time.
            if (currentPossible.isEmpty()) {
                lastResults = null;
            } else {
                possibleResults = new HashSet<ResultPoint>(5);
                lastResults = currentPossible;
                maskPaint.setAlpha(255);
                maskPaint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are treated as offsets from the frame's top-left corner.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f,
                            maskPaint);
                }
            }
            if (currentLast != null) {
                maskPaint.setAlpha(127);
                maskPaint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f,
                            maskPaint);
                }
            }

            // 画提示性文字
            maskPaint.setColor(getResources().getColor(R.color.white));
            maskPaint.setTextSize(getResources().getDimension(R.dimen.text_size_17));
            maskPaint.setAntiAlias(true);
            maskPaint.setDither(true);

            String str = getResources().getString(R.string.qr_tip);

            Rect strBounds = new Rect();
            maskPaint.getTextBounds(str, 0, str.length(), strBounds);
            int strWidth = strBounds.width();
            int strHeight = strBounds.height();

            Rect mBounds = new Rect(frame.centerX() - strWidth / 2, frame.bottom + 60, frame.centerX() + strWidth / 2,
                    frame.bottom + 60 + strHeight);
            canvas.drawText(str, mBounds.left, mBounds.top, maskPaint);

            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(80, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
        }
    }
}
