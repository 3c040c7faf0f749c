/*
 * Empty package-private class that declares no fields or methods.
 */
package com.cmcm.cloud.autobackup.retry;

class RetryMarker { }
