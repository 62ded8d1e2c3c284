/*
 * Renders an editable text item into its own bitmap and draws that bitmap through an affine
 * matrix, with an outline and four corner handles. Changes to the text, typeface, size, line
 * spacing or shader call rebuildTextBitmap. That method measures the text, wraps it to at most
 * 14/16 of the view width and allocates a blank bitmap sized for the line count. setBitmap keeps
 * the blank as sourceBitmap and works on a mutable copy. Each draw copies the blank again and
 * paints the wrapped lines onto the copy before drawing it. As a TextWatcher, the item mirrors an
 * edit field's text and selects itself.
 */
package com.dallavan.musicvideomaker.edit.photo.make.custom.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.videochallenge.videophotogrid.piccollage.R;

public class TextBubbleItem extends CollageItem implements TextWatcher {
    public static final int DEFAULT_PADDING = 14;
    public static final int DEFAULT_TEXT_SIZE = 30;
    public static final int DEFAULT_WIDTH = 44;
    private static final String TAG = "ItemBubbleTextView";
    private static final String HINT_TEXT = "Enter text";
    private final float baseSize = 20.0f;
    private final int defaultColor = -1;
    private final long delayMillis = 200L;
    boolean initialized = false;
    private String[] lines;
    /**
     * Left inset of 5 dp, also used as topPadding.
     */
    private float leftPadding;
    /**
     * Height of one line from font top to bottom, refreshed by rebuildTextBitmap.
     */
    private float textHeight;
    private float topPadding;
    private String text = "";
    private float textSize = 16.0f;
    private float baseTextSize = 20.0f;
    private boolean editing = false;
    private int textBackgroundColor = -1;
    private TextPaint textPaint;
    private String pendingText;
    /**
     * Extra pixels between lines, counted both in the bitmap height and in the draw baseline step.
     */
    private int lineSpacing = 0;
    private Canvas textCanvas;
    /**
     * Blank bitmap of the current size; each draw starts from a fresh copy of it, so earlier text
     * does not remain.
     */
    private Bitmap sourceBitmap;
    /**
     * Distance the outline and the delete and resize handles are pushed outward from the corners;
     * 0 keeps them on the corners.
     */
    private float handleOffset = 0f;
    private Shader shader;

    /**
     * initView runs first because it creates textPaint; setTypeface then builds the bitmap again
     * with the new font.
     */
    public TextBubbleItem(Typeface typeface, CollageView collageView) {
        super(collageView);
        initView();
        setTypeface(typeface);
    }

    /**
     * Runs before rebuildTextBitmap in initView because the bitmap width includes deleteWidth.
     */
    private void loadIcons() {
        if (this.editBitmap == null) {
            this.editBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_edit);
        }
        if (this.deleteBitmap == null) {
            this.deleteBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_delete);
        }

        if (this.flipBitmap == null) {
            this.flipBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_flip);
        }
        if (this.resizeBitmap == null) {
            this.resizeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_resize);
        }

        this.deleteWidth = (int) (this.deleteBitmap.getWidth() * 1.0f);
        this.deleteHeight = (int) (this.deleteBitmap.getHeight() * 1.0f);

        this.resizeWidth = (int) (this.resizeBitmap.getWidth() * 1.0f);

        this.resizeHeight = (int) (this.resizeBitmap.getHeight() * 1.0f);
        this.flipWidth = (int) (this.flipBitmap.getWidth() * 1.0f);
        this.flipHeight = (int) (this.flipBitmap.getHeight() * 1.0f);

        this.editWidth = (int) (this.editBitmap.getWidth() * 1.0f);
        this.editHeight = (int) (this.editBitmap.getHeight() * 1.0f);
    }

    /**
     * Splits str into pieces of about width f by widening a character window until it measures
     * more than f; the piece is cut there and a new window starts. Slots that are never filled
     * stay null, and draw skips them.
     */
    private String[] wrapText(String str, Paint paint, float f) {
        int length = str.length();
        int start = 0;
        int end = 1;
        // For strings over 10 characters that must be wrapped, the width of two spaces is taken off
        // the limit. This leaves room for the spaces that draw adds around each line.
        if (length > 10 && paint.measureText(str) > f) {
            float measureText = paint.measureText("  ");
            if (f > measureText) {
                f -= measureText;
            }
        }
        // Text that fits, including the empty string, comes back as a single line.
        if (paint.measureText(str) <= f) {
            return new String[]{str};
        }
        // Slot count is total width over f, rounded up: a text measuring 250 with f = 100 gets 3
        // slots.
        int ceil = (int) Math.ceil((paint.measureText(str) / f));
        String[] strArr = new String[ceil];
        int lineCount = 0;
        while (start < length && lineCount < ceil) {
            if (paint.measureText(str, start, end) > f) {
                strArr[lineCount] = (String) str.subSequence(start, end);
                lineCount++;
                start = end;
            }
            if (lineCount >= ceil) {
                break;
            } else if (end == length) {
                strArr[lineCount] = (String) str.subSequence(start, end);
                break;
            } else {
                end++;
            }
        }
        return strArr;
    }

    /**
     * Padding is set before rebuildTextBitmap because the height uses topPadding. initialized is
     * set last, so the first setBitmap still applies the initial placement shift.
     */
    private void initView() {
        this.type = ItemType.TEXT;
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        this.deleteRect = new Rect();

        this.resizeRect = new Rect();

        this.flipRect = new Rect();
        this.editRect = new Rect();
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.parseColor("#ffffff"));
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.textSize = 30.0f;
        this.textPaint = new TextPaint();
        // 30 sp is converted to pixels with the device's display metrics.
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, this.displayMetrics));
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        // LEFT replaces the CENTER set above, so the x passed to drawText is the left edge of each
        // line.
        this.textPaint.setTextAlign(Paint.Align.LEFT);


        // rebuildTextBitmap reads the view width, which is 0 before layout, so the item can get a
        // zero-width bitmap at that point.
        loadIcons();
        // 5 dp in pixels; at density 2.0 this is 10 px.
        this.leftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, this.displayMetrics);
        this.topPadding = this.leftPadding;
        rebuildTextBitmap();
        this.initialized = true;
    }

    /**
     * Same limits as for stickers, but taken from the bitmap width only: shrink to one eighth of
     * the view width, grow to the full width. View 800 with bitmap 400 gives 0.25 and 2.0.
     */
    private void updateScale() {
        float width = (float) (this.collageView.getWidth() / 8);
        if (((float) this.bitmap.getWidth()) < width) {
            this.minScale = 1.0f;
        } else {
            this.minScale = ((width * 1.0f) / ((float) this.bitmap.getWidth()));
        }
        if (((float) this.bitmap.getWidth()) > ((float) this.collageView.getWidth())) {
            this.maxScale = 1.0f;
        } else {
            this.maxScale = ((((float) this.collageView.getWidth()) * 1.0f) / ((float) this.bitmap.getWidth()));
        }
    }

    /**
     * Width is the text width capped at 14/16 of the view, plus the left padding and one
     * delete-icon width. Height is lines × textHeight, plus (lines − 1) × (lineSpacing + leading),
     * plus top and bottom padding. Example: text measuring 1000 on an 800-pixel view is capped at
     * 700 and wraps into 2 lines, giving 2 × textHeight + (lineSpacing + leading) + 2 ×
     * topPadding.
     */
    private void rebuildTextBitmap() {
        String text;
        // The previous drawing bitmap is freed before a new one is built.
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        this.textHeight = Math.abs(fontMetrics.top - fontMetrics.bottom);
        // Empty or null text is measured as the hint, so an empty item keeps a visible size.
        if (TextUtils.isEmpty(getText())) {
            text = HINT_TEXT;
        } else {
            text = getText();
        }
        float measureText = this.textPaint.measureText(text);
        // Text narrower than the cap is sized with a leading space, leaving room for the spaces
        // draw adds around each line.
        float measureText2 = this.textPaint.measureText(" " + text);
        float width = ((float) this.collageView.getWidth()) * 14.0f / 16.0f;
        if (measureText < width) {
            measureText = measureText2;
        }
        float min = Math.min(measureText, width);
        int length = wrapText(text, this.textPaint, min).length;
        setBitmap(Bitmap.createBitmap((int) (min + this.leftPadding + ((float) this.deleteWidth)), (int) (((float) length) * this.textHeight + (((float) (length - 1)) * (this.lineSpacing + Math.abs(this.textPaint.getFontMetrics().leading))) + (this.topPadding * 2.0f)), Bitmap.Config.ARGB_8888));
    }

    /**
     * Keeps the passed bitmap as the blank template and draws into a mutable ARGB_8888 copy, so
     * the template stays empty. The placement shift (5, viewWidth/3 − height) is applied only
     * while initialized is false, that is, during the build inside initView.
     */
    public void setBitmap(Bitmap bitmap2) {
        this.sourceBitmap = bitmap2;
        this.bitmap = bitmap2.copy(Bitmap.Config.ARGB_8888, true);
        this.textCanvas = new Canvas(this.bitmap);
        updateRadius();
        updateScale();
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        this.itemWidth = width;
        if (!this.initialized) {
            this.imageMatrix.postTranslate(5.0f, (float) ((this.collageView.getWidth() / 3) - height));
        }
        this.collageView.invalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        rebuildTextBitmap();
    }

    /**
     * The matrix is reset, and because initialized is already true, no placement shift is added.
     */
    public void setBitmapResource(int i) {
        this.imageMatrix.reset();
        setBitmap(BitmapFactory.decodeResource(this.context.getResources(), i));
    }

    public void setLineSpacing(int i) {
        this.lineSpacing = i;
        rebuildTextBitmap();
    }

    /**
     * The shader colours the glyphs through textPaint; a rebuild follows, as with the other text
     * setters.
     */
    public void setShader(Shader shader2) {
        this.shader = shader2;
        this.textPaint.setShader(shader2);
        rebuildTextBitmap();
    }

    /**
     * Every text change rebuilds the bitmap so its size follows the new line count.
     */
    public void setText(String lText) {
        this.text = lText;
        rebuildTextBitmap();
    }

    /**
     * i is in sp and converted to pixels here; draw converts textSize again on each frame.
     */
    public void setTextSize(int i) {
        this.textSize = (float) i;
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, this.displayMetrics));
        rebuildTextBitmap();
    }

    /**
     * Centers horizontally and puts the bitmap midpoint at a quarter of i vertically, replacing
     * any rotation or scale. Nothing happens until both container sizes are positive.
     */
    public void centerInView(int i) {
        if (this.containerWidth > 0) {
            if (this.containerHeight > 0) {
                float[] fArr = new float[9];
                this.imageMatrix.getValues(fArr);
                this.imageMatrix.setTranslate((((float) this.collageView.getWidth()) / 2.0f) - (((float) this.bitmap.getWidth()) / 2.0f), (((float) i) / 4.0f) - (((float) this.bitmap.getHeight()) / 2.0f));
                this.collageView.invalidate();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing while hidden or before the first bitmap exists.
        if (this.bitmap != null && !this.hidden) {
            float[] fArr = new float[9];
            this.imageMatrix.getValues(fArr);
            // corners of the bitmap mapped through the item matrix
            float topLeftX = fArr[2] + ((fArr[0] * 0.0f) + (fArr[1] * 0.0f));
            float topLeftY = (fArr[3] * 0.0f) + (fArr[4] * 0.0f) + fArr[5];
            float topRightX = (fArr[0] * ((float) this.bitmap.getWidth())) + (fArr[1] * 0.0f) + fArr[2];
            float topRightY = (fArr[3] * ((float) this.bitmap.getWidth())) + (fArr[4] * 0.0f) + fArr[5];
            float bottomLeftX = (fArr[0] * 0.0f) + (fArr[1] * ((float) this.bitmap.getHeight())) + fArr[2];
            float bottomLeftY = (fArr[3] * 0.0f) + (fArr[4] * ((float) this.bitmap.getHeight())) + fArr[5];
            float bottomRightX = (fArr[0] * ((float) this.bitmap.getWidth())) + (fArr[1] * ((float) this.bitmap.getHeight())) + fArr[2];
            float bottomRightY = (fArr[3] * ((float) this.bitmap.getWidth())) + (fArr[4] * ((float) this.bitmap.getHeight())) + fArr[5];
            canvas.save();
            // Each frame starts from a fresh copy of the blank template, so text from the previous
            // frame does not remain.
            this.bitmap = this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.textCanvas.setBitmap(this.bitmap);
            // Sets anti-aliasing (1) and bitmap filtering (2) on both canvases.
            this.textCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, this.displayMetrics));
            // The wrap width subtracts the same padding and delete-icon width that
            // rebuildTextBitmap added, so lines split the same way as when the bitmap was sized.
            String[] splitLines = wrapText(TextUtils.isEmpty(this.text) ? HINT_TEXT : this.text, this.textPaint, ((float) this.bitmap.getWidth()) - this.leftPadding - ((float) this.deleteWidth));
            // The first baseline sits one font ascent (|top|) below the top padding, so the
            // tallest glyphs start at the padding.
            float baseline = Math.abs(this.textPaint.getFontMetrics().top) + this.topPadding;
            for (String line : splitLines) {
                // Null or empty slots from wrapText are skipped and do not advance the baseline.
                if (!TextUtils.isEmpty(line)) {
                    // Each line gets a space on both sides; wrapText's two-space allowance covers
                    // this.
                    this.textCanvas.drawText(" " + line + " ", this.leftPadding, baseline, this.textPaint);
                    baseline += this.textHeight + this.textPaint.getFontMetrics().leading + ((float) this.lineSpacing);
                }
            }
            canvas.drawBitmap(this.bitmap, this.imageMatrix, null);
            // handleOffset moves delete up and right and resize down and right, while flip and
            // edit stay on their corners.
            float offset = this.handleOffset;
            this.deleteRect.left = (int) (topRightX + offset - ((float) (this.deleteWidth / 2)));
            this.deleteRect.right = (int) (topRightX + offset + ((float) (this.deleteWidth / 2)));
            this.deleteRect.top = (int) (topRightY - offset - ((float) (this.deleteHeight / 2)));
            this.deleteRect.bottom = (int) (topRightY - offset + ((float) (this.deleteHeight / 2)));
            this.resizeRect.left = (int) (bottomRightX + offset - ((float) (this.resizeWidth / 2)));
            this.resizeRect.right = (int) (bottomRightX + offset + ((float) (this.resizeWidth / 2)));
            this.resizeRect.top = (int) (bottomRightY + offset - ((float) (this.resizeHeight / 2)));
            this.resizeRect.bottom = (int) (bottomRightY + offset + ((float) (this.resizeHeight / 2)));
            // Each of the flip and edit rectangles takes its own icon's size.
            this.flipRect.left = (int) (bottomLeftX - ((float) (this.flipWidth >> 1)));
            this.flipRect.right = (int) (((float) (this.flipWidth >> 1)) + bottomLeftX);
            this.flipRect.top = (int) (bottomLeftY - ((float) (this.flipHeight >> 1)));
            this.flipRect.bottom = (int) (((float) (this.flipHeight >> 1)) + bottomLeftY);
            this.editRect.left = (int) (topLeftX - ((float) (this.editWidth >> 1)));
            this.editRect.right = (int) (((float) (this.editWidth >> 1)) + topLeftX);
            this.editRect.top = (int) (topLeftY - ((float) (this.editHeight >> 1)));
            this.editRect.bottom = (int) (((float) (this.editHeight >> 1)) + topLeftY);
            if (this.selected) {
                // The outline is widened by handleOffset on every side.
                canvas.drawLine(topLeftX - offset, topLeftY - offset, topRightX + offset, topRightY - offset, this.borderPaint);
                canvas.drawLine(topRightX + this.handleOffset, topRightY - this.handleOffset, bottomRightX + this.handleOffset, bottomRightY + this.handleOffset, this.borderPaint);
                canvas.drawLine(bottomLeftX - this.handleOffset, bottomLeftY + this.handleOffset, bottomRightX + this.handleOffset, bottomRightY + this.handleOffset, this.borderPaint);
                canvas.drawLine(bottomLeftX - this.handleOffset, bottomLeftY + this.handleOffset, topLeftX - this.handleOffset, topLeftY - this.handleOffset, this.borderPaint);
                canvas.drawBitmap(this.deleteBitmap, null, this.deleteRect, null);
                canvas.drawBitmap(this.resizeBitmap, null, this.resizeRect, null);
                canvas.drawBitmap(this.flipBitmap, null, this.flipRect, null);
                canvas.drawBitmap(this.editBitmap, null, this.editRect, null);
            }
            canvas.restore();
        }
    }

    /**
     * Returns {translateX, scaleY × height + translateY}, which is the mapped bottom-left corner
     * when the matrix has no rotation or skew.
     */
    @Override
    public float[] getAnchorPoint() {
        float[] fArr = new float[9];
        this.imageMatrix.getValues(fArr);
        return new float[]{(fArr[0] * 0.0f) + (fArr[1] * 0.0f) + fArr[2], (fArr[3] * 0.0f) + (fArr[4] * ((float) this.bitmap.getHeight())) + fArr[5]};
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        setSelected(true);
        setText(charSequence.toString());
    }

    /**
     * Uses textPaint's default typeface; setTypeface can change it later.
     */
    public TextBubbleItem(CollageView collageView) {
        super(collageView);
        initView();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5.
     */
    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private String[] splitLines(String str) {
        return str.split("\n");
    }

    private void updateRadius() {
        // Half the bitmap diagonal, used like the sticker's radius for scale measurement.
        this.radius = Math.hypot((double) this.bitmap.getWidth(), (double) this.bitmap.getHeight()) / 2.0d;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.collageView.invalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public float getLineSpacing() {
        return (float) this.lineSpacing;
    }

    public String getText() {
        return this.text;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public void setTextBackgroundColor(int i) {
        this.textBackgroundColor = i;
    }

    /**
     * Colour does not affect size, so no rebuild is needed; draw re-renders the text on each
     * frame.
     */
    public void setTextColor(int i) {
        this.textPaint.setColor(i);
    }

    @Override
    public void recycle() {
        for (Bitmap bitmap2 : new Bitmap[]{this.bitmap, this.deleteBitmap, this.flipBitmap, this.editBitmap, this.resizeBitmap, this.sourceBitmap}) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
        }
    }
}
