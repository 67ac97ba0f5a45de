package com.syvano.delivery.ctoc.ui.widget;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	/**
	 * Equal letters compare equal. Otherwise "@" sorts before everything and "#" after
	 * everything. All other letters use String.compareTo.
	 */
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
