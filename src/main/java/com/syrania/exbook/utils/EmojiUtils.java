/*
 * Turns bracketed codes such as "[hehe]" in text into inline images. A static insertion-ordered
 * map ties each of the 30 codes to a drawable, and EMOJI_LIST is built from it at class load in
 * the same order. setEmojiText scans the text with EMOJI_PATTERN and, for each token found in the
 * map, attaches an ImageSpan holding the drawable scaled to a square bitmap. Bracketed tokens not
 * in the map stay as plain text.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.syrania.exbook.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
    public static final String EMOJI_BBBQ="[bbbq]";
    public static final String EMOJI_BQ="[bq]";
    public static final String EMOJI_DAXIAO="[daxiao]";
    public static final String EMOJI_EE="[ee]";
    public static final String EMOJI_EEE2="[eee2]";
    public static final String EMOJI_EN="[en]";
    public static final String EMOJI_FEIWEN="[feiwen]";
    public static final String EMOJI_HEHE="[hehe]";
    public static final String EMOJI_HEHEH="[heheh]";
    public static final String EMOJI_HEI="[hei]";
    public static final String EMOJI_HEIHEI="[heihei]";
    public static final String EMOJI_JINGYA="[jingya]";
    public static final String EMOJI_KESHUI="[keshui]";
    public static final String EMOJI_KU="[ku]";
    public static final String EMOJI_MAOHAN="[maohan]";
    public static final String EMOJI_MEIYAN="[meiyan]";
    public static final String EMOJI_MMM="[mmm]";
    public static final String EMOJI_NAMEN="[namen]";
    public static final String EMOJI_NANSHOU="[nanshou]";
    public static final String EMOJI_SESE="[sese]";
    public static final String EMOJI_SHENGQI="[shengqi]";
    public static final String EMOJI_SKU="[sku]";
    public static final String EMOJI_TIANS="[tians]";
    public static final String EMOJI_TUSHE="[tushe]";
    public static final String EMOJI_WEIXIAO="[weixiao]";
    public static final String EMOJI_WUZ="[wuz]";
    public static final String EMOJI_WY="[wy]";
    public static final String EMOJI_XIAO2="[xiao2]";
    public static final String EMOJI_XIAOKU="[xiaoku]";
    public static final String EMOJI_XIAONIAO="[xiaoniao]";

    /**
     * LinkedHashMap keeps put order, which EMOJI_LIST inherits; keys are the full codes including
     * brackets, as the regex returns them.
     */
    private static LinkedHashMap<String, Integer> EMOJI_RES_MAP = new LinkedHashMap<>();

    static {
        EMOJI_RES_MAP.put(EMOJI_BBBQ, R.drawable.bbbq);
        EMOJI_RES_MAP.put(EMOJI_BQ, R.drawable.bq);
        EMOJI_RES_MAP.put(EMOJI_DAXIAO, R.drawable.daxiao);
        EMOJI_RES_MAP.put(EMOJI_EE, R.drawable.ee);
        EMOJI_RES_MAP.put(EMOJI_EEE2, R.drawable.eee2);
        EMOJI_RES_MAP.put(EMOJI_EN, R.drawable.en);
        EMOJI_RES_MAP.put(EMOJI_FEIWEN, R.drawable.feiwen);
        EMOJI_RES_MAP.put(EMOJI_HEHE, R.drawable.hehe);
        EMOJI_RES_MAP.put(EMOJI_HEHEH, R.drawable.heheh);
        EMOJI_RES_MAP.put(EMOJI_HEI, R.drawable.hei);
        EMOJI_RES_MAP.put(EMOJI_HEIHEI, R.drawable.heihei);
        EMOJI_RES_MAP.put(EMOJI_JINGYA, R.drawable.jingya);
        EMOJI_RES_MAP.put(EMOJI_KESHUI, R.drawable.keshui);
        EMOJI_RES_MAP.put(EMOJI_KU, R.drawable.ku);
        EMOJI_RES_MAP.put(EMOJI_MAOHAN, R.drawable.maohan);
        EMOJI_RES_MAP.put(EMOJI_MEIYAN, R.drawable.meiyan);
        EMOJI_RES_MAP.put(EMOJI_MMM, R.drawable.mmm);
        EMOJI_RES_MAP.put(EMOJI_NAMEN, R.drawable.namen);
        EMOJI_RES_MAP.put(EMOJI_NANSHOU, R.drawable.nanshou);
        EMOJI_RES_MAP.put(EMOJI_SESE, R.drawable.sese);
        EMOJI_RES_MAP.put(EMOJI_SHENGQI, R.drawable.shengqi);
        EMOJI_RES_MAP.put(EMOJI_SKU, R.drawable.sku);
        EMOJI_RES_MAP.put(EMOJI_TIANS, R.drawable.tians);
        EMOJI_RES_MAP.put(EMOJI_TUSHE, R.drawable.tushe);
        EMOJI_RES_MAP.put(EMOJI_WEIXIAO, R.drawable.weixiao);
        EMOJI_RES_MAP.put(EMOJI_WUZ, R.drawable.wuz);
        EMOJI_RES_MAP.put(EMOJI_WY, R.drawable.wy);
        EMOJI_RES_MAP.put(EMOJI_XIAO2, R.drawable.xiao2);
        EMOJI_RES_MAP.put(EMOJI_XIAOKU, R.drawable.xiaoku);
        EMOJI_RES_MAP.put(EMOJI_XIAONIAO, R.drawable.xiaoniao);
        // Must run after every put, since the list is a snapshot of the map at this point. The
        // field is declared below with no initializer, so this assignment in the static block is
        // the value it keeps.
        EMOJI_LIST = buildEmojiList(EMOJI_RES_MAP);
    }

    public static ArrayList<EmojiEntry> EMOJI_LIST;

    public static class EmojiEntry {
        public int resId;
        public String code;

        public EmojiEntry(int resId, String code) {
            this.resId = resId;
            this.code = code;

        }
    }

    /**
     * The non-greedy \S+? takes the shortest bracketed run without whitespace, so "[hehe][ku]"
     * yields two matches, while "[a b]" does not match at all.
     */
    public static final Pattern EMOJI_PATTERN = Pattern.compile("\\[(\\S+?)\\]");

    public static void setEmojiText(Context context, TextView textView, String text) {
        textView.setText(parseEmoji(context, text), TextView.BufferType.SPANNABLE);
    }

    /**
     * The size is in pixels; unlike the other overload this skips the no-"[" shortcut, and empty
     * or null text becomes "".
     */
    public static void setEmojiText(Context context, TextView textView, String text, int emojiSize) {
        textView.setText(buildEmojiSpans(context, text, emojiSize), TextView.BufferType.SPANNABLE);
    }

    private static CharSequence parseEmoji(Context context, String text) {
        // 20dp converted to pixels, for example 60px at density 3.0.
        int emojiSize = dpToPx(context, 20);

        // Null, empty or bracket-free text is returned unchanged, without building a
        // SpannableString.
        if (TextUtils.isEmpty(text) || !text.contains("[")) {
            return text;
        }
        return buildEmojiSpans(context, text, emojiSize);
    }

    private static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The cast truncates: 20dp at density 1.75 gives 35px, and at 1.33 gives 26 rather than
        // 26.6.
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    private static CharSequence buildEmojiSpans(Context context, String text, int emojiSize) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString span = SpannableString.valueOf(text);
        Matcher matcher = EMOJI_PATTERN.matcher(span);
        Bitmap bitmap = null;
        int start;
        int end;
        while (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
            // group(0) includes the brackets, matching the map's keys.
            String emojiStr = matcher.group(0);
            if (EMOJI_RES_MAP.containsKey(emojiStr)) {
                // Each occurrence decodes and scales its own bitmap, so a code repeated three
                // times is decoded three times.
                bitmap = loadEmojiBitmap(context, emojiSize, EMOJI_RES_MAP.get(emojiStr));
                ImageSpan imageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
                // The span covers the whole token, brackets included, so the code's characters are
                // drawn as the image.
                span.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }


    private static Bitmap loadEmojiBitmap(Context context, int emojiSize, int emojiRes) {
        Bitmap bitmap = null;
        Bitmap res = BitmapFactory.decodeResource(
                context.getResources(),
                emojiRes);
        int width = res.getWidth();
        int height = res.getHeight();

        // 更改为指定的大小
        int newWidth = emojiSize;
        int newHeight = emojiSize;

        // Separate x and y factors stretch the image to an exact square whatever its aspect ratio;
        // for example, a 40x32 drawable at 60px gets factors of 1.5 and 1.875.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(res, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    private static ArrayList<EmojiEntry> buildEmojiList(LinkedHashMap<String, Integer> emojiResMaps) {
        ArrayList<EmojiEntry> entryList = new ArrayList<EmojiEntry>();
        for (Map.Entry<String, Integer> entry : emojiResMaps.entrySet()) {
            // EmojiEntry takes the resource id first and the code second, the reverse of the map's
            // key/value order.
            entryList.add(new EmojiEntry(entry.getValue(), entry.getKey()));
        }
        return entryList;
    }
}
