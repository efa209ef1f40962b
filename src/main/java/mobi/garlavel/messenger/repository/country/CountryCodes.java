package mobi.garlavel.messenger.repository.country;

import co.milavia.bricks.DontObfuscate;

import gw.c_2;

import java.util.List;

@DontObfuscate
public class CountryCodes {
	/**
	 * This field is never initialised here, so it stays null until assigned.
	 */
	@c_2("country_codes")
	public List<Country> mCountryCodes;
}
