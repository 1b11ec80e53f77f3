/*
 * Paginates a whole plain-text book held in memory. openBook decodes and normalizes the file, and
 * layout() fills the current page's lines from begin and caches the result by setting end. Every
 * query or draw calls layout() first, so it always works on an up-to-date page. nextPage moves
 * begin to end; prePage asks pageStartBefore to rebuild the preceding paragraphs' lines with the
 * same lineEnd rules and count back one page. Any move invalidates the cache by setting end to -1.
 */
package com.syrania.exbook.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 阅读页的文本分页: 把整本 txt 按画笔和页面大小排成一页页. 位置是字符下标,
 * 当前页从 beginPosition 开始, 翻页时从页尾往后排, 或从页首往前倒推一页.
 */
public class BookPageFactory {

    private final int width;
    private final int height;
    private final int margin;
    private final float lineHeight;
    private final float visibleWidth;
    private final int lineCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String text = "";
    private int begin;
    /** 当前页之后的第一个字符; -1 表示当前页还没排 */
    private int end = -1;
    private final List<String> lines = new ArrayList<>();
    private Bitmap background;
    private boolean firstPage;
    private boolean lastPage;

    public BookPageFactory(int width, int height) {
        this.width = width;
        this.height = height;
        // Everything scales with width. For a 720×1280 page: font 40, margin 36, line height 60,
        // text width 648, and (1280 − 72 − 60) / 60 = 19.1 gives 19 lines.
        float fontSize = width / 18f;
        margin = width / 20;
        lineHeight = fontSize * 1.5f;
        visibleWidth = width - margin * 2;
        paint.setTextSize(fontSize);
        paint.setColor(Color.rgb(0x33, 0x26, 0x1a));
        infoPaint.setTextSize(fontSize * 0.6f);
        infoPaint.setColor(Color.rgb(0x66, 0x55, 0x44));
        infoPaint.setTextAlign(Paint.Align.RIGHT);
        // 底部留一行显示进度
        lineCount = Math.max(1, (int) ((height - margin * 2 - lineHeight) / lineHeight));
    }

    /** 读入整本书(UTF-8, 不是则按 GBK), 从头开始 */
    public void openBook(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] bytes = out.toByteArray();
        String content;
        try {
            // A strict decoder reports malformed bytes instead of replacing them, and that failure
            // is what triggers the GBK fallback.
            content = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            content = new String(bytes, "GBK");
        }
        // \r\n is collapsed first; replacing lone \r first would turn each \r\n into two newlines
        // and add blank lines.
        text = content.replace("\r\n", "\n").replace('\r', '\n');
        setBeginPosition(0);
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public int getBookLength() {
        return text.length();
    }

    public int getBeginPosition() {
        return begin;
    }

    public void setBeginPosition(int position) {
        // Clamped to 0..length-1. For an empty book the upper bound is -1, and max brings the
        // position back to 0.
        begin = Math.max(0, Math.min(position, text.length() - 1));
        end = -1;
    }

    /** 上一次 prePage 已在第一页, 没能后退 */
    public boolean isFirstPage() {
        return firstPage;
    }

    /** 上一次 nextPage 已在最后一页, 没能前进 */
    public boolean isLastPage() {
        return lastPage;
    }

    public void nextPage() throws IOException {
        layout();
        // The page is laid out first so end is known; on the last page begin stays where it is and
        // only the flag changes.
        lastPage = end >= text.length();
        if (lastPage) {
            return;
        }
        firstPage = false;
        begin = end;
        end = -1;
        layout();
    }

    public void prePage() throws IOException {
        // At position 0 the page stays where it is and only the flag is set.
        firstPage = begin <= 0;
        if (firstPage) {
            return;
        }
        lastPage = false;
        begin = pageStartBefore(begin);
        end = -1;
        layout();
    }

    /** 当前页的文字 */
    public String getPageText() {
        layout();
        // Line breaks are not kept; the lines are joined with no separator.
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line);
        }
        return sb.toString();
    }

    /** 当前页首在全书的百分比, 如 "25.0%" */
    public String getProgressText() {
        // For example, begin 200 of 3000 characters gives 6.67, shown as "6.7%"; an empty book
        // shows "0.0%".
        float percent = text.length() == 0 ? 0 : begin * 100f / text.length();
        return String.format(Locale.US, "%.1f%%", percent);
    }

    public void drawPage(Canvas canvas) {
        layout();
        if (background != null) {
            // The background is stretched to fill the whole page rectangle.
            canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        } else {
            canvas.drawColor(Color.rgb(0xf4, 0xec, 0xd8));
        }
        // y is the text baseline, so the first line sits one lineHeight below the top margin.
        float y = margin;
        for (String line : lines) {
            y += lineHeight;
            canvas.drawText(line, margin, y, paint);
        }
        // infoPaint is right-aligned, so the progress text ends at the right margin, half a margin
        // above the bottom edge.
        canvas.drawText(getProgressText(), width - margin, height - margin / 2f, infoPaint);
    }

    /** 从 begin 往后排满一页 */
    private void layout() {
        // end ≥ 0 means the lines already match begin.
        if (end >= 0) {
            return;
        }
        lines.clear();
        int i = begin;
        while (i < text.length() && lines.size() < lineCount) {
            int e = lineEnd(i, text.length());
            // Newlines still count in the positions but are stripped from the displayed line.
            lines.add(text.substring(i, e).replace("\n", ""));
            i = e;
        }
        // end can equal the book length, which nextPage reads as being on the last page.
        end = i;
    }

    /** 从 i 开始的一行之后的位置(行尾的换行算在本行), 不超过 limit 所在段 */
    private int lineEnd(int i, int limit) {
        int nl = text.indexOf('\n', i);
        int paragraphEnd = nl < 0 || nl >= limit ? limit : nl;
        // When i sits on a newline, the line is empty and consumes just that character, so blank
        // lines in the text show as blank lines.
        if (paragraphEnd == i) {
            return i + 1;
        }
        // breakText returns how many characters fit in visibleWidth. At least one character is
        // taken, so a single glyph wider than the line still advances and the loop ends.
        int n = paint.breakText(text, i, paragraphEnd, true, visibleWidth, null);
        int e = i + Math.max(1, Math.min(n, paragraphEnd - i));
        // A line that reaches its paragraph end also swallows the newline, so the next line starts
        // the next paragraph without an extra blank line.
        if (e == paragraphEnd && e < text.length() && text.charAt(e) == '\n') {
            e++;
        }
        return e;
    }

    /** pos 之前正好一页的起点: 按段往前, 每段从段首排行, 从后往前数满 lineCount 行 */
    private int pageStartBefore(int pos) {
        int start = pos;
        int count = 0;
        int p = pos;
        while (p > 0 && count < lineCount) {
            // Searching from p-2 skips the newline at p-1 that ends the previous page, finding the
            // start of the paragraph that holds p-1; for "ab\ncd" and p = 3 it gives 0. A negative
            // search start returns -1, which also gives 0.
            int paragraphStart = text.lastIndexOf('\n', p - 2) + 1;
            List<Integer> starts = new ArrayList<>();
            // Lines are rebuilt from the paragraph start with limit p, so the breaks match forward
            // layout and stop at p.
            for (int i = paragraphStart; i < p; i = lineEnd(i, p)) {
                starts.add(i);
            }
            // Lines are taken from the paragraph's end backwards. If the text runs out before
            // lineCount lines, the start of the earliest line found is returned.
            for (int k = starts.size() - 1; k >= 0 && count < lineCount; k--) {
                start = starts.get(k);
                count++;
            }
            p = paragraphStart;
        }
        return start;
    }
}
