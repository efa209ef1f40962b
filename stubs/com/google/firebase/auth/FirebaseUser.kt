// Stands in for Firebase Authentication's FirebaseUser and UserInfo (com.google.firebase:firebase-auth), not
// served here: a signed-in user and what each linked provider says of them.
package com.google.firebase.auth

import android.net.Uri

class FirebaseUser(val uid: String, val providerData: List<UserInfo>)

class UserInfo(val providerId: String, val uid: String, val photoUrl: Uri?, val displayName: String?, val email: String?)
