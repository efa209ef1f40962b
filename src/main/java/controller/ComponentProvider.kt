package controller

/** The fragment's name for a screen controller: the same contract as [component.ComponentProvider]. */
typealias ComponentProvider<View> = component.ComponentProvider<View>
