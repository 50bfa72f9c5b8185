package com.talvino.consumer.adapter;

/**
 * Single-method callback that receives an int id.
 */
public interface TalviNoOrderRouteOnCilckListener {

	public void OnClicked(int id);
}
