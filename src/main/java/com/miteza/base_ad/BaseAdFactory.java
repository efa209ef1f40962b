/*
 * Builds a BaseAd2 by reflection from a fully qualified class name, using its no-argument
 * constructor.
 */
package com.miteza.base_ad;

import java.lang.reflect.Constructor;

public class BaseAdFactory {

    public static BaseAd2 createAd(String fullName) throws Exception {
        // A class that is not a BaseAd2 subclass throws ClassCastException here.
        Class<? extends BaseAd2> baseAdClass = Class.forName(fullName).asSubclass(BaseAd2.class);
        Constructor<? extends BaseAd2> baseAdConstructor = baseAdClass.getDeclaredConstructor();
        // Lets a non-public constructor be called.
        baseAdConstructor.setAccessible(true);
        return baseAdConstructor.newInstance();
    }

}
