/*
 * Maps studio media actions onto FlowRouter calls and FragmentScreens screens, with gallery
 * opening handed to the menu handler instead. The boolean flags pick the router operation: replace
 * chooses replaceScreen, and root chooses newRootScreen, with navigateTo used otherwise.
 * finishWithMedia and openEditor always open their screens as a new root, and close leaves through
 * router.exit().
 */
package app.studio.coordinator

import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import mobi.garlavel.studio.main.model.StudioMediaContent
import app.navigation2.FlowRouter
import app.navigation3.FragmentScreens
import app.studio.di.MonoGalleryMenuHandler

class StudioMediaNavigator(private val router:FlowRouter, private val studioActionsProvider:MonoGalleryMenuHandler) {
	
	fun scheduleContent(replace:Boolean, scheduleContentInfo:ScheduleContentInfo?, time:Long) {
		// The same screen is built in both branches; only the router operation differs.
		if(replace) router.replaceScreen(FragmentScreens.tellaRaScreen(scheduleContentInfo, time))
		else router.navigateTo(FragmentScreens.tellaRaScreen(scheduleContentInfo, time))
	}

	fun finishWithTags(tags: java.util.ArrayList<String>){
		// Despite its name, this navigates forward to the tags screen and sets no result.
		router.navigateTo(FragmentScreens.studioTagsScreen(tags))
	}

	fun finishWithResult(resultCode:String, result:Any) {
		// The result is keyed by resultCode, so a listener for that code on the router receives
		// it.
		router.setResult(resultCode, result)
	}
	
	fun openGallery(monoGalleryIntentInfo:MonoGalleryIntentInfo) {
		studioActionsProvider.handle(monoGalleryIntentInfo)
	}
	
	fun openCropper(replace:Boolean, root:Boolean, studioMediaContent:StudioMediaContent,
			boundaries:CropImageBoundaries?) {
		val screen = FragmentScreens.studioEditingScreen(replace, studioMediaContent, boundaries)
		// The boundaries may be null and are passed to the editing screen as given.
		if(root) router.newRootScreen(screen) else router.navigateTo(screen)
	}
	
	fun finishWithMedia(studioMediaContent:StudioMediaContent) {
		// The import is the studio's first screen: opened as root, its close leaves the studio as the editor's does.
		router.newRootScreen(FragmentScreens.studioImportScreen(studioMediaContent))
	}
	
	fun openEditor(studioMediaContent:StudioMediaContent? = null) {
		// With the default argument the editor opens with no media content.
		router.newRootScreen(FragmentScreens.obmeVanScreen(studioMediaContent))
	}
	
	fun close() {
		router.exit()
	}
}
