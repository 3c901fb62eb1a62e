package com.valteno.util.util;

import com.valteno.activity.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Thin wrappers around Glide. Each call starts from Glide.with(context), so the request follows
 * that context's lifecycle.
 */
public class ImageLoader {


    /**
     *  display network image
     * @param url
     * @param imageView
     */
    public void DisplayImage(String url, ImageView imageView, Context context) {

        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // Glide follows certain rules for caching Images. You can play around with them to mold Glide to your needs.
                .into(imageView);
    }

    /**
     *  display network image, with the default contact image while loading and on failure.
     * @param url
     * @param imageView
     * @param loadingResId
     *            not used
     */
    public void DisplayImage(String url, ImageView imageView,
                             Integer loadingResId, Context context) {

        // Placeholder and error are both the contact default image; loadingResId is never read.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.contact_default).error(R.drawable.contact_default).into(imageView);
    }

    /**
     *  display network image, with the default contact image on failure.
     * @param url
     * @param imageView
     * @param loadingResId
     *            not used
     * @param errorResId
     *            the image shown while loading
     */
    public void DisplayImage(String url, ImageView imageView,
                             Integer loadingResId, Context context, int errorResId) {

        // Whatever is passed, a failed load always falls back to the contact default image.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(errorResId).error(R.drawable.contact_default).into(imageView);
    }

    /**
     *  display network image and failure.
     * @param url
     * @param imageView
     * @param loadingResId
     *            not used
     * @param placeholderResId
     *            the image shown while loading
     * @param errorResId
     *            the image shown on failure
     */
    public void DisplayImage(String url, ImageView imageView,
                             Integer loadingResId, Context context, int placeholderResId, int errorResId) {

        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderResId).error(errorResId).into(imageView);
    }

    /**
     *  display network image
     * @param url
     * @param imageView
     */
    public void DisplayImageHandle(String url, ImageView imageView, Context context, SimpleTarget target) {

        // The decoded bitmap goes to the caller's target, which does the displaying. No cache
        // strategy is set here, so Glide's default disk caching applies.
        Glide.with(context).load(url)
                .asBitmap()
                .into(target);
    }

    /**
     *  display network image scaled to the screen width minus the padding.
     * @param url
     * @param imageView
     * @param loadingResId
     *            not used
     * @param padding
     *            horizontal padding in dp
     */
    public void DisplayImageHandle(String url, final ImageView imageView,
                                   Integer loadingResId, final Context context, final int padding) {

        // SIZE_ORIGINAL asks for the bitmap at full size, so the aspect ratio below comes from the
        // real image and not from a downsampled view size.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL,SimpleTarget.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                //do something with bmp

                int hP  =Util.px2dip(context,resource.getHeight());
                Log.i("height",""+resource.getHeight());
                int wp = Util.px2dip(context,resource.getWidth());

                // Target width in dp is screen width minus padding. For example, a 360dp screen
                // with padding 20 gives ww = 340.
                float ww = Util.px2dip(context,Util.getScreenWidth(context))-padding;

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The float casts keep hP/wp from truncating in integer division. For example, an
                // image 300dp wide and 150dp tall gets height 340 * 150 / 300 = 170dp.
                params.height = Util.dip2px(context,(int)(ww*((float)hP/(float)wp)));
                params.width = Util.dip2px(context,ww);
                // The size is applied before the bitmap is set, so the image is drawn at the
                // computed size.
                imageView.setLayoutParams(params);

                imageView.setImageBitmap(resource);

            }
        });

    }

    /**
     *  display network image at screen width.
     * @param url
     * @param imageView
     * @param loadingResId
     *            not used
     * @param errorResId
     *            the image shown while loading
     */
    public void DisplayImage_dbl(String url, final ImageView imageView,
                                 Integer loadingResId, final Context context, int errorResId) {

        Glide.with(context).load(url).asBitmap()
                .placeholder(errorResId)
                .into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL,SimpleTarget.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        //do something with bmp
                        int bW = resource.getWidth();
                        int bH = resource.getHeight();
                        // Height scales the screen width by the image's height/width ratio.
                        // Multiplying before dividing keeps integer precision: screen width 1080,
                        // image 1000x500 gives 1080 * 500 / 1000 = 540.
                        int h = Util.getScreenWidth(context)*bH/bW;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = h;
                        params.width = Util.getScreenWidth(context);
                        imageView.setImageBitmap(resource);

                    }
                });
    }

    /**
     * Resizes the given view to the loaded image's dimensions, converted to dp and back. The
     * bitmap itself is never shown.
     */
    public void getUrlHAW(String url, final Context context, final View view){
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL,SimpleTarget.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                //do something with bmp

                int h = Util.px2dip(context,resource.getHeight());
                int w = Util.px2dip(context,resource.getWidth());
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = Util.dip2px(context,h);
                params.width = Util.dip2px(context,w);
                view.setLayoutParams(params);
            }
        });
    }
}
