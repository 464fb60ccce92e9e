/*
 * Centre-truncates text that overflows the view: the first laid-out line is kept and the rest is
 * cut before its last six characters with "...". fullText is what onSizeChanged restores, and
 * selfSetting marks the view's own setText calls so onTextChanged does not overwrite fullText with
 * shortened text.
 */
package com.mivaro.netdisk.utils.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomEllipsizeTextView extends TextView {

    private Paint paint = new Paint();

    // Text as last set from outside, before any shortening.
    private String fullText;

    private boolean selfSetting;

    public CustomEllipsizeTextView(final Context context) {
        this(context, null);
    }

    public CustomEllipsizeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEllipsizeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 将字符串中间省去的多余部分用三个点(...)来代替居中截断
     */
    private void ellipsizeText(String text, int width) {
        if (width <= 0) {
            return;
        }

        if (text == null || text.length() == 0) {
            return;
        }
        // 计算可用于显示文字的宽度
        int tvWidth = width - getPaddingLeft() - getPaddingRight();
        paint.set(getPaint()); // 获得TextView的画笔的复制
        // 获取待测文本的占用宽度
        float stringPxWidth = paint.measureText(text);

        if (text.length() > 6 && stringPxWidth > tvWidth) {
            int breakPoint = getLayout().getLineEnd(0);
            String firstLine = text.substring(0, breakPoint);
            String secondLine = text.substring(breakPoint);

            String head;
            String tail;
            // Example: a 14-character second line abcdefghijklmn becomes abcdefgh...ijklmn, then
            // the loop trims head to abcdefg...ijklmn and onward until it fits or one head
            // character is left.
            if (secondLine.length() > 6 && paint.measureText(secondLine) > tvWidth) {
                head = secondLine.subSequence(0, secondLine.length() - 6).toString();
                tail = "..." + secondLine.substring(secondLine.length() - 6);
                secondLine = head + tail;
            } else {
                return;
            }

            // 缩短省略号之前的部分，直到第二行能够放下
            stringPxWidth = paint.measureText(secondLine);

            while (head.length() > 1 && stringPxWidth > tvWidth) {
                head = head.substring(0, head.length() - 1);
                secondLine = head + tail;
                stringPxWidth = paint.measureText(secondLine);
            }

            String result = firstLine + secondLine;
            // setText re-enters onTextChanged and this method on the result; the equality check
            // stops that recursion once nothing changes.
            if (!result.equals(text)) {
                selfSetting = true;
                setText(result);
                selfSetting = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w == oldw) {
            return;
        }
        // On a width change the original text is restored first; that setText reruns shortening at
        // the new width, so shortening always starts from the full text.
        if (fullText != null && !fullText.equals(this.getText().toString())) {
            setText(fullText);
            return;
        }
        ellipsizeText(this.getText().toString(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        if (!selfSetting) {
            fullText = text.toString();
        }
        // getWidth() is 0 before the first layout, so shortening is skipped then and left to
        // onSizeChanged.
        ellipsizeText(text.toString(), this.getWidth());
    }
}
