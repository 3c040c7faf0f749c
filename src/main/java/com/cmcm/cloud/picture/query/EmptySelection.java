/*
 * Null-object Selection2 shared as Selection2.EMPTY: it has no tables and no arguments, and
 * returns null for the selection, sort order and range key.
 */
package com.cmcm.cloud.picture.query;

final class EmptySelection implements Selection2 {

	@Override
	public String[] getTables() {
		return new String[0];
	}

	@Override
	public String getSelection() {
		return null;
	}

	@Override
	public String[] getSelectionArgs() {
		return new String[0];
	}

	@Override
	public String getSortOrder() {
		return null;
	}

	@Override
	public String getRangeKey() {
		// Returns null, unlike BaseQuery subclasses, whose unset key is "".
		return null;
	}

}
