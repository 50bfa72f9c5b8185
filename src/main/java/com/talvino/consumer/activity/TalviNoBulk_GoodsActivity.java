/*
 * Wires the tab variant of the bulk goods layout to its navigation targets. Each listener starts a
 * new screen with one Intent, and only the chat Intent carries an extra.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talvino.consumer.R;

/**
 * Goods screen with the same buttons and targets as TalviNoBulkGoodsActivity, but it uses
 * fragment_bulk_goods_tab. It has no countdown and no image choice, so rl_photoone keeps its
 * layout image.
 */
public class TalviNoBulk_GoodsActivity extends BaseActivity{
    private ImageButton suppliers_home_page;//供应商主页
    private ImageButton contact_the_seller;//联系卖家
    private ImageView imageView2;
    private ImageView rl_photoone;
    private String type;
    private ImageView iv_xuqiu;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bulk_goods_tab);
        suppliers_home_page= (ImageButton)findViewById(R.id.suppliers_home_page);
        contact_the_seller= (ImageButton)findViewById(R.id.contact_the_seller);
        imageView2= (ImageView) findViewById(R.id.imageView2);
        rl_photoone= (ImageView) findViewById(R.id.rl_photoone);
        iv_xuqiu= (ImageView) findViewById(R.id.iv_xuqiu);

        // Opens the supplier home page with no extras.
        suppliers_home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TalviNoBulk_GoodsActivity.this,TalviNoSupplierHomePageActivity.class);
                startActivity(intent);
            }
        });
        contact_the_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat always opens with "userId" set to the fixed value "user_151".
                Intent intent = new Intent(TalviNoBulk_GoodsActivity.this, ChatActivity.class);
                intent.putExtra("userId", "user_151");
                startActivity(intent);

            }
        });
        // The image is a second route to the supplier home page.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TalviNoBulk_GoodsActivity.this,TalviNoSupplierHomePageActivity.class);
                startActivity(intent);
            }
        });
        // Opens TalviNoXuQiuAxtivity with no extras.
        iv_xuqiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TalviNoBulk_GoodsActivity.this,TalviNoXuQiuAxtivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Overrides BaseActivity's back and finishes this activity.
     */
    @Override
    public void back(View view) {
        finish();
    }
}
