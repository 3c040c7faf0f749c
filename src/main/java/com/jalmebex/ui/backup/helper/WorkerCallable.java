/*
 * Base for the background call; subclasses read params inside call.
 */
package com.jalmebex.ui.backup.helper;

import java.util.concurrent.Callable;

/** The task's background call; params are set by executeOnExecutor before it is queued. */
abstract class WorkerCallable implements Callable<Object> {
    Object[] params;
}
