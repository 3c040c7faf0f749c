/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cmcm.cloud.recover.protocol;

class RecoverPlaceholder {
}
