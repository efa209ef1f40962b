package app.mapper

import app.convert.Converter
import mobi.garlavel.bans.user.AppealStatus
import mobi.garlavel.rest.content.GarlaVel

class AppParamsMapper : Converter<AppealStatus, GarlaVel.AppParams> {

    override fun convert(from: AppealStatus?): GarlaVel.AppParams? {
        return when (from) {
            null -> null
            else -> GarlaVel.AppParams().apply {
                url = from.url
                // The entity names this flag scrollAllowed and the REST model isScrollAllowed.
                // Keep both directions in step.
                isScrollAllowed = from.scrollAllowed
            }
        }
    }

    override fun reverse(from: GarlaVel.AppParams?): AppealStatus? {
        return when (from) {
            null -> null
            else -> AppealStatus().apply {
                scrollAllowed = from.isScrollAllowed
                url = from.url
            }
        }
    }

}
