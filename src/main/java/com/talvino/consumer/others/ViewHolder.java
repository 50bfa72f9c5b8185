/*
 * Declares an interface whose only member is a constant field that is always null.
 */
package com.talvino.consumer.others;

public interface ViewHolder {  
	     Object mImageView = null;  
	}
