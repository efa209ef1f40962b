/*
 * Converts a user's linked social accounts between SocialAccounts and UserSocials, passing each of
 * the six slots tw, fb, ggl, vk, apple and ok through one UserSocialMapper. convert uses its map,
 * reverse uses its unmap, and a null container gives null.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.SocialAccounts
import mobi.garlavel.rest.content.UserSocials

class UserSocialsConverter : Converter<SocialAccounts?, UserSocials?> {
    private val socialAccountConverter = UserSocialMapper()

    override fun convert(entity: SocialAccounts?): UserSocials? {
        entity ?: return null

        // Slots are mapped one by one, so a slot added to either side must also be added here and
        // in reverse, or it stays at its default.
        return UserSocials().also {
            it.tw = socialAccountConverter.map(entity.tw)
            it.fb = socialAccountConverter.map(entity.fb)
            it.ggl = socialAccountConverter.map(entity.ggl)
            it.vk = socialAccountConverter.map(entity.vk)
            it.apple = socialAccountConverter.map(entity.apple)
            it.ok = socialAccountConverter.map(entity.ok)
        }
    }

    override fun reverse(from: UserSocials?): SocialAccounts? {
        from ?: return null

        return SocialAccounts().also {
            it.tw = socialAccountConverter.unmap(from.tw)
            it.fb = socialAccountConverter.unmap(from.fb)
            it.ggl = socialAccountConverter.unmap(from.ggl)
            it.vk = socialAccountConverter.unmap(from.vk)
            it.apple = socialAccountConverter.unmap(from.apple)
            it.ok = socialAccountConverter.unmap(from.ok)
        }
    }
}
