/*
 * Gson model whose "country_codes" JSON array is read into a list of Country objects.
 */
package mobi.garlavel.messenger.repository.country;

import co.milavia.bricks.DontObfuscate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@DontObfuscate
public class CountryCodes {
	@SerializedName("country_codes")
	public List<Country> mCountryCodes;
}
