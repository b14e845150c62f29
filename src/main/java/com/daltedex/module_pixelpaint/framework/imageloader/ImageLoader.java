/*
 * Hands out Request objects from one shared instance, built from a Uri or a url string. Each
 * Request keeps its uri and a Priority, and show maps that Priority onto Glide's own before
 * loading into the view.
 */
package com.daltedex.module_pixelpaint.framework.imageloader;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

/**
 * A thin request builder over Glide: get().uri(..) or .url(..), optionally .priority(..), then show(view).
 */
public class ImageLoader {

    private static final ImageLoader sInst = new ImageLoader();

    public static ImageLoader get() {
        return sInst;
    }

    public Request uri(Uri uri) {
        return new Request(uri);
    }

    public Request url(String url) {
        // A null url gives a Request with a null uri, which show then skips without loading.
        return new Request(url == null ? null : Uri.parse(url));
    }

    public static class Request {
        private final Uri uri;
        private Priority priority = Priority.NORMAL;

        Request(Uri uri) {
            this.uri = uri;
        }

        public Request priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public void show(ImageView view) {
            if (view == null || uri == null) {
                return;
            }
            DrawableTypeRequest<Uri> request = Glide.with(view.getContext()).load(uri);
            // LOW and HIGH map to Glide's values; NORMAL, and a priority set to null, both fall
            // through to Glide's NORMAL.
            request.priority(priority == Priority.HIGH ? com.bumptech.glide.Priority.HIGH
                    : priority == Priority.LOW ? com.bumptech.glide.Priority.LOW : com.bumptech.glide.Priority.NORMAL);
            request.into(view);
        }
    }
}
