// Stands in for Firebase Authentication's AuthCredential (com.google.firebase:firebase-auth), not served here.
package com.google.firebase.auth

interface AuthCredential
