/*
 * A bean holding one item's sort letter, which a comparator reads to order a list alphabetically.
 */
package com.syvano.delivery.ctoc.ui.widget;

/**
 * 按拼音首字母排序的条目，见 PinyinComparator
 */
public class SortModel {

    private String sortLetters; // 拼音首字母，"@"排最前，"#"排最后

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
