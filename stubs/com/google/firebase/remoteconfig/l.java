// Stand-in for Firebase Remote Config: com.google.firebase.remoteconfig.l, the obfuscated name under
// which part of the code reaches FirebaseRemoteConfig (l.f().h(key)).
package com.google.firebase.remoteconfig;

public class l extends FirebaseRemoteConfig {
}
