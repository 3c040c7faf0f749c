package com.cmcm.cloud.http.request;

/**
 * What a request sends besides its URL. The GET requests made with it send nothing more.
 */
public class HttpRequestPacket {
}
