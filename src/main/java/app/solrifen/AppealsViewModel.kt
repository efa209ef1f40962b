/*
 * Keeps the AppealsLoader across configuration changes. It exposes the loader's results as
 * read-only LiveData and hands out the loader for commands.
 */
package app.solrifen

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.resource.Resource
import mobi.garlavel.bans.user.AppealList

class AppealsViewModel(private val loader: AppealsLoader) : ViewModel() {

    fun getAppealsLiveData(): LiveData<Resource<AppealList>> = loader.getAppealsResult()

    fun getLoader(): AppealsLoader = loader
}
