/*
 * Reads an HTTP entity's body fully into a byte array and reports progress to an optional
 * listener. The declared content length serves as both the initial buffer size and the progress
 * total. Checked IOExceptions leave unchecked through a generic rethrow helper.
 */
package com.cmcm.cloud.download;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.ByteArrayBuffer;

import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.net.progress.ProgressListener;

public class HttpEntityReader {
	public static byte[] readEntity(HttpEntity entity, ProgressListener l) {
		try {
			byte[] content = null;

			if (entity != null) {
				InputStream instream = entity.getContent();
				if (instream != null) {
					long contentlength = entity.getContentLength();
					// A length beyond int range cannot size the buffer, so it is refused before
					// any byte is read.
					if (contentlength > Integer.MAX_VALUE) {
						throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
					}
					int i = (int) contentlength;
					// An unknown (-1) or zero length falls back to 4096, which is also reported as
					// the total, so progress can pass it: a 10000-byte chunked body ends at 10000
					// of 4096.
					if (contentlength <= 0) {
						i = 4096;
					}
					if (l != null) {
						l.onStart(i);
					}
					try {
						ByteArrayBuffer buffer = new ByteArrayBuffer(i);
						try {
							byte[] tmp = new byte[4096];
							int read;
							int totalRead = 0;
							while ((read = instream.read(tmp)) != -1) {
								totalRead += read;
								buffer.append(tmp, 0, read);
								if (l != null) {
									l.onProgress(totalRead, i);
								}
							}
						} finally {
							IoUtils.closeQuietly(instream);
						}
						content = buffer.toByteArray();
					} catch (OutOfMemoryError e) {
						System.gc();
						throw new IOException("Response content too large, buffer size is " + i);
					}

					if (l != null) {
						l.onFinish();
					}
				}
			}
			// Null when the entity or its stream is null; in that case no listener callback runs.
			return content;
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The erased cast lets the original exception object propagate unchanged, and the
		// RuntimeException return type only lets callers write "throw rethrow(e)".
		throw (T) thrown;
	}
}
