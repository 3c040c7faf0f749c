/*
 * Holds the body of an HTTP answer.
 */
package com.cmcm.cloud.net.http.response;

/**
 * The body of an HTTP answer, filled in by the client that ran the request.
 */
public class HttpResponse2 {
    private byte[] data;

    /**
     * @param size size of the body buffer before an answer fills it (0: empty)
     */
    public HttpResponse2(int size) {
        // A size of 0 gives an empty, non-null array; setData replaces it when an answer arrives.
        data = new byte[size];
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
