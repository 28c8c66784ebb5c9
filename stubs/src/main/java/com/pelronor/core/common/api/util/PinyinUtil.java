// Stand-in for the TA3 framework class com.pelronor.core.common.api.util.PinyinUtil:
// the first letters of the pinyin of a text (Chinese characters through pinyin4j, other characters kept).
package com.pelronor.core.common.api.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /** "男性" -> "nx" ("NX" when upperCase); null -> "". */
    public static String converterToFirstSpell(String chines, boolean upperCase) {
        if (chines == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(upperCase ? HanyuPinyinCaseType.UPPERCASE : HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : chines.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalArgumentException(e);
            }
            sb.append(pinyins == null || pinyins.length == 0 ? c : pinyins[0].charAt(0));
        }
        return sb.toString();
    }
}
