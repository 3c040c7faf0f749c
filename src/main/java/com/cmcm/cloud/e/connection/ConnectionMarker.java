/*
 * Empty package-private class with no members.
 */
package com.cmcm.cloud.e.connection;

class ConnectionMarker {
}
