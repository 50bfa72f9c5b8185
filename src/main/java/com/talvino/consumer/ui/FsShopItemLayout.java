/*
 * A list row for one shop. After inflation it looks up its logo and three text views. setItem
 * fills them from a FsShopItem and loads the logo from a CDN path, and a tap opens
 * TalvinoMerchantsActivity with the shop's sid and name. Like the goods row, it keeps a static
 * BitmapUtils that every shop row shares, configured by the first constructor that runs.
 */
package com.talvino.consumer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.activity.TalvinoMerchantsActivity;
import com.talvino.consumer.model.FsShopItem;
import com.lidroid.xutils.BitmapUtils;

public class FsShopItemLayout extends RelativeLayout {

    private ImageView pic;
    private TextView service;
    private TextView name ;
    private TextView addr;

    /**
     * This loader is separate from the goods row's loader, though both point at the same cache
     * directory name from FsContext.
     */
    private static BitmapUtils utils ;

    private FsShopItem item;
    private Context mContext ;

    public FsShopItemLayout(Context context) {
        super(context);
        this.mContext = context ;
        if (utils == null ){
            utils = new BitmapUtils(context);
            utils = new BitmapUtils(context, FsContext.getInstance().getFileSysDir("cache"));
            utils.configDefaultLoadingImage(R.drawable.app);
            utils.configDefaultLoadFailedImage(R.drawable.app);
            this.mContext = context;;
        }
    }

    public FsShopItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context ;
        if (utils == null ){
            utils = new BitmapUtils(context);
            utils = new BitmapUtils(context, FsContext.getInstance().getFileSysDir("cache"));
            utils.configDefaultLoadingImage(R.drawable.app);
            utils.configDefaultLoadFailedImage(R.drawable.app);
            this.mContext = context;;
        }
    }
    public FsShopItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context ;
        if (utils == null ){
            utils = new BitmapUtils(context);
            utils = new BitmapUtils(context, FsContext.getInstance().getFileSysDir("cache"));
            utils.configDefaultLoadingImage(R.drawable.app);
            utils.configDefaultLoadFailedImage(R.drawable.app);
            this.mContext = context;;
        }
    }
    public FsShopItem getItem() {
        return item;
    }

    public void setItem(FsShopItem item) {
        this.item = item;
        // pic is null until onFinishInflate runs, so calling setItem earlier only stores the item
        // and leaves the views unfilled; once the views exist, item must be non-null because its
        // getters are called without a check.
        if (pic != null ){
            if(!TextUtils.isEmpty(item.getLogo()))
            {
                // For a logo value like x.png the URL is the CDN host followed by x.png; an empty
                // or null logo skips loading and keeps the image already shown.
                String path = "http://cdn.produce-market.example/" + item.getLogo();
                utils.display(pic,path);
            }
            service.setText(item.getVolumename());
            name .setText(item.getShopname());
            addr.setText(item.getAddress());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
       // Guards the lookups and listener setup so they happen once per view.
       if (pic == null){
           pic = (ImageView)this.findViewById(R.id.pic);
           service = (TextView)this.findViewById(R.id.service);
           name = (TextView)this.findViewById(R.id.name);
           addr = (TextView)this.findViewById(R.id.addr);
           this.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The sid and shopname extras come from the item set most recently, read at the
                   // time of the tap.
                   Intent intent = new Intent(mContext,TalvinoMerchantsActivity.class);
                   intent.putExtra("sid",item.getSid());
                   intent.putExtra("shopname",item.getShopname());
                   mContext.startActivity(intent);
               }
           });
       }
    }
}
