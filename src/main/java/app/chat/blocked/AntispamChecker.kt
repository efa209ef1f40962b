/*
 * Decides whether link antispam applies to a chat by combining one master experiment flag with one
 * flag per chat type. The master flag is read again from ExperimentSettings on every call, while
 * the per-type flags are wrapped in lazyNone and read through its value.
 */
package app.chat.blocked

import javax.inject.Inject
import app.chat.backend.ChatType
import app.experiments2.ExperimentSettings
import app.util2.lazyNone
import mobi.garlavel.app.features.params.AntispamChatsExperiment

class AntispamChecker @Inject constructor(
    private val appExperimentsHelper: ExperimentSettings,
) {
    private val experiments: AntispamChatsExperiment
        get() = appExperimentsHelper.antispamChatsExperiment

    private val isExperimentEnabled
        get() = experiments.isExpEnabled

    private val openAntispam = lazyNone { experiments.isAntispamInOpenEnabled }
    private val groupAntispam = lazyNone { experiments.isAntispamInPrivateEnabled }
    private val directAntispam = lazyNone { experiments.isAntispamInOneOnOneEnabled }

    private val isOpenAntispamEnabled get() = openAntispam.value
    private val isGroupAntispamEnabled get() = groupAntispam.value
    private val isDirectAntispamEnabled get() = directAntispam.value

    fun isAntispamApplicable(
        chatType: ChatType,
    ): Boolean {
        // With the master flag off, the result is false for every type, so a DIRECT chat gets
        // false even when its own flag is on.
        return if (!isExperimentEnabled) false
        else when (chatType) {
            ChatType.OPEN -> isOpenAntispamEnabled
            ChatType.GROUP -> isGroupAntispamEnabled
            ChatType.DIRECT -> isDirectAntispamEnabled
        }
    }
}
