/*
 * Shows one bulk-purchase category. The title comes from the "volumeid" extra. A cart icon and two
 * entry rows open the cart and goods screens.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.R;

/**
 * 批量采购商品分类界面
 */
public class TalviNoBulkGroupClassification extends BaseActivity {
    private RelativeLayout rl_zhuye1;
    private RelativeLayout rl_zhuye2;
    private ImageView iv_shopping;
    private TextView tv_title;
    /**
     * The category id, read as a string extra. It may be null when the caller sends none.
     */
    private String volumeid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bulk_groupclassification);
        volumeid=getIntent().getStringExtra("volumeid");

        tv_title= (TextView) findViewById(R.id.tv_title);
        iv_shopping= (ImageView) findViewById(R.id.iv_shopping);
        rl_zhuye1= (RelativeLayout)findViewById(R.id.rl_zhuye1);
        rl_zhuye2= (RelativeLayout) findViewById(R.id.rl_zhuye2);
        // Ids "1" to "5" each set a fixed title. Any other value, or null, leaves the layout's own
        // title text. Comparing on the literal avoids a null pointer.
        if("1".equals(volumeid)){
            tv_title.setText("水果");
        }else if("2".equals(volumeid)){
            tv_title.setText("疏菜");
        }else if("3".equals(volumeid)){
            tv_title.setText("粮油");
        }else if("4".equals(volumeid)){
            tv_title.setText("肉品");
        }else if("5".equals(volumeid)){
            tv_title.setText("其他");
        }
        // The cart icon opens TalviNoProfilesShoppingCartActivity with no extras.
        iv_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TalviNoBulkGroupClassification.this,TalviNoProfilesShoppingCartActivity.class);
                startActivity(intent);
            }
        });
        // Both entries open TalviNoBulkGoodsActivity without a "type" extra, so that screen
        // always shows its f3 image.
        rl_zhuye1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TalviNoBulkGroupClassification.this,TalviNoBulkGoodsActivity.class);
                startActivity(intent);
            }
        });
        rl_zhuye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TalviNoBulkGroupClassification.this,TalviNoBulkGoodsActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Overrides BaseActivity's back by finishing this screen.
     */
    @Override
    public void back(View view) {
        finish();
    }
}
