/*
 * Builds and starts a Glide bitmap load for a feed item's thumbnail, picking the URL and the
 * transformations. Subclasses decide how the built request reaches the target and how it is
 * cleared. Callers set shape options through the chained setters first, because setContent loads
 * at once with whatever options are set at that moment. run() hands the fragment's Glide manager
 * to the subclass to clear, then forgets the content.
 */
package app.action;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.feed3.FeedContent;
import app.gif.ContentTypeUtils;

import co.briroto.x.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Transformation;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import thumbnail.ThumbInfo;

public abstract class ThumbnailRequest<Content extends FeedContent & ThumbInfo, Target> implements Action
{
	@NonNull
	private final Fragment fragment;
	protected final Target target;

	@Nullable
	private Content content;
	private final int placeholderColor;
	private boolean useCircleCrop = false;
	private int cornerRadius = 0;
	private int overrideWidth = 0;
	private int overrideHeight = 0;

	public ThumbnailRequest(@NonNull Fragment fragment, @NonNull Target target)
	{
		this.fragment = fragment;
		this.target = target;
		// requireContext throws if the fragment is not attached, so the request must be built
		// while it is.
		placeholderColor = fragment.requireContext().getColor(R.color.surface_disabled);
	}

	public ThumbnailRequest<Content, Target> withCircleCrop()
	{
		useCircleCrop = true;
		return this;
	}

	public ThumbnailRequest<Content, Target> withCornerRadius(int cornerRadius)
	{
		this.cornerRadius = cornerRadius;
		return this;
	}

	public ThumbnailRequest<Content, Target> override(int width, int height)
	{
		this.overrideWidth = width;
		this.overrideHeight = height;
		return this;
	}

	private boolean isContentRestricted()
	{
		return content != null && ContentTypeUtils.isBlockedContent(content);
	}

	private void loadThumbnail(@NonNull String url, boolean withBlur)
	{
		// Skips the load once the fragment has left its activity, since the Glide request is bound
		// to the fragment.
		if (fragment.isDetached() || fragment.getActivity() == null)
			return;

		RequestBuilder<Bitmap> builder = Glide.with(fragment)
				.asBitmap()
				.load(url);

		RequestOptions requestOptions = new RequestOptions();
		List<Transformation> transformations = new ArrayList<>();

		if (withBlur)
		{
			// Blocked content is blurred and tinted with the disabled-surface color before any
			// shaping, so a crop or rounding applies to the obscured image.
			transformations.add(new BlurTransformation(25, 2));
			transformations.add(new ColorFilterTransformation(placeholderColor));
		}

		if (useCircleCrop)
		{
			transformations.add(new CircleCrop());
		}

		if (cornerRadius != 0)
		{
			transformations.add(new RoundedCorners(cornerRadius));
		}

		var transformationArray = transformations.toArray(new Transformation[transformations.size()]);

		// An empty list leaves the options without transformations.
		if (transformationArray.length > 0)
		{
			requestOptions = requestOptions.transform(transformationArray);
		}

		// Both sides must be nonzero; override(200, 0), for example, keeps the natural size.
		if (overrideWidth != 0 && overrideHeight != 0)
		{
			requestOptions = requestOptions.override(overrideWidth, overrideHeight);
		}

		onResourceReady(builder.apply(requestOptions));
	}

	private void loadThumbUrl()
	{
		if (content != null)
		{
			// Prefers the proportional thumbnail and falls back to getThumbUrl(true) only when
			// that is null; a null or empty result loads nothing.
			String thumbUrl = content.getProportionalThumbUrl() == null
					? content.getThumbUrl(true)
					: content.getProportionalThumbUrl();

			if (!TextUtils.isEmpty(thumbUrl))
			{
				boolean isContentRestricted = isContentRestricted();
				loadThumbnail(thumbUrl, isContentRestricted);
			}
		}
	}

	@Override
	public void run()
	{
		applyRequestOptions(Glide.with(fragment));
		content = null;
	}

	protected abstract void applyRequestOptions(RequestManager requestManager);

	protected abstract void onResourceReady(@NonNull RequestBuilder<Bitmap> requestBuilder2);

	/**
	 * Loads immediately, so options must be set before this call; null content loads nothing.
	 */
	public void setContent(@Nullable Content content)
	{
		this.content = content;
		loadThumbUrl();
	}
}
