package com.miteza.webview

/**
 * The screens' web view; the screen module makes a new one for each caller.
 */
class MitezaWebView
