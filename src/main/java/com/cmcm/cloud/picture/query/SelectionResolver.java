/*
 * Contract for resolving a Selection2 into its matching items, a total and a count.
 */
package com.cmcm.cloud.picture.query;

import java.util.List;

public interface SelectionResolver {
	public List resolveItems(Selection2 selection);
	public long resolveTotal(Selection2 selection);
	public int resolveCount(Selection2 selection);
}
