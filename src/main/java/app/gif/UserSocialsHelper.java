/*
 * Pairs of null-safe readers for the per-network entries in user.social. Each getter returns its
 * own field, or null when user.social is null. Each has method is true only when its getter
 * returns non-null. A missing entry and a missing social object therefore give the same false
 * result.
 */
package app.gif;

import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.content.UserSocial;

public class UserSocialsHelper {
  /**
   * The user itself must be non-null; only its social object is checked.
   */
  public static UserSocial getOkSocial(User user) {
    if (user.social != null) {
      return user.social.ok;
    }
    return null;
  }

  public static boolean hasOkSocial(User user) {
    return getOkSocial(user) != null;
  }

  public static UserSocial getFbSocial(User user) {
    if (user.social != null) {
      return user.social.fb;
    }
    return null;
  }

  public static boolean hasFbSocial(User user) {
    return getFbSocial(user) != null;
  }

  public static UserSocial getTwSocial(User user) {
    if (user.social != null) {
      return user.social.tw;
    }
    return null;
  }

  public static boolean hasTwSocial(User user) {
    return getTwSocial(user) != null;
  }

  public static UserSocial getVkSocial(User user) {
    if (user.social != null) {
      return user.social.vk;
    }
    return null;
  }

  public static boolean hasVkSocial(User user) {
    return getVkSocial(user) != null;
  }

  public static UserSocial getGoogleSocial(User user) {
    if (user.social != null) {
      return user.social.ggl;
    }
    return null;
  }

  public static boolean hasGoogleSocial(User user) {
    return getGoogleSocial(user) != null;
  }

  public static UserSocial getAppleSocial(User user) {
    if (user.social != null) {
      return user.social.apple;
    }
    return null;
  }

  public static boolean hasAppleSocial(User user) {
    return getAppleSocial(user) != null;
  }
}
