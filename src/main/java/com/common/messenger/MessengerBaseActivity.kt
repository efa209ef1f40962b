package com.common.messenger

/**
 * The messenger host has no com.common copy: the DI root, the activity injector and the chat
 * navigator factory name it here, and this name joins them to the one activity there is.
 */
typealias MessengerBaseActivity = mobi.garlavel.messenger.MessengerBaseActivity
