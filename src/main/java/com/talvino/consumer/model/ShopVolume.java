/*
 * A volume with its id, its name and the ShopType partitions that can be picked under it.
 */
package com.talvino.consumer.model;

import java.util.List;

/**
 * 店铺的商品体量及其分区列表。
 */
public class ShopVolume {
	private String volumeId;
	private String volumeName;
	private List<ShopType> shopType;
	public String getVolumeId() {
		return volumeId;
	}
	public String getVolumeName() {
		return volumeName;
	}
	public List<ShopType> getShopType() {
		return shopType;
	}
}
