/*
 * A list row for one goods entry. After inflation it looks up its child views once. setItem fills
 * them from a FsGoodsItem and loads the goods and shop images from a CDN path, and a tap opens
 * TalvinoGoodsActivity with the item's pid and title. All instances share one static BitmapUtils,
 * built by whichever constructor runs first, with a cache directory from FsContext and the app
 * drawable as loading and failure placeholder. Because setItem uses the child fields unchecked, it
 * needs onFinishInflate to have run on a layout that contains those ids.
 */
package com.talvino.consumer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvino.consumer.FsContext;
import com.talvino.consumer.R;
import com.talvino.consumer.activity.TalvinoGoodsActivity;
import com.talvino.consumer.model.FsGoodsItem;
import com.lidroid.xutils.BitmapUtils;

public class FsGoodsItemLayout extends RelativeLayout {

    private FsGoodsItem item;
    private ImageView pic;
    private ImageView shopImg;
    private TextView title;
    private TextView price;
    private TextView shopName;
    private TextView dist;

    /**
     * Static, so every goods row shares one image loader; the Context and cache directory of the
     * first constructed row are the ones it keeps.
     */
    private static BitmapUtils utils ;
    private Context mContext;

    public FsGoodsItem getItem() {
        return item;
    }

    public void setItem(FsGoodsItem item) {
        this.item = item;
        Log.e("mylog","setItem");
        // A null item is only stored; the views keep what they showed before, and a later tap does
        // nothing.
        if (item != null){
            if (!TextUtils.isEmpty(item.getPic())) {
                // A relative name such as a/b.jpg becomes the CDN host followed by a/b.jpg; an
                // empty or null name skips loading and leaves the view's current image in place.
                String path = "http://cdn.produce-market.example/" + item.getPic();
                utils.display(pic,path);
            }
            if (!TextUtils.isEmpty(item.getShopImg())) {
                String path = "http://cdn.produce-market.example/" + item.getShopImg();
                utils.display(shopImg,path);
            }
            title.setText(item.getTitle());
            price.setText(item.getPrice());
            dist.setText(item.getDist());
            shopName.setText(item.getShopName());
        }
    }

    public FsGoodsItemLayout(Context context,AttributeSet attrs ) {
        super(context,attrs);
        this.mContext = context;
        // Only the first instance builds the shared loader; the next line replaces the plain
        // BitmapUtils with one that writes to the cache directory.
        if ( utils == null ){
            utils = new BitmapUtils(context);
            utils = new BitmapUtils(context, FsContext.getInstance().getFileSysDir("cache"));
            utils.configDefaultLoadingImage(R.drawable.app);
            utils.configDefaultLoadFailedImage(R.drawable.app);

            this.mContext = context;
        }
    }

    public FsGoodsItemLayout(Context context) {
        super(context);
        this.mContext = context;
        if ( utils == null ){
            utils = new BitmapUtils(context);
            utils = new BitmapUtils(context, FsContext.getInstance().getFileSysDir("cache"));
            utils.configDefaultLoadingImage(R.drawable.app);
            utils.configDefaultLoadFailedImage(R.drawable.app);

            this.mContext = context;
        }
    }


    public FsGoodsItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        if ( utils == null ){
            utils = new BitmapUtils(context);
            utils = new BitmapUtils(context, FsContext.getInstance().getFileSysDir("cache"));
            utils.configDefaultLoadingImage(R.drawable.app);
            utils.configDefaultLoadFailedImage(R.drawable.app);
            this.mContext = context;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
       // The null check keeps the lookups and the click listener to a single setup even if
       // onFinishInflate runs again.
       if ( pic == null) {
           pic = (ImageView) findViewById(R.id.pic);
           title = (TextView) findViewById(R.id.title);
           price = (TextView) findViewById(R.id.price);
           dist = (TextView) findViewById(R.id.dist);
           shopImg = (ImageView) findViewById(R.id.shopImg);
           shopName = (TextView) findViewById(R.id.shopName);

           setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   // item is read when the tap happens, so the activity gets whatever setItem
                   // stored last.
                   if (item != null){
                       Intent intent = new Intent(mContext,TalvinoGoodsActivity.class);
                       intent.putExtra("pid",item.getPid());
                       intent.putExtra("title",item.getTitle());
                       mContext.startActivity(intent);
                   }
               }
           });

       }
    }
}
