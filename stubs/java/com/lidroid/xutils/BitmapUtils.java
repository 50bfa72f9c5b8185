/*
 * Stand-in for xUtils' BitmapUtils (com.lidroid.xutils, an image loader no registry serves here).
 * display() shows the loading image, fetches the picture on a worker thread (keeping its bytes in
 * the cache folder when one is given, and reading them from there next time), decodes it with
 * BitmapFactory, then on the main thread shows it, or the load-failed image.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private static final int TIMEOUT = 15000;

    // 每个 ImageView 最后要显示的地址：列表复用行时，旧请求的结果不再显示（只在主线程读写）
    private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

    private final String diskCachePath;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public void display(final ImageView container, final String uri) {
        WANTED.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            show(container, null);
            return;
        }
        if (loadingImage != 0) {
            container.setImageResource(loadingImage);
        }
        HttpUtils.POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri);
                } catch (Exception e) {
                    // 取不到或解不开：显示失败图
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(WANTED.get(container))) {
                            show(container, result);
                        }
                    }
                });
            }
        });
    }

    private void show(ImageView container, Bitmap bitmap) {
        if (bitmap != null) {
            container.setImageBitmap(bitmap);
        } else if (loadFailedImage != 0) {
            container.setImageResource(loadFailedImage);
        }
    }

    private Bitmap load(String uri) throws IOException {
        File cached = diskCachePath == null ? null
                : new File(diskCachePath, String.valueOf(uri.hashCode()));
        if (cached != null && cached.isFile()) {
            return BitmapFactory.decodeFile(cached.getPath());
        }
        byte[] bytes;
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            bytes = HttpUtils.readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null && cached != null) {
            // 解得开才留在缓存目录里
            cached.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(cached)) {
                out.write(bytes);
            }
        }
        return bitmap;
    }
}
