/*
 * Gson model for one country, mapping the JSON keys "code" and "name" to public fields.
 */
package mobi.garlavel.messenger.repository.country;

import co.milavia.bricks.DontObfuscate;

import com.google.gson.annotations.SerializedName;

@DontObfuscate
public class Country {
	@SerializedName("code")
	public String code;

	@SerializedName("name")
	public String name;
}
