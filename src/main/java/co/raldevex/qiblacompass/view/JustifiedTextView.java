/*
 * Breaks the text into rows of words that fit the inner width and paints each row with its words
 * spread to both edges. Setters that change the text, size, typeface or spacing go through
 * refresh, which marks the rows stale and asks for a new measure and draw. Colour and alignment
 * changes only redraw, because rows do not move. onMeasure breaks rows for the offered width and
 * takes the height from the row count, and onDraw rebreaks only when the drawn inner width differs
 * from linesWidth, so the lines list is the state the two share.
 */
package co.raldevex.qiblacompass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Draws its text word-wrapped and justified across its width; the last line of each paragraph keeps the alignment
// (Paint.Align.RIGHT lays the words out from the right, for Arabic and Persian).
public class JustifiedTextView extends View {

    /**
     * One row of words; isParagraphEnd keeps the last row of a paragraph at single-space gaps
     * instead of stretching it.
     */
    private static class Line {
        private final List<String> words = new ArrayList<>();
        private boolean isParagraphEnd;
    }

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<Line> lines = new ArrayList<>();
    private String text = "";
    private Paint.Align selfAlignment = Paint.Align.LEFT;
    private int lineSpacing;
    /**
     * Inner width the current rows were broken for; -1 means they must be rebroken before drawing.
     */
    private int linesWidth = -1;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff000000);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    //region Properties
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        refresh();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        refresh();
    }

    public void setSelfAlignment(Paint.Align align) {
        this.selfAlignment = align;
        invalidate();
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        refresh();
    }
    //endregion

    //region Layout and drawing
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(width - getPaddingLeft() - getPaddingRight());
        // Each paragraph, even an empty one, yields one row, so empty text still measures one row
        // high; e.g. 3 rows with 19 px font spacing and lineSpacing 2 give 63 px plus padding.
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(lines.size() * getLineHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width != linesWidth) {
            breakLines(width);
        }
        boolean fromRight = selfAlignment == Paint.Align.RIGHT;
        float spaceWidth = paint.measureText(" ");
        // ascent is negative, so the first baseline sits one ascent below the top padding.
        float y = getPaddingTop() - paint.ascent();
        for (Line line : lines) {
            float wordsWidth = 0;
            for (String word : line.words) {
                wordsWidth += paint.measureText(word);
            }
            float gap = spaceWidth;
            if (!line.isParagraphEnd && line.words.size() > 1) {
                // Leftover width is shared between the word gaps: width 300 with 240 px of words
                // over 4 words gives 3 gaps of 20 px.
                gap = (width - wordsWidth) / (line.words.size() - 1);
            }
            // Right-aligned rows start at the right padding edge and step left, so the first word
            // is drawn rightmost.
            float x = fromRight ? getWidth() - getPaddingRight() : getPaddingLeft();
            for (String word : line.words) {
                float wordWidth = paint.measureText(word);
                if (fromRight) {
                    x -= wordWidth;
                    canvas.drawText(word, x, y, paint);
                    x -= gap;
                } else {
                    canvas.drawText(word, x, y, paint);
                    x += wordWidth + gap;
                }
            }
            y += getLineHeight();
        }
    }

    private float getLineHeight() {
        return paint.getFontSpacing() + lineSpacing;
    }

    private void breakLines(int width) {
        lines.clear();
        float spaceWidth = paint.measureText(" ");
        // The -1 limit keeps trailing empty strings, so trailing blank lines still take a row
        // each.
        for (String paragraph : text.split("\n", -1)) {
            Line line = new Line();
            float lineWidth = 0;
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                float wordWidth = paint.measureText(word);
                // A word moves to a new row only when the current row already holds one, so a word
                // wider than the width sits alone on its row instead of leaving an empty row
                // before it.
                if (!line.words.isEmpty() && lineWidth + spaceWidth + wordWidth > width) {
                    lines.add(line);
                    line = new Line();
                    lineWidth = 0;
                }
                lineWidth += (line.words.isEmpty() ? 0 : spaceWidth) + wordWidth;
                line.words.add(word);
            }
            line.isParagraphEnd = true;
            lines.add(line);
        }
        linesWidth = width;
    }

    private void refresh() {
        // Reset so onDraw rebreaks even at an unchanged width, since the words or their metrics
        // changed.
        linesWidth = -1;
        requestLayout();
        invalidate();
    }
    //endregion
}
