/*
 * An empty support-library Fragment subclass that adds no views or behaviour.
 */
package com.talvino.consumer.activity;

import android.support.v4.app.Fragment;

public class TalviNoFindActivity extends Fragment{
}
