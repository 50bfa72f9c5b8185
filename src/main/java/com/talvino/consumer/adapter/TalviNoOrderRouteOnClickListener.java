/*
 * Implementers decide what the int id identifies; the interface places no limit on it.
 */
package com.talvino.consumer.adapter;

/**
 * Single-method callback that receives an int id.
 */
public interface TalviNoOrderRouteOnClickListener {

	public void OnClicked(int id);
}
