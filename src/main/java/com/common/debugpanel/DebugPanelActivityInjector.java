/*
 * Sets the modules provider field on a DebugPanelActivity. This must run before that activity's
 * onCreate, which reads the field.
 */
package com.common.debugpanel;

import debug.DebugModulesProvider;

public final class DebugPanelActivityInjector {
    public static void setModuleRepository(DebugPanelActivity target, DebugModulesProvider moduleRepository) {
        target.moduleRepository = moduleRepository;
    }
}
