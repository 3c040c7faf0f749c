/*
 * Contract for the query builders: target tables, WHERE text, its arguments, sort order and a
 * range key, with EMPTY as a shared no-op.
 */
package com.cmcm.cloud.picture.query;

public interface Selection2 {
	
	public static final Selection2 EMPTY = new EmptySelection();

	public String[] getTables();

	public String getSelection();

	public String[] getSelectionArgs();

	public String getSortOrder();

	/**
	 * 这个selection所命中的查询范围。
	 */
	public String getRangeKey();

}
