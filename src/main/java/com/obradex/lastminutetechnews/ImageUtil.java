/*
 * Shows a picture from the web in an ImageView: it is downloaded and decoded off the UI thread,
 * then set on the UI thread.
 */
package com.obradex.lastminutetechnews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

public class ImageUtil {

    /**
     * progress, when not null, shows while the picture loads. A view bound again to another URL
     * before this one arrives keeps the newer picture.
     */
    public static void displayImage(final ImageView view, final String url, final ProgressBar progress) {
        view.setImageDrawable(null);
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (bitmap != null && url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
