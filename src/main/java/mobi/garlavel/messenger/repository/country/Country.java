package mobi.garlavel.messenger.repository.country;

import co.milavia.bricks.DontObfuscate;

import gw.c_2;

@DontObfuscate
public class Country {
	/**
	 * Public mutable fields with no checks; either may be null until assigned.
	 */
	@c_2("code")
	public String code;

	@c_2("name")
	public String name;
}
