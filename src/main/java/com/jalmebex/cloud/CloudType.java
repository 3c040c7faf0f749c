/*
 * Plain picker entry; GROUP_NONE with logoRes 0 marks the section labels that CloudTypes inserts
 * into the list.
 */
package com.jalmebex.cloud;

public class CloudType {
    public final static int GROUP_NONE = 0;
    public final static int GROUP_ALBUM = 1;
    public final static int GROUP_CLOUD = 2;
    public final static int GROUP_SUBSCRIBE = 3;

    public CloudProvider provider;
    public int logoRes;
    public int nameRes;
    public int group;
    public int sourceType;
}
