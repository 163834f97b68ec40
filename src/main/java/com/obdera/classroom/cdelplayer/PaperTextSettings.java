/*
 * Static accessors for paper display settings kept in BasePreferences' preferences. Each getter
 * returns its default when the key has never been written.
 */
package com.obdera.classroom.cdelplayer;

import com.obdera.frame.config.BasePreferences;

/**
 * 试卷配置类
 */

public class PaperTextSettings extends BasePreferences {

    /**
     * 获取试卷显示字体
     */
    public static int getPaperTextSize() {
        // Defaults to 100. The setter stores whatever value it is given, with no range check.
        return getPreferences().getInt("paper_text_size",
                100);
    }

    /**
     * 设置试卷字体
     */
    public static void setPaperTextSize(int progress) {
        getPreferences().putInt("paper_text_size", progress);
    }

    public static int getPaperTextSizeItem() {
        return getPreferences().getInt("paper_text_size_item", 1);
    }

    public static void setPaperTextSizeItem(int item) {
        getPreferences().putInt("paper_text_size_item", item);
    }

    public static String getBackgroundColor() {
        return getPreferences().getString("background_color", "#ecedee");
    }
}
