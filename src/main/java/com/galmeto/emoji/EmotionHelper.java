/*
 * The code-to-emoji table is filled once, on first use, in insertion order; parseEmojiText then
 * rewrites the given builder in place, one code at a time.
 */
package com.galmeto.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/** The chat's emotions: each code, such as [微笑], and the emoji shown for it. */
public class EmotionHelper {
    private static final EmotionHelper INSTANCE = new EmotionHelper();
    private final Map<String, String> emotions = new LinkedHashMap<>();

    public static EmotionHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        // A filled table means init already ran, so repeated calls add nothing.
        if (!emotions.isEmpty()) {
            return;
        }
        emotions.put("[微笑]", "\uD83D\uDE42");
        emotions.put("[大笑]", "\uD83D\uDE04");
        emotions.put("[爱心]", "\u2764");
        emotions.put("[哭]", "\uD83D\uDE22");
    }

    /** Replaces each emotion code in the text by its emoji; answers the same builder. */
    public static SpannableStringBuilder parseEmojiText(Context context, SpannableStringBuilder text) {
        INSTANCE.init();
        for (Map.Entry<String, String> e : INSTANCE.emotions.entrySet()) {
            // The next search starts just past the inserted emoji, so that emoji is never scanned
            // again: in "[哭][哭]" the second code, now right after the first emoji, is still found.
            for (int i = text.toString().indexOf(e.getKey()); i >= 0; i = text.toString().indexOf(e.getKey(), i + e.getValue().length())) {
                text.replace(i, i + e.getKey().length(), e.getValue());
            }
        }
        return text;
    }

    public static CharSequence replaceEmotion(Context context, SpannableStringBuilder text) {
        return parseEmojiText(context, text);
    }
}
