/*
 * Package-private class whose only member is an empty no-argument constructor.
 */
package com.cmcm.cloud.e.connection;

class EmptyHolder {
	EmptyHolder() {
		super();
	}
}
