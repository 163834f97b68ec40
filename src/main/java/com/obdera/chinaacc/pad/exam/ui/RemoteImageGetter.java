/*
 * Supplies images for Html-rendered exam text. A source that contains "http" anywhere is
 * downloaded through a URL stream; any other source is read as a local file path. A loaded image
 * is drawn at one and a half times its natural size.
 */
package com.obdera.chinaacc.pad.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

class RemoteImageGetter implements Html.ImageGetter {
    final ExamController controller;
    RemoteImageGetter(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        // Matched by substring, so "https" sources also take the network path.
        if (source.contains("http")) {
            try {
                URL url = new URL(source);
                InputStream in = url.openStream();
                try {
                    drawable = Drawable.createFromStream(in, "");
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while opening or decoding the stream returns null.
                return null;
            }
        } else {
            drawable = Drawable.createFromPath(source);
        }
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Integer scaling to 150%: a 40x21 image gets bounds of 60x31, because 21*3/2 = 31.
            drawable.setBounds(0, 0, w * 3 / 2, h * 3 / 2);
        }
        return drawable;
    }
}
