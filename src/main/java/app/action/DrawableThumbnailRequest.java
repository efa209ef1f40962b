/*
 * Loads a feed item's thumbnail bitmap into an ImageView target, adding an optional placeholder
 * drawable, and lets run() cancel whatever load the target currently holds.
 */
package app.action;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.feed3.FeedContent;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.ImageViewTarget;

import com.bumptech.glide.request.RequestOptions;

import thumbnail.ThumbInfo;

public class DrawableThumbnailRequest<Content extends FeedContent & ThumbInfo> extends ThumbnailRequest<Content, ImageViewTarget<Bitmap>>
{
	/**
	 * Shown while the bitmap loads; when null, the request starts with no placeholder option.
	 */
	@Nullable
	public Drawable placeholder;

	public DrawableThumbnailRequest(@NonNull Fragment fragment, @NonNull ImageViewTarget<Bitmap> bitmapTarget)
	{
		super(fragment, bitmapTarget);
	}

	@Override
	protected void applyRequestOptions(RequestManager requestManager)
	{
		// Clears the target's pending or finished load, so run() detaches the view from the last
		// request.
		requestManager.clear(target);
	}

	@Override
	protected void onResourceReady(@NonNull RequestBuilder<Bitmap> requestBuilder2)
	{
		if (placeholder != null)
		{
			requestBuilder2
					.apply(RequestOptions.placeholderOf(placeholder))
					.into(target);
		}
		else
		{
			requestBuilder2.into(target);
		}
	}
}
