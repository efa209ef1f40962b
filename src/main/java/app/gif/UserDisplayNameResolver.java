/*
 * Process-wide singleton that returns user name strings taken from an AvatarUrlResolver. It falls
 * back from the large result to the medium result to the small-size result whenever one is empty.
 * The first getInstance call fixes both the resource string read into defaultName and the
 * resolver. Later calls get the same instance, and their arguments are ignored.
 */
package app.gif;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.profile.AvatarUrlResolver;
import mobi.garlavel.rest.content.User;

public class UserDisplayNameResolver {
  private static UserDisplayNameResolver instance;
  private final String defaultName;
  private final AvatarUrlResolver nameProvider;

  private UserDisplayNameResolver(Context context, AvatarUrlResolver nameProvider) {
    this.defaultName = context.getString(2131952409);
    this.nameProvider = nameProvider;
  }

  /**
   * Synchronized so that two concurrent first calls cannot build two instances.
   */
  public static synchronized UserDisplayNameResolver getInstance(@NonNull Context context, AvatarUrlResolver nameProvider) {
    if (instance == null) {
      instance = new UserDisplayNameResolver(context, nameProvider);
    }
    return instance;
  }

  public String getDisplayName(@NonNull User user) {
    return getBaseName(user);
  }

  public String getNameForSize(@NonNull User user) {
    // The choice depends on the resource string, not the user. large or medium start at the large
    // value; small or anything else starts at the medium value. Either path still ends at
    // getBaseName when the sized results are empty.
    switch (this.defaultName) {
      case "large":
      case "medium":
        return getLargeName(user);
      case "small":
      default:
        return getMediumName(user);
    }
  }

  public String getNickname(@NonNull User user) {
    return getBaseName(user);
  }

  public String getBaseName(@NonNull User user) {
    return this.nameProvider.getSmallAvatarUrl(user);
  }

  public String getLargeName(@NonNull User user) {
    String largeUrl = this.nameProvider.getLargeAvatarUrl(user);
    if (!TextUtils.isEmpty(largeUrl)) {
      return largeUrl;
    }
    return getMediumName(user);
  }

  public String getMediumName(@NonNull User user) {
    String mediumUrl = this.nameProvider.getMediumAvatarUrl(user);
    if (!TextUtils.isEmpty(mediumUrl)) {
      return mediumUrl;
    }
    return getBaseName(user);
  }
}
