/*
 * Empty abstract base with no members; subclasses inherit nothing from it.
 */
package com.cmcm.cloud.manager;

public abstract class AbstractCloudTask {
}
