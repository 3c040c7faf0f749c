package com.cmcm.cloud.versioninfo;

/**
 * version info type
 *
 */
public enum VersionType
{

	/**
	 * 图片类型
	 */
	TYPE_PICTURE,
}
