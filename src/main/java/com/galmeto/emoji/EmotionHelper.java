package com.galmeto.emoji;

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
        if (!emotions.isEmpty()) {
            return;
        }
        emotions.put("[微笑]", "\uD83D\uDE42");
        emotions.put("[大笑]", "\uD83D\uDE04");
        emotions.put("[爱心]", "\u2764");
        emotions.put("[哭]", "\uD83D\uDE22");
    }
}
