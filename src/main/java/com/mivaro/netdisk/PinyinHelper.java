/*
 * Turns the first character of a name into a sort key using the pinyin4j library, with tone marks
 * left out.
 */
package com.mivaro.netdisk;

class PinyinHelper {
    private String[] pinyin = null;
    private net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = null;
    private final SuningNetDiskFragment fragment;

    public PinyinHelper(SuningNetDiskFragment fragment) {
        this.fragment = fragment;
        format = null;
        format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        pinyin = null;
    }

    /**
     * Returns the first reading pinyin4j gives for the character, or null when it has none, as for
     * Latin letters and digits.
     */
    public String toPinyin(char character) {
        try {
            pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(character, format);
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyin == null ? null : pinyin[0];
    }

    /**
     * Returns the whole syllable of the first character, not just its letter; for example 文 gives
     * wen, and a character without a reading is kept as it is. An empty string throws at
     * charAt(0).
     */
    public String getPinyinInitial(String chinese) {
        StringBuilder pinyinInitial = new StringBuilder();
        char temp = chinese.charAt(0);
        String pinyin = toPinyin(temp);
        if (pinyin == null) {
            pinyinInitial.append(chinese.charAt(0));
        } else {
            pinyinInitial.append(pinyin);
        }
        return pinyinInitial.toString();
    }
}
