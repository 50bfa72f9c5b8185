/*
 * One selectable partition of a volume: an id plus its display name.
 */
package com.talvino.consumer.model;

/**
 * 店铺某一体量下的分区。
 */
public class ShopType {
	private String typeId;
	private String typeName;
	public String getTypeId() {
		return typeId;
	}
	public String getTypeName() {
		return typeName;
	}
}
