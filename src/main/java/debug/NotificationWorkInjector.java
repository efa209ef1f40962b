/*
 * Sets the d field of the given NotificationWork to the supplied dependency, replacing any
 * previous value.
 */
package debug;

import mobi.garlavel.debugpanel.NotificationWork;

import work.NotificationWorkDependency;

public final class NotificationWorkInjector {

  public static void injectDependency(NotificationWork work, NotificationWorkDependency dependency) {
    work.d = dependency;
  }
}
