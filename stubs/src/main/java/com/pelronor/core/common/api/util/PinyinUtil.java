// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.PinyinUtil: the first
// letters of the pinyin of Chinese text (pinyin4j); other characters are kept.
package com.pelronor.core.common.api.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtil {

    public static String converterToFirstSpell(String text, boolean upperCase) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = c > 128 ? PinyinHelper.toHanyuPinyinStringArray(c) : null;
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        }
        return upperCase ? sb.toString().toUpperCase() : sb.toString().toLowerCase();
    }
}
