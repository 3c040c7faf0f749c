/*
 * Collects a cloud request's form parameters in the order they are added.
 */
package com.cmcm.cloud.net.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The form parameters of one cloud request, in the order they are added.
 */
public class CloudRequest {
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public static CloudRequest create() {
        return new CloudRequest();
    }

    /**
     * Returns this so that calls can be chained. Duplicate names are kept as separate pairs.
     */
    public CloudRequest addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    public List<NameValuePair> getParams() {
        // Returns the list itself, so pairs added later also appear in a list obtained earlier.
        return params;
    }
}
