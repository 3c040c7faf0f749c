package com.cmcm.common.kinfoc;

/**
 * Stands in for the kinfoc reporting SDK's configuration; the stand-in manager needs no settings.
 */
public class KinfocConfig {
}
