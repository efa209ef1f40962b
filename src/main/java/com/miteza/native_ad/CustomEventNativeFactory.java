/*
 * Builds CustomEventNative adapters from a class name using reflection, and returns a
 * MiteZaCustomEventNative when no name is given. The static create delegates to the shared
 * instance, so replacing that instance changes how named classes are constructed. A missing class
 * or a failed construction is thrown to the caller.
 */
package com.miteza.native_ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.NativeAdValidator;

import java.lang.reflect.Constructor;

public class CustomEventNativeFactory
{
    protected static CustomEventNativeFactory instance = new CustomEventNativeFactory();

    public static CustomEventNative create(@Nullable String className)
            throws Exception
    {
        if (className != null) {
            // A class that is not a CustomEventNative subclass fails here in asSubclass. A null
            // name gives MiteZaCustomEventNative.
            Class customEventClass = Class.forName(className).asSubclass(CustomEventNative.class);
            return instance.instantiate(customEventClass);
        }
        return new MiteZaCustomEventNative();
    }

    @NonNull
    protected CustomEventNative instantiate(@NonNull Class<? extends CustomEventNative> customEventClass)
            throws Exception
    {
        NativeAdValidator.checkNotNull(customEventClass);
        // The class needs a no-argument constructor. setAccessible lets a private one be used, and
        // any reflection failure propagates out of create.
        Constructor constructor = customEventClass.getDeclaredConstructor(new Class[0]);
        constructor.setAccessible(true);
        return (CustomEventNative) constructor.newInstance(new Object[0]);
    }
}
