/*
 * Shows the baiguoyuan_vip layout and adds no logic of its own. back finishes the activity.
 */
package com.talvino.consumer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvino.consumer.R;

/**
 * VIP页面
 */

public class TalviNoBaiGuoYuanVIPActivity extends Activity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baiguoyuan_vip);




    }



    public void back(View view) {
        finish();
    }
}
