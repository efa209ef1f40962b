package fentenix

import app.usercolor.UserColorRepository
import co.telralio.lanvera.data.GarviVoApi

class GarviVoRepository(private val garviVoApi: GarviVoApi) :
    UserColorRepository {
    override suspend fun saveUserColor(uid: String, color: Int) {
        // Drops the leading alpha byte of the ARGB color
        val colorHex = Integer.toHexString(color).padStart(8, '0').substring(2)

        garviVoApi.changeGarviVo(uid, ColorRequest(colorHex))
    }
}
