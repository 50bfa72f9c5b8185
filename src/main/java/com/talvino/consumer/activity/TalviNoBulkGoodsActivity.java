/*
 * Shows one bulk-purchase item with a countdown clock and four navigation buttons. The image shown
 * depends on the "type" extra. Two buttons open the supplier home page, one opens a fixed chat,
 * and one opens TalviNoXuQiuAxtivity.
 */
package com.talvino.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talvino.consumer.R;

/**
 * 批量采购商品
 */
public class TalviNoBulkGoodsActivity extends BaseActivity{
    private ImageButton suppliers_home_page;//供应商主页
    private ImageButton contact_the_seller;//联系卖家
    private ImageView imageView2;
    private ImageView rl_photoone;
    private String type;
    /**
     * The countdown view. Its end time is set once in onCreate.
     */
    private CustomDigitalClock timeClock;//时间
    private ImageView iv_xuqiu;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bulk_goods);
        // The "type" extra may be absent, which leaves type null. Null then falls to the else
        // branch below.
        type=getIntent().getStringExtra("type");
        suppliers_home_page= (ImageButton)findViewById(R.id.suppliers_home_page);
        contact_the_seller= (ImageButton)findViewById(R.id.contact_the_seller);
        imageView2= (ImageView) findViewById(R.id.imageView2);
        rl_photoone= (ImageView) findViewById(R.id.rl_photoone);
        iv_xuqiu= (ImageView) findViewById(R.id.iv_xuqiu);
        timeClock= (CustomDigitalClock) findViewById(R.id.time);
        // 17,280,000 ms is 17,280 s, or 4.8 hours, so the countdown ends 4 h 48 min after this
        // screen is created. It is recomputed in every onCreate, so re-creating the activity
        // restarts the countdown.
        timeClock.setEndTime(System.currentTimeMillis()+17280000);//设置倒计时结束时间

        suppliers_home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TalviNoBulkGoodsActivity.this,TalviNoSupplierHomePageActivity.class);
                startActivity(intent);
            }
        });
        contact_the_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TalviNoBulkGoodsActivity.this, ChatActivity.class);
                // The chat target is the fixed id "user_151" under the key "userId", whatever item
                // is shown.
                intent.putExtra("userId", "user_151");
                startActivity(intent);

            }
        });
        // The picture leads to the same supplier page as the suppliers_home_page button.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TalviNoBulkGoodsActivity.this,TalviNoSupplierHomePageActivity.class);
                startActivity(intent);
            }
        });
        iv_xuqiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TalviNoBulkGoodsActivity.this,TalviNoXuQiuAxtivity.class);
                startActivity(intent);
            }
        });
        // Calling equals on the literal keeps a null type from throwing. Only exactly "1" picks
        // f1.
        if("1".equals(type)){
            rl_photoone.setBackgroundResource(R.drawable.f1);
        }else{
            rl_photoone.setBackgroundResource(R.drawable.f3);
        }


    }

    /**
     * Overrides BaseActivity's back and just finishes this screen.
     */
    @Override
    public void back(View view) {
        finish();
    }
}
