/*
 * Maps a template string to one of five list display styles.
 */
package com.dormevio.zhiyue.android.model.meta.card;

public class CardLink {
	public enum ShowType {
		CARD, LIEFTPIC_LIST, RIGHTPIC_LIST, SPTOPIC, GRID;

		/**
		 * A template "0" to "4" names a list style; anything else gives the default.
		 */
		public static ShowType getType(String template, ShowType defaultType) {
			if (template != null && template.matches("[0-4]")) {
				// The digit indexes values() in declaration order, so "2" gives RIGHTPIC_LIST;
				// matches needs the whole string to be that one digit, so "04" or " 1" fall back.
				return values()[template.charAt(0) - '0'];
			}
			return defaultType;
		}
	}
}
