/*
 * Pager adapter that decodes each page's image into a bitmap, from either a raw resource id or a
 * file path, and shows it stretched in an ImageView. Decoded bitmaps are kept in a map keyed by
 * the item, and when the pager destroys a page the matching bitmap is removed and recycled, so
 * memory is held only for pages currently instantiated.
 */
package com.robot.td.minirobot.model.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.robot.td.minirobot.base.BasePagerAdapter;
import com.robot.td.minirobot.utils.LogUtils;
import com.robot.td.minirobot.utils.ResUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ConstructPagerAdapter extends BasePagerAdapter<Object> {

    /**
     * Each instance keeps its own entries, so another pager's pages are never recycled from here.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    @Override
    public View instantiateView(Object item) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving memory at the cost of
        // transparency.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        // An item that is neither an Integer nor a String leaves the bitmap null, and the page is
        // shown empty.
        if (item instanceof Integer) {
            InputStream is = ResUtils.getResources().openRawResource((Integer) item);
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (item instanceof String) {
            bitmap = BitmapFactory.decodeFile((String) item, opts);
        }

        bitmapCache.put(keyOf(item), bitmap);

        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // The bitmap is recycled after super.destroyItem has run, so the view holding it is
        // handled first.
        recycleItem(position);
    }

    public void recycleItem(int position) {
        Object item = items.get(position);
        Bitmap bitmap = bitmapCache.remove(keyOf(item));
        if (null != bitmap) {
            bitmap.recycle();
            LogUtils.print("recycle item");
        }

    }

    /**
     * Resource ids become their decimal text, for example 42 gives "42", and paths are used as
     * they are.
     */
    private String keyOf(Object item) {
        String key = "";
        if (item instanceof Integer) {
            key = "" + item;
        } else if (key instanceof String) {
            key = (String) item;
        }
        return key;
    }
}
