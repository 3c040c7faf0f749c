/*
 * Declares SimplePictureLoader as a subclass of AbstractCloudTask that adds no members.
 */
package com.cmcm.cloud.manager;

public class SimplePictureLoader extends AbstractCloudTask{


}
