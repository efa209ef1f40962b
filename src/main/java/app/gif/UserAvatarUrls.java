/*
 * Null-safe readers of avatar fields on a UserPhoto. Each returns null when the photo is missing
 * or, for the sized URLs, when its thumb is missing. getAvatarUrl picks the best available URL,
 * preferring the largest thumb.
 */
package app.gif;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import mobi.garlavel.rest.content.AvatarThumb;
import mobi.garlavel.rest.content.UserPhoto;

public class UserAvatarUrls {
  @Nullable
  public static String getAvatarBgColor(@Nullable UserPhoto userPhoto) {
    if (userPhoto == null) {
      return null;
    }
    return userPhoto.bg_color;
  }

  @Nullable
  public static String getAvatarUrl(@Nullable UserPhoto userPhoto) {
    String url = getLargeAvatarUrl(userPhoto);
    if (!TextUtils.isEmpty(url)) {
      return url;
    }
    String url2 = getMediumAvatarUrl(userPhoto);
    if (!TextUtils.isEmpty(url2)) {
      return url2;
    }
    String url3 = getSmallAvatarUrl(userPhoto);
    if (!TextUtils.isEmpty(url3)) {
      return url3;
    }
    return getPhotoUrl(userPhoto);
  }

  @Nullable
  public static String getLargeAvatarUrl(@Nullable UserPhoto userPhoto) {
    if (userPhoto != null) {
      AvatarThumb thumb = userPhoto.thumb;
      if (thumb != null) {
        return thumb.large_url;
      }
    }
    return null;
  }

  @Nullable
  public static String getMediumAvatarUrl(@Nullable UserPhoto userPhoto) {
    if (userPhoto != null) {
      AvatarThumb thumb = userPhoto.thumb;
      if (thumb != null) {
        return thumb.medium_url;
      }
    }
    return null;
  }

  @Nullable
  public static String getSmallAvatarUrl(@Nullable UserPhoto userPhoto) {
    if (userPhoto != null) {
      AvatarThumb thumb = userPhoto.thumb;
      if (thumb != null) {
        return thumb.small_url;
      }
    }
    return null;
  }

  @Nullable
  public static String getPhotoUrl(@Nullable UserPhoto userPhoto) {
    if (userPhoto == null) {
      return null;
    }
    return userPhoto.url;
  }
}
