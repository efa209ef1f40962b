/*
 * Function object that copies a state's avatar URL, nick, garviVo and badge URL into a model,
 * usable anywhere a (State) -> Model function is expected.
 */
package app.userlist.mapper

import app.garvivo.GarviVoContract
import store.NickColorChangerStore

class UserStateMapper : (NickColorChangerStore.State) -> GarviVoContract.Model {
    override fun invoke(state: NickColorChangerStore.State): GarviVoContract.Model {
        return GarviVoContract.Model(
            avatarUrl = state.avatarUrl,
            nick = state.nick,
            garviVo = state.garviVo,
            badgeUrl = state.badgeUrl
        )
    }
}
